/*
 * Lets the user close the screen by dragging its content to the right from the left edge.
 * dispatchTouchEvent sees each touch before the views do. A down in the edge strip starts
 * tracking, and a rightward move past the slop turns into a swipe that shifts
 * android.R.id.content. A release past a third of the content's width finishes the activity.
 * onCreate must run before touches arrive, since it sets the strip width and the slop.
 */
package com.mirinex.wutongtai.view.swipeback;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Activity that, while swipe-back is enabled, follows a swipe to the right that starts at the left
 * edge of the screen with its content, and finishes when the content was swiped over a third of
 * the width; a shorter swipe puts the content back.
 */
public class SwipeBackActivity extends FragmentActivity {

    private boolean swipeBackEnable = true;
    private int edgeSize;
    private int touchSlop;
    /**
     * Set by a down inside the edge strip; only a tracked touch may become a swipe.
     */
    private boolean tracking;
    /**
     * Once true, the rest of the touch moves the content instead of reaching the views.
     */
    private boolean swiping;
    private float downX;
    private float downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is 20dp in pixels, so a density of 2 gives a 40-pixel strip.
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        if (!enable) {
            tracking = false;
            swiping = false;
            View content = findViewById(android.R.id.content);
            if (content != null) {
                content.setTranslationX(0);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!swipeBackEnable) {
            return super.dispatchTouchEvent(ev);
        }
        View content = findViewById(android.R.id.content);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = ev.getX() < edgeSize;
                swiping = false;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking || content == null) {
                    break;
                }
                float dx = ev.getX() - downX;
                // With a slop of 16, dx 30 and vertical travel 10 start a swipe, but dx 30 with
                // vertical travel 40 does not, so vertical scrolling stays with the views.
                if (!swiping && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // The views under the finger stop their own handling of this touch.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // A finger moved back left of its start leaves the content at 0, never past
                    // the left edge.
                    content.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (swiping && content != null) {
                    swiping = false;
                    // For a width of 1080 the threshold is 360: a release at dx 400 finishes, and
                    // one at 300 puts the content back. A CANCEL always puts it back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getX() - downX > content.getWidth() / 3f) {
                        finish();
                        // Zero for both animations, so no window animation plays after the
                        // dragged-away content.
                        overridePendingTransition(0, 0);
                    } else {
                        content.setTranslationX(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
