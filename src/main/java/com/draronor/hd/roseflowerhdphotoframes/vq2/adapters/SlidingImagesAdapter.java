/*
 * Pages through a list of drawable resource ids, inflating one slide layout per page and removing
 * it when the pager destroys that page. No page state is saved or restored.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draronor.hd.roseflowerhdphotoframes.vq2.R;

import java.util.ArrayList;

public class SlidingImagesAdapter extends PagerAdapter {

    /**
     * Static, so every instance reads the list given to the most recently constructed adapter.
     */
    private static ArrayList<Integer> imageIds;
    private final LayoutInflater inflater;
    public SlidingImagesAdapter(Context context, ArrayList<Integer> imageIds){
        this.imageIds = imageIds;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.slidingimages_layout, container, false);
        assert view!=null;
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        imageView.setImageResource(imageIds.get(position));
        // Inserted at index 0 and returned as the page key, which isViewFromObject matches against
        // the view.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null here, together with the empty restoreState, means the pager keeps no
        // adapter state across recreation.
        return null;
    }
}
