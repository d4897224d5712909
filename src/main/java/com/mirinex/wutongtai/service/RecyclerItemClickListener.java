/*
 * Turns touches on a RecyclerView into item click and long-press callbacks by feeding every touch
 * event to a GestureDetectorCompat, whose listener looks up the child view under the touch.
 * Subclasses implement the two abstract methods, and the listener never intercepts, so the
 * RecyclerView and its children still receive every event.
 */
package com.mirinex.wutongtai.service;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;


public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final GestureDetectorCompat mGestureDetector;

    public RecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        // Every event is fed to the detector, but returning false leaves the event with the
        // RecyclerView and its children.
        mGestureDetector.onTouchEvent(e);
        return false;

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public abstract void onItemClick(RecyclerView.ViewHolder handle, int position);

    public abstract void onItemLOngClick(RecyclerView.ViewHolder handle, int position);

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            // A press over empty space finds no child and is ignored.
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());

            if (view != null) {
                RecyclerView.ViewHolder handle = recyclerView.getChildViewHolder(view);
                // getChildPosition gives the adapter position of the touched child.
                int position = recyclerView.getChildPosition(view);

                onItemLOngClick(handle, position);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());

            if (view != null) {
                RecyclerView.ViewHolder handle = recyclerView.getChildViewHolder(view);
                int position = recyclerView.getChildPosition(view);

                onItemClick(handle, position);
            }
            // The return value only becomes the detector's onTouchEvent result, which the methods
            // above ignore.
            return true;
        }
    }
}
