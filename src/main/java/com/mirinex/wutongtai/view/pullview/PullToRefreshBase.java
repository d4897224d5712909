/*
 * Pull handling runs in two touch passes that share one drag state. onInterceptTouchEvent watches
 * a gesture while the child scrolls and claims it once the child is at the end being pulled;
 * onTouchEvent then passes each move to pullEvent. pullEvent scrolls this whole layout by half the
 * finger's travel, so the header or footer comes into view, and switches the state between pull
 * and release. On release, the state decides whether smoothScrollTo parks the loading view in
 * sight and calls the listener, or goes back to offset zero. The Scroller is stepped by a runnable
 * posted once per frame.
 */
package com.mirinex.wutongtai.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.mirinex.wutongtai.R;

/**
 * Wraps a scrollable view (the refreshable view) between a header and a footer that are out of
 * sight. When the view is at its top (or end) and is pulled further, the header (or footer)
 * follows the finger; released past its height, it stays in view and the OnRefreshListener is
 * told, until onRefreshComplete hides it again. The Mode says which ends can be pulled. Without
 * an OnRefreshListener nothing can be pulled, since nothing would end the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which ends of the refreshable view can be pulled.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * BOTH permits pulls from both ends.
         */
        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Both callbacks are made from onTouchEvent on ACTION_UP, right after the slide to the loading
     * position has started.
     */
    public interface OnRefreshListener {
        /**
         * The header was pulled down and released: refresh, then call onRefreshComplete.
         */
        void onPullDownToRefresh(PullToRefreshBase<?> refreshView);

        /**
         * The footer was pulled up and released: load more, then call onRefreshComplete.
         */
        void onPullUpToRefresh(PullToRefreshBase<?> refreshView);
    }

    /**
     * Nothing pulled or refreshing.
     */
    private static final int STATE_RESET = 0;
    /**
     * Being pulled, but less than mLoadingHeight in view.
     */
    private static final int STATE_PULL_TO_REFRESH = 1;
    /**
     * At least mLoadingHeight in view, so letting go starts a refresh.
     */
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    /**
     * Lasts from that release until onRefreshComplete. While it lasts, both touch methods return
     * false and the children get every touch.
     */
    private static final int STATE_REFRESHING = 3;

    /**
     * The header moves half as far as the finger.
     */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final LinearLayout mHeaderLayout;
    private final LinearLayout mFooterLayout;
    private final TextView mHeaderText;
    private final TextView mFooterText;
    private final ProgressBar mHeaderProgress;
    private final ProgressBar mFooterProgress;
    /**
     * This is both the height of the header and footer and the pull distance at which a release
     * refreshes: 60 dp, e.g. 120 px at density 2.
     */
    private final int mLoadingHeight;
    private final int mTouchSlop;
    private final Scroller mScroller;

    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * The end being pulled or refreshed: PULL_FROM_START or PULL_FROM_END.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private int mState = STATE_RESET;
    private boolean mIsBeingDragged;
    private float mInitialX;
    /**
     * The Y at which the drag was taken over; pull distance is measured from here.
     */
    private float mInitialY;
    /**
     * The latest finger Y during a drag.
     */
    private float mLastY;
    private OnRefreshListener mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
        // Converts 60 dp to pixels with the screen density.
        mLoadingHeight = (int) (60 * getResources().getDisplayMetrics().density);

        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderText = new TextView(context);
        mHeaderLayout = createLoadingLayout(context, mHeaderProgress, mHeaderText);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterText = new TextView(context);
        mFooterLayout = createLoadingLayout(context, mFooterProgress, mFooterText);

        // Called from this constructor, so in a subclass's createRefreshableView that subclass's
        // own fields are not yet initialized.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        // Height 0 with weight 1 gives the refreshable view all the height the two loading views
        // leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        // Negative padding puts the header above and the footer below the visible area; the
        // refreshable view fills it.
        setPadding(0, -mLoadingHeight, 0, -mLoadingHeight);
        // Sets the texts for STATE_RESET and hides both progress bars.
        updateLoadingViews();
    }

    private static LinearLayout createLoadingLayout(Context context, ProgressBar progressBar, TextView textView) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // 10 dp of space between the spinner and its text.
        textView.setPadding((int) (10 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
        layout.addView(progressBar);
        layout.addView(textView);
        return layout;
    }

    /**
     * Makes the scrollable view that is wrapped.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        // The mode is read each time a drag could begin, so a change applies from the next
        // gesture.
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Ends a refresh started by a pull: the header or footer slides out of view.
     */
    public void onRefreshComplete() {
        // Does nothing when no pull or refresh is under way.
        if (mState != STATE_RESET) {
            setState(STATE_RESET);
            smoothScrollTo(0);
        }
    }

    protected boolean isReadyForPullStart() {
        // True when the view cannot scroll further up, i.e. its top is shown; subclasses may
        // override this.
        return !mRefreshableView.canScrollVertically(-1);
    }

    protected boolean isReadyForPullEnd() {
        // True when the view cannot scroll further down.
        return !mRefreshableView.canScrollVertically(1);
    }

    private boolean isPullEnabled() {
        // Without a listener, isPullEnabled is false and both touch methods return false at once.
        return mMode != Mode.DISABLED && mOnRefreshListener != null;
    }

    private void setState(int state) {
        // Every state change refreshes the texts and spinners.
        mState = state;
        updateLoadingViews();
    }

    private void updateLoadingViews() {
        boolean refreshing = mState == STATE_REFRESHING;
        // Spinners show only while refreshing.
        mHeaderProgress.setVisibility(refreshing ? VISIBLE : GONE);
        mFooterProgress.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing) {
            // Header and footer texts are both set, because only the end that was pulled is in
            // view.
            mHeaderText.setText(R.string.pull_refreshing);
            mFooterText.setText(R.string.pull_loading);
        } else if (mState == STATE_RELEASE_TO_REFRESH) {
            mHeaderText.setText(R.string.pull_release_refresh);
            mFooterText.setText(R.string.pull_release_load_more);
        } else {
            mHeaderText.setText(R.string.pull_down_refresh);
            mFooterText.setText(R.string.pull_up_load_more);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing the children keep all touches, so the content scrolls while the loading
        // view stays where it was parked.
        if (!isPullEnabled() || mState == STATE_REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = event.getX();
                mInitialY = mLastY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float dy = event.getY() - mInitialY;
                    float dx = event.getX() - mInitialX;
                    // The move must pass the touch slop and be more vertical than horizontal, so
                    // horizontal swipes stay with the child.
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        // A finger moving down (dy > 0) pulls the start, but only while the child
                        // shows its top.
                        if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                            mCurrentMode = Mode.PULL_FROM_START;
                            mIsBeingDragged = true;
                        } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                            mCurrentMode = Mode.PULL_FROM_END;
                            mIsBeingDragged = true;
                        }
                        if (mIsBeingDragged) {
                            // Resets the origin to the point where the drag begins, so the header
                            // starts from zero instead of jumping by the slop distance.
                            mInitialY = mLastY = event.getY();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child, which then gets
        // ACTION_CANCEL.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullEnabled() || mState == STATE_REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. on an empty list.
                mInitialX = event.getX();
                mInitialY = mLastY = event.getY();
                // Returning true keeps the following moves coming to this method.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float dy = event.getY() - mInitialY;
                    // Unlike onInterceptTouchEvent, this test has no horizontal check.
                    if (Math.abs(dy) > mTouchSlop) {
                        if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                            mCurrentMode = Mode.PULL_FROM_START;
                            mIsBeingDragged = true;
                        } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                            mCurrentMode = Mode.PULL_FROM_END;
                            mIsBeingDragged = true;
                        }
                        // The origin moves whether or not a drag began, so a move that did not
                        // qualify is measured again from here.
                        mInitialY = event.getY();
                    }
                }
                if (mIsBeingDragged) {
                    mLastY = event.getY();
                    // Only moves made during a drag scroll the loading views.
                    pullEvent();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Only an ACTION_UP in the release state starts a refresh; a CANCEL always
                    // slides back.
                    if (mState == STATE_RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        setState(STATE_REFRESHING);
                        if (mCurrentMode == Mode.PULL_FROM_START) {
                            // Parks the header exactly in view: a scroll of -mLoadingHeight shows
                            // the whole header above the content.
                            smoothScrollTo(-mLoadingHeight);
                            mOnRefreshListener.onPullDownToRefresh(this);
                        } else {
                            // Parks the footer in view below the content.
                            smoothScrollTo(mLoadingHeight);
                            mOnRefreshListener.onPullUpToRefresh(this);
                        }
                    } else {
                        // A short pull slides back to zero with no callback.
                        setState(STATE_RESET);
                        smoothScrollTo(0);
                    }
                }
                return true;
        }
        // Other actions, such as a second pointer, are left unhandled.
        return false;
    }

    /**
     * Moves the header (or footer) with the finger and switches between "pull" and "release".
     */
    private void pullEvent() {
        int value;
        if (mCurrentMode == Mode.PULL_FROM_START) {
            // For a pull from the start, the finger's downward travel gives a negative offset;
            // Math.min keeps it at or below 0 when the finger goes back up past the origin.
            // Example: 150 px down gives round(-150 / 2) = -75, so 75 px of header show.
            value = Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION);
        } else {
            // For a pull from the end, upward travel gives a positive offset, kept at or above 0.
            value = Math.round(Math.max(mInitialY - mLastY, 0) / FRICTION);
        }
        // Stops an animation still under way so it does not fight the finger.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        scrollTo(0, value);
        // Example at density 2: mLoadingHeight is 120, so the state switches to release at 240 px
        // of finger travel.
        int state = Math.abs(value) >= mLoadingHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH;
        // Texts change only when the state changes, not on every move.
        if (state != mState) {
            setState(state);
        }
    }

    private void smoothScrollTo(int y) {
        // Aborting first lets the new 300 ms slide start from the current offset.
        mScroller.abortAnimation();
        mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
        startScrollAnimation();
    }

    /**
     * Steps the Scroller's animation once a frame.
     */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset returns false once the animation is done, which ends the chain
            // of posts.
            if (mScroller.computeScrollOffset()) {
                scrollTo(0, mScroller.getCurrY());
                postOnAnimation(this);
            }
        }
    };

    private void startScrollAnimation() {
        // Removing a pending step first keeps a single chain of steps running.
        removeCallbacks(mScrollStep);
        postOnAnimation(mScrollStep);
    }
}
