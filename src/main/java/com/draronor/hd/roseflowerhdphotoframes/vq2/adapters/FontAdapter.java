/*
 * Lists fonts in a RecyclerView, styling each row's label with the typeface at the same index in
 * FilterUtils.getFontList. Entry 0 uses the system default typeface, and every other entry is
 * loaded from the app's assets by its path. The count and the rows both read the list each time,
 * so refresh must be called after the list changes.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2.adapters;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronor.hd.roseflowerhdphotoframes.vq2.R;
import com.draronor.hd.roseflowerhdphotoframes.vq2.utils.FilterUtils;

/**
 * Font chooser whose rows and count come straight from FilterUtils.getFontList.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    /**
     * Asset manager used to load the font files named in the list.
     */
    private final AssetManager assets;
    private final Activity activity;

    public FontAdapter(Activity activity) {
        this.activity = activity;
        this.assets = activity.getAssets();
    }

    class FontViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        FontViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.textView);
        }
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_font, parent, false));
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        // The first entry uses the system default typeface
        if (position != 0) {
            // A new Typeface is created from the asset on every bind, and a path missing from
            // assets makes createFromAsset throw.
            Typeface typeface = Typeface.createFromAsset(assets, FilterUtils.getFontList().get(position));
            // Only the typeface is set here; the label text comes from the adapter_font layout.
            holder.label.setTypeface(typeface);
        } else {
            holder.label.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public int getItemCount() {
        return FilterUtils.getFontList().size();
    }

    /**
     * Rebinds every row, for use after the font list changes.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
