/*
 * Shows one circular thumbnail per filter, renders each preview through a shared
 * ImageGLSurfaceView and titles it from FilterUtils.EFFECT_NAMES. The items list supplies only the
 * count; thumbnails and titles are looked up by position in FilterUtils, so an item's position is
 * its filter index. Selection is kept as a position plus the view currently drawn with the stroke
 * border; binding restores the border on reused views and clicks move it. Every bind changes the
 * filter on the shared glView, so after scrolling it holds the config of the last item rendered.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.internal.UiThreadHelper;
import com.draronor.hd.roseflowerhdphotoframes.vq2.R;
import com.draronor.hd.roseflowerhdphotoframes.vq2.views.CircleImageView;
import com.draronor.hd.roseflowerhdphotoframes.vq2.utils.FilterUtils;

import java.util.ArrayList;

import org.wysaid.view.ImageGLSurfaceView;

public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.EffectViewHolder> {
    private final ArrayList<String> items;
    private final Context context;
    /**
     * The one view, passed in by the caller, that renders every preview in turn.
     */
    private ImageGLSurfaceView glView;
    private CircleImageView selectedView;
    /**
     * -1 means nothing is selected. This value survives rebinding, unlike the highlight drawn on a
     * recycled view.
     */
    private int selectedPosition = -1;

    public EffectsAdapter(Context context, ArrayList<String> items, ImageGLSurfaceView glView) {
        this.items = items;
        this.context = context;
        this.glView = glView;
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {
        final CircleImageView imageView;
        final TextView titleText;

        EffectViewHolder(View itemView) {
            super(itemView);
            imageView = (CircleImageView) itemView.findViewById(R.id.imageView);
            titleText = (TextView) itemView.findViewById(R.id.txt_text);
        }
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectViewHolder(LayoutInflater.from(context).inflate(R.layout.effects_adapter_item, parent, false));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final EffectViewHolder holder, final int position) {
        // The position is stored as the view's id so the click listener can read it back from the
        // view it receives.
        holder.imageView.setId(position);
        // A reused view shows the border of the item it now holds.
        holder.imageView.setBorderColor(context.getResources().getColor(position == selectedPosition ? R.color.Stroke : android.R.color.white));
        if (position == selectedPosition) {
            // Keeps selectedView pointing at whichever view now shows the selected item, so a
            // later click can clear that view's border.
            selectedView = holder.imageView;
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (selectedView != null) {
                    selectedView.setBorderColor(context.getResources().getColor(android.R.color.white));
                }
                // Tapping item 3: the previously highlighted view turns white, selectedPosition
                // becomes 3 and the tapped view gets the stroke colour.
                selectedPosition = id;
                // findViewById checks the view itself first, so this returns the tapped view whose
                // id was just read.
                selectedView = (CircleImageView) view.findViewById(id);
                selectedView.setBorderColor(context.getResources().getColor(R.color.Stroke));
            }
        });

        // Render a preview of the filter and show it as the item's thumbnail, unless the holder has
        // since been recycled or bound to another item
        final String filterConfig = FilterUtils.FILTER_CONFIGS[position];
        // Posted to glView so the filter change and the bitmap query run in its queue; the bitmap
        // callback then switches back to the UI thread.
        glView.post(new Runnable() {
            @Override
            public void run() {
                glView.setFilterWithConfig(filterConfig);
                glView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                    @Override
                    public void get(final Bitmap finalBitmap) {
                        UiThreadHelper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Compares the holder's current adapter position with the one
                                // bound here, dropping bitmaps that arrive after the holder was
                                // reused.
                                if (holder.getAdapterPosition() == position)
                                    holder.imageView.setImageDrawable(new BitmapDrawable(context.getResources(), finalBitmap));
                            }
                        });
                    }
                });
            }
        });

        // Titles come from FilterUtils.EFFECT_NAMES by position, so that array must hold at least
        // items.size() entries.
        holder.titleText.setText(FilterUtils.EFFECT_NAMES[position]);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
