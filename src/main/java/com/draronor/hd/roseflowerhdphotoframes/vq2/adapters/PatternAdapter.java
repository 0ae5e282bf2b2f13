/*
 * Shows pattern thumbnails in a RecyclerView, loading each one with Glide from the pattern list in
 * FilterUtils. The count and every row read that list on demand, and the adapter holds no state
 * other than the activity.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.draronor.hd.roseflowerhdphotoframes.vq2.R;
import com.draronor.hd.roseflowerhdphotoframes.vq2.utils.FilterUtils;

/**
 * Pattern thumbnails whose rows and count come straight from FilterUtils.getPatternList.
 */
public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.PatternViewHolder> {

    private final Activity activity;

    public PatternAdapter(Activity activity) {
        this.activity = activity;
    }

    class PatternViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        PatternViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_pattern);
        }
    }

    @Override
    public PatternViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatternViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_pattern, parent, false));
    }

    @Override
    public void onBindViewHolder(PatternViewHolder holder, int position) {
        // Glide is scoped to the activity, so pending loads stop when the activity does.
        Glide.with(activity).load(FilterUtils.getPatternList().get(position)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // Read on every call, so the list must not change size without notifying the adapter.
        return FilterUtils.getPatternList().size();
    }
}
