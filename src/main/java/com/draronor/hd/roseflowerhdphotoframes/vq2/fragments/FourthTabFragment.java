/*
 * Lists the patterns in a vertical RecyclerView. On a tap it opens that pattern's asset, decodes
 * it to a bitmap and sets it as a repeating BitmapShader on the paint of TextStickerFragment's
 * static editText, so the letters are filled with the tiled image. The tapped position indexes
 * FilterUtils.getPatternList(), so that list and PatternAdapter's rows must be in the same order.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draronor.hd.roseflowerhdphotoframes.vq2.R;
import com.draronor.hd.roseflowerhdphotoframes.vq2.adapters.PatternAdapter;
import com.draronor.hd.roseflowerhdphotoframes.vq2.listeners.ItemClickListener;
import com.draronor.hd.roseflowerhdphotoframes.vq2.textsticker.TextStickerFragment;
import com.draronor.hd.roseflowerhdphotoframes.vq2.utils.FilterUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The pattern page of the text sticker panel: a tap paints the text with that pattern, tiled.
 */
public class FourthTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new PatternAdapter(getActivity()));
        // ItemClickListener reports taps without consuming them, so the list still scrolls.
        recyclerView.addOnItemTouchListener(new ItemClickListener(getActivity(), new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The list holds "file:///android_asset/pattern/<file>"; the asset path follows
                // that prefix.
                String path = FilterUtils.getPatternList().get(position).substring("file:///android_asset/".length());
                // An IOException from open or close leaves the current paint as it is and is only
                // logged.
                try {
                    InputStream in = getActivity().getAssets().open(path);
                    Bitmap pattern = BitmapFactory.decodeStream(in);
                    // The stream is closed once the bitmap is decoded; the bitmap needs nothing
                    // more from it.
                    in.close();
                    // A shader on the paint fills the glyphs in place of the text colour; REPEAT
                    // on both axes tiles the bitmap across text of any size.
                    TextStickerFragment.editText.getPaint().setShader(
                            new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                    // Changing the paint alone does not redraw the view, so it is invalidated.
                    TextStickerFragment.editText.invalidate();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }));
        return view;
    }
}
