package com.draronor.hd.roseflowerhdphotoframes.vq2.textsticker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.draronor.hd.roseflowerhdphotoframes.vq2.R;
import com.draronor.hd.roseflowerhdphotoframes.vq2.activity.FramesActivity;
import com.draronor.hd.roseflowerhdphotoframes.vq2.listener.StickerResultListener;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import java.util.ArrayList;

/**
 * One tab of StickerActivity: a grid of the stickers of the category at this page's position. A
 * tap hands the sticker's asset path ("stickers/<category>/<file>") to the activity.
 */
public class StickerFragment extends Fragment {

    /**
     * Set in onCreateView before the adapter is attached; the adapter reads it for both the count
     * and the binding.
     */
    private ArrayList<String> stickers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // stickerGroups must already hold one list per tab, in tab order, before this page is
        // created.
        stickers = FramesActivity.stickerGroups.get(FragmentPagerItem.getPosition(getArguments()));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(new StickerAdapter());
        return view;
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        StickerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    class StickerAdapter extends RecyclerView.Adapter<StickerViewHolder> {

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // frames_adapter_item is used as the cell layout, so it must hold a view with the id
            // imageView.
            return new StickerViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.frames_adapter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, int position) {
            // Final so the click listener can capture it; a recycled holder gets a fresh listener
            // for its new path on each bind.
            final String path = stickers.get(position);
            // Glide is tied to this fragment, so its loads follow the fragment's lifecycle.
            Glide.with(StickerFragment.this).load("file:///android_asset/" + path).into(holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // getActivity() is cast at tap time; a host that is not a StickerResultListener
                // throws ClassCastException here.
                @Override
                public void onClick(View view) {
                    ((StickerResultListener) getActivity()).returnResult(path);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the list taken in onCreateView.
            return stickers.size();
        }
    }
}
