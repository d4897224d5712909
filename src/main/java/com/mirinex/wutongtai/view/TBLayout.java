package com.mirinex.wutongtai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages one above the other, each as large as this layout: the first child (header) and the
 * second child (footer), usually two ScrollViews. Pulled up past the header's end, the footer
 * slides in; pulled down at the footer's top, the header comes back. The OnPullListener says when
 * a page's end is reached; the ContentChangeListener is told the page now shown
 * (SCREEN_HEADER or SCREEN_FOOTER).
 */
public class TBLayout extends ViewGroup {

    public static final int SCREEN_HEADER = 11;
    public static final int SCREEN_FOOTER = 12;

    /**
     * The event type of an event shown for preview only, without the bottom bar.
     */
    private static final int EVENT_TYPE_PREVIEW = -2;

    private final int mTouchSlop;
    private final Scroller mScroller;
    private int mPage = SCREEN_HEADER;
    private float mDownY;
    private float mDownX;
    private boolean mIsDragging;
    private OnPullListener mOnPullListener;
    private ContentChangeListener mContentChangeListener;

    public interface OnPullListener {
        /**
         * @return true when the header page is scrolled to its end, so a pull up turns the page
         */
        boolean headerFootReached(MotionEvent event);

        /**
         * @return true when the footer page is scrolled to its top, so a pull down turns back
         */
        boolean footerHeadReached(MotionEvent event);
    }

    public interface ContentChangeListener {
        /**
         * @param page SCREEN_HEADER (11) or SCREEN_FOOTER (12)
         */
        void onPageChanged(int page);
    }

    public TBLayout(Context context) {
        this(context, null);
    }

    public TBLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TBLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public void setOnPullListener(OnPullListener listener) {
        mOnPullListener = listener;
    }

    public void setOnContentChangeListener(ContentChangeListener listener) {
        mContentChangeListener = listener;
    }

    /**
     * A preview event (-2) has no bottom bar, so the layout takes the space the bar left.
     */
    public void setEventType(int eventType) {
        if (eventType == EVENT_TYPE_PREVIEW && getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) getLayoutParams()).bottomMargin = 0;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // The header fills the layout; the footer lies right below it.
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            child.layout(0, i * height, width, (i + 1) * height);
        }
        // A new size puts the current page in place at once, even during an animation.
        if (!mIsDragging && (changed || mScroller.isFinished())) {
            mScroller.abortAnimation();
            scrollTo(0, mPage == SCREEN_FOOTER ? height : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mOnPullListener == null || getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mIsDragging && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    if ((mPage == SCREEN_HEADER && dy < 0 && mOnPullListener.headerFootReached(ev))
                            || (mPage == SCREEN_FOOTER && dy > 0 && mOnPullListener.footerHeadReached(ev))) {
                        mIsDragging = true;
                        mDownY = ev.getY();
                        mScroller.abortAnimation();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                break;
        }
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsDragging) {
            return false;
        }
        int height = getHeight();
        int base = mPage == SCREEN_FOOTER ? height : 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int y = base + (int) (mDownY - ev.getY());
                scrollTo(0, Math.max(0, Math.min(y, height)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                // A pull of a sixth of the height turns the page; a shorter one springs back.
                int threshold = height / 6;
                int moved = Math.abs(getScrollY() - base);
                int page = mPage;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && moved > threshold) {
                    page = mPage == SCREEN_HEADER ? SCREEN_FOOTER : SCREEN_HEADER;
                }
                int target = page == SCREEN_FOOTER ? height : 0;
                mScroller.startScroll(0, getScrollY(), 0, target - getScrollY(), 400);
                startScrollAnimation();
                if (page != mPage) {
                    mPage = page;
                    if (mContentChangeListener != null) {
                        mContentChangeListener.onPageChanged(page);
                    }
                }
                return true;
        }
        return true;
    }

    /**
     * Steps the Scroller's animation once a frame.
     */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(0, mScroller.getCurrY());
                postOnAnimation(this);
            }
        }
    };

    private void startScrollAnimation() {
        removeCallbacks(mScrollStep);
        postOnAnimation(mScrollStep);
    }
}
