/*
 * Supplies a fixed set of four tab fragments to a ViewPager, creating a new fragment for each
 * position from 0 to 3.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.draronor.hd.roseflowerhdphotoframes.vq2.fragments.FirstTabFragment;
import com.draronor.hd.roseflowerhdphotoframes.vq2.fragments.FourthTabFragment;
import com.draronor.hd.roseflowerhdphotoframes.vq2.fragments.SecondTabFragment;
import com.draronor.hd.roseflowerhdphotoframes.vq2.fragments.ThirdTabFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must match the number of cases in getItem.
     */
    private final int pageCount = 4;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * FragmentPagerAdapter calls this only when the FragmentManager does not already hold a
     * fragment for the position. Positions outside 0 to 3 match no case and return null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FirstTabFragment();
                break;
            case 1:
                fragment = new SecondTabFragment();
                break;
            case 2:
                fragment = new ThirdTabFragment();
                break;
            case 3:
                fragment = new FourthTabFragment();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
