package com.mirinex.wutongtai.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the content below it
 * (tabs and a ViewPager) scrolls. Dragging up collapses the header until maxGap pixels of it stay
 * (room for a title bar laid over it); dragging down opens it again once the current page's view
 * (set through getHelper()) is at its top. The last child is given the height that is left, so a
 * ViewPager there fills the screen when the header is collapsed.
 */
public class ScrollableLayout extends LinearLayout {

    private final FragmentLayoutHost mHelper = new FragmentLayoutHost();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;

    private int maxGap;
    private int maxY;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mIsDragging;
    private boolean mIsMoved;

    private OnScrollListener onScrollListener;
    private OnScrollableLayoutTouchListener onScrollableLayoutTouchListener;

    public interface OnScrollListener {
        /**
         * @param currentY how far the header has scrolled away, 0..maxY
         * @param maxY     the largest currentY, when the header is collapsed
         */
        void onScroll(int currentY, int maxY);
    }

    public interface OnScrollableLayoutTouchListener {
        /**
         * Called with false when a touch starts and with true once it has become a drag, so a
         * click at the end of a drag can be told from a tap.
         */
        void onDispatchEvent(boolean isScrolling, float y);
    }

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public FragmentLayoutHost getHelper() {
        return mHelper;
    }

    /**
     * @param maxGap the part of the header, in pixels, that stays in view when it is collapsed
     */
    public void setMaxGap(int maxGap) {
        this.maxGap = maxGap;
        requestLayout();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnScrollableLayoutTouchListener(OnScrollableLayoutTouchListener listener) {
        this.onScrollableLayoutTouchListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        if (head != null && head.getVisibility() != GONE) {
            measureChildWithMargins(head, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = Math.max(0, head.getMeasuredHeight() - maxGap);
        } else {
            maxY = 0;
        }
        // The layout is taller than its window by maxY, the distance the header can scroll away.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int newY = Math.max(0, Math.min(y, maxY));
        if (newY != getScrollY()) {
            super.scrollTo(0, newY);
            if (onScrollListener != null) {
                onScrollListener.onScroll(newY, maxY);
            }
        }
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

    /**
     * Up: while the header can still scroll away, or the page is not at its top. Down: while the
     * header is not collapsed. A swipe-refresh layout around this one asks this.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            return getScrollY() > 0 || !mHelper.isTop();
        }
        return getScrollY() < maxY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mIsDragging = false;
                mIsMoved = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                if (onScrollableLayoutTouchListener != null) {
                    onScrollableLayoutTouchListener.onDispatchEvent(false, ev.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsMoved && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mIsMoved = true;
                    if (onScrollableLayoutTouchListener != null) {
                        onScrollableLayoutTouchListener.onDispatchEvent(true, ev.getY());
                    }
                }
                break;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mIsDragging) {
            float dy = ev.getY() - mDownY;
            float dx = ev.getX() - mDownX;
            if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                int scrollY = getScrollY();
                // Finger up: the header goes first. Finger down: the page goes first, then the header.
                if ((dy < 0 && scrollY < maxY) || (dy > 0 && scrollY > 0 && mHelper.isTop())) {
                    mIsDragging = true;
                    mLastY = ev.getY();
                }
            }
        }
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on the header where no child takes it still drags the layout.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mIsDragging = true;
                    mLastY = ev.getY();
                }
                if (mIsDragging) {
                    scrollTo(0, getScrollY() + (int) (mLastY - ev.getY()));
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsDragging && mVelocityTracker != null) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityY = (int) -mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinimumVelocity) {
                        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxY);
                        startScrollAnimation();
                    }
                }
                mIsDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
