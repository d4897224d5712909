/*
 * Builds a ViewPager and an IndicatorView in code and keeps the dots on the selected page through
 * a page change listener. Pages turn through the posted nextPage Runnable, which reposts itself.
 * start and stop guard the running flag, so at most one nextPage is queued, and start also
 * requires loop, an adapter with more than one page and an attached window. Touch, attach, detach
 * and window visibility changes all go through stop and start.
 */
package com.mirinex.wutongtai.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Pages of pictures in a ViewPager with an IndicatorView at the bottom. With loop on, it turns to
 * the next page every few seconds, after the last page back to the first, and holds still while
 * it is touched or not on screen.
 */
public class Banner extends FrameLayout {

    private static final long INTERVAL = 4000;

    private final ViewPager viewPager;
    private final IndicatorView indicatorView;
    private boolean loop;
    private boolean running;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Example: with 3 pages at item 2, next is 0, and the jump back to 0 is made
                // without smooth scrolling so it does not scroll back across every page.
                int next = (viewPager.getCurrentItem() + 1) % adapter.getCount();
                viewPager.setCurrentItem(next, next != 0);
            }
            // The Runnable reposts itself only while running; stop clears the flag and removes the
            // queued callback, which ends the chain.
            if (running) {
                postDelayed(this, INTERVAL);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorView = new IndicatorView(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 8 dp above the bottom edge, converted to pixels with the screen density.
        indicatorParams.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicatorView, indicatorParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrent(position);
            }
        });
    }

    public IndicatorView getIndicatorView() {
        return indicatorView;
    }

    /**
     * @param loop true to turn the pages by themselves, round and round
     */
    public void setAdapter(PagerAdapter adapter, boolean loop) {
        this.loop = loop;
        viewPager.setAdapter(adapter);
        // adapter must not be null; its count is read here only, so the dots follow a later change
        // in the data only after another setAdapter call.
        indicatorView.setCount(adapter.getCount());
        indicatorView.setCurrent(viewPager.getCurrentItem());
        // With one page there is nothing to show the place of.
        indicatorView.setVisibility(adapter.getCount() > 1 ? VISIBLE : GONE);
        // stop then start restarts the delay, so a new adapter gets a full interval before its
        // first turn, while a false loop leaves the timer stopped.
        stop();
        start();
    }

    private void start() {
        PagerAdapter adapter = viewPager.getAdapter();
        // getWindowToken is null before attachment, and onAttachedToWindow calls start again at
        // that point.
        if (loop && !running && adapter != null && adapter.getCount() > 1 && getWindowToken() != null) {
            running = true;
            postDelayed(nextPage, INTERVAL);
        }
    }

    private void stop() {
        running = false;
        removeCallbacks(nextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // ACTION_DOWN stops the timer, and UP or CANCEL starts it again with a full interval; the
        // event is still passed on, so swiping works as usual.
        if (action == MotionEvent.ACTION_DOWN) {
            stop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            start();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // stop runs before super so that no nextPage stays queued on a detached view.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // When the window is hidden, for example when its activity goes to the background, the
        // timer stops, and it starts again when the window is shown.
        if (visibility == VISIBLE) {
            start();
        } else {
            stop();
        }
    }
}
