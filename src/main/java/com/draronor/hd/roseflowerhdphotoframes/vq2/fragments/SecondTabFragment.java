/*
 * Fills a vertical list from FontAdapter. On a tap it sets the typeface of TextStickerFragment's
 * static editText: Typeface.DEFAULT for row 0, else one built from the asset path at that index of
 * FilterUtils.getFontList(). The same position is used for the adapter row and the list entry, so
 * both must share one order.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draronor.hd.roseflowerhdphotoframes.vq2.R;
import com.draronor.hd.roseflowerhdphotoframes.vq2.adapters.FontAdapter;
import com.draronor.hd.roseflowerhdphotoframes.vq2.listeners.ItemClickListener;
import com.draronor.hd.roseflowerhdphotoframes.vq2.textsticker.TextStickerFragment;
import com.draronor.hd.roseflowerhdphotoframes.vq2.utils.FilterUtils;

/**
 * The font page of the text sticker panel: a tap sets that font on the text being typed.
 */
public class SecondTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The rows come from FontAdapter; taps are caught by ItemClickListener, not by the rows.
        recyclerView.setAdapter(new FontAdapter(getActivity()));
        recyclerView.addOnItemTouchListener(new ItemClickListener(getActivity(), new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Entry 0 is the default font, the others are asset paths.
                if (position == 0) {
                    TextStickerFragment.editText.setTypeface(Typeface.DEFAULT);
                } else {
                    // Each tap builds a new Typeface from the asset; nothing is cached between
                    // taps.
                    TextStickerFragment.editText.setTypeface(
                            Typeface.createFromAsset(getActivity().getAssets(), FilterUtils.getFontList().get(position)));
                }
            }
        }));
        return view;
    }
}
