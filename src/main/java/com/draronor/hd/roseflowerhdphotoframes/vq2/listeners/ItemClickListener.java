/*
 * Feeds each intercepted touch to a GestureDetector whose onSingleTapUp returns true, so the
 * detector answers true only on the up event of a single tap. Then the row under that event and
 * its adapter position go to the listener. onInterceptTouchEvent returns false in every case, so
 * the RecyclerView never takes the gesture over.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2.listeners;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Calls onItemClick with the row under a single tap and its adapter position. It only watches:
 * the touches still reach the rows.
 */
public class ItemClickListener implements RecyclerView.OnItemTouchListener {

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public ItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // Only onSingleTapUp answers true; long presses, flings and scrolls report nothing.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The row is looked up first: a tap between rows still goes through the detector but
        // reports nothing.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION (-1) when the row is leaving the
            // adapter.
            listener.onItemClick(child, view.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
