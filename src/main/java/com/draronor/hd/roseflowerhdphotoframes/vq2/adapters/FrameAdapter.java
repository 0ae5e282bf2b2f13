/*
 * Shows frame thumbnails loaded by Glide from the given list of strings and lets the user select
 * one. The adapter holds the selected position and view. Binding sets each stroke background from
 * the stored position, so a recycled view never keeps an old highlight, and a click moves the
 * stroke from the previous view to the tapped one.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.draronor.hd.roseflowerhdphotoframes.vq2.R;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    private final ArrayList<String> items;
    private final Context context;
    private View selectedFrame;
    /**
     * -1 means no frame is selected.
     */
    private int selectedPosition = -1;

    public FrameAdapter(Context context, ArrayList<String> items) {
        this.items = items;
        this.context = context;
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        FrameViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameViewHolder(LayoutInflater.from(context).inflate(R.layout.frames_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final FrameViewHolder holder, int position) {
        // Stores the position as the view's id so the click listener can read which item was
        // tapped.
        holder.imageView.setId(position);
        // A reused view shows the stroke of the item it now holds.
        holder.imageView.setBackgroundResource(position == selectedPosition ? R.drawable.stroke_visible : R.drawable.stroke_invisible);
        if (position == selectedPosition) {
            selectedFrame = holder.imageView;
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (selectedFrame != null) {
                    selectedFrame.setBackgroundResource(R.drawable.stroke_invisible);
                }
                selectedPosition = id;
                // findViewById checks the view itself first, so this is the tapped view. Example:
                // tapping item 2 clears the old stroke and sets selectedPosition to 2.
                selectedFrame = view.findViewById(id);
                selectedFrame.setBackgroundResource(R.drawable.stroke_visible);
            }
        });

        // Glide is given the application context, so these loads follow the app's lifecycle rather
        // than a single screen's.
        Glide.with(context.getApplicationContext()).load(items.get(position)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
