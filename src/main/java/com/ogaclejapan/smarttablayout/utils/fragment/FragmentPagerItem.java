/*
 * Describes one pager page as a title, a width weight, a fragment class name and an argument
 * Bundle, and builds the fragment from them. The of factories default the weight to 1.0f and the
 * arguments to an empty Bundle. instantiate writes the page position into that same Bundle before
 * creating the fragment, so the fragment can read it back with getPosition.
 */
package com.ogaclejapan.smarttablayout.utils.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ogaclejapan.smarttablayout.utils.PagerItem;

public class FragmentPagerItem extends PagerItem {

    protected FragmentPagerItem(CharSequence title, float widthWeight, String fragmentClass, Bundle args) {
        super(title, widthWeight);
        this.className = fragmentClass;
        this.args = args;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz) {
        return of(title, 1.0f, clazz);
    }

    public static FragmentPagerItem of(CharSequence title, float widthWeight, Class<? extends Fragment> clazz) {
        return of(title, widthWeight, clazz, new Bundle());
    }

    public static FragmentPagerItem of(CharSequence title, float widthWeight, Class<? extends Fragment> clazz, Bundle args) {
        // Only the class name is kept; the class is resolved again by name when instantiate runs.
        return new FragmentPagerItem(title, widthWeight, clazz.getName(), args);
    }

    public static boolean hasPosition(Bundle args) {
        return args != null && args.containsKey("FragmentPagerItem:Position");
    }

    public static int getPosition(Bundle args) {
        // Returns 0 when args is null or has no position, so position 0 and a missing value look
        // the same.
        return hasPosition(args) ? args.getInt("FragmentPagerItem:Position") : 0;
    }

    static void setPosition(Bundle args, int position) {
        args.putInt("FragmentPagerItem:Position", position);
    }

    private final String className;
    private final Bundle args;

    /**
     * args must be non-null, and the same Bundle is overwritten on each call. Fragment.instantiate
     * creates the class by name, so the class needs a public no-argument constructor.
     */
    public Fragment instantiate(Context context, int position) {
        setPosition(args, position);
        return Fragment.instantiate(context, className, args);
    }

}
