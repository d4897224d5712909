package com.mirinex.wutongtai.view.layout;

import android.view.View;

/**
 * Holds the scrollable view of the page (fragment) that a ScrollableLayout currently shows, so the
 * layout can tell whether that view is at its top. ScrollableLayout.getHelper() returns it.
 */
public class FragmentLayoutHost {

    private ScrollableChild scrollableChild;

    /**
     * Implemented by a page of a ScrollableLayout: its list, web view or scroll view.
     */
    public interface ScrollableChild {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableChild scrollableChild) {
        this.scrollableChild = scrollableChild;
    }

    /**
     * The same as setCurrentScrollableContainer.
     */
    public void setScrollableContainer(ScrollableChild scrollableChild) {
        setCurrentScrollableContainer(scrollableChild);
    }

    /**
     * The same as setCurrentScrollableContainer.
     */
    public void setCurrentScrollableChild(ScrollableChild scrollableChild) {
        setCurrentScrollableContainer(scrollableChild);
    }

    /**
     * True when the current page's view cannot scroll further up, or there is no such view (e.g.
     * before the fragment has made its views).
     */
    public boolean isTop() {
        View view = scrollableChild == null ? null : scrollableChild.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
