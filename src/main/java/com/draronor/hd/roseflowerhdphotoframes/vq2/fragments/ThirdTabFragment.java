package com.draronor.hd.roseflowerhdphotoframes.vq2.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The colour page of the text sticker panel: an empty page, TextStickerFragment's colour dialog
 * does the work.
 */
public class ThirdTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A blank View; nothing on this page reacts to taps.
        return new View(getActivity());
    }
}
