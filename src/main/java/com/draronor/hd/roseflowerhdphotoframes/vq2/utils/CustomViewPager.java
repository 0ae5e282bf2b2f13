package com.draronor.hd.roseflowerhdphotoframes.vq2.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the text sticker panel (keyboard, font, colour and pattern pages).
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps all four pages alive, so switching tabs never rebuilds a page's list.
     */
    public void init() {
        // Three pages on each side of the current one reaches all four from any page. A lower
        // value lets the far pages be destroyed.
        setOffscreenPageLimit(3);
    }
}
