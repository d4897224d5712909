/*
 * Binds the title bar and the pull-to-refresh list of FilterActivity's layout onto the activity's
 * fields, and clears them again on unbind.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.view.pullview.PullToRefreshListView;

public class FilterActivity_ViewBinding implements Unbinder {
    private FilterActivity target;

    @UiThread
    public FilterActivity_ViewBinding(FilterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FilterActivity_ViewBinding(FilterActivity target, View source) {
        this.target = target;

        // Both lookups throw if the id is missing or the view has another class, so a layout
        // change shows up as soon as binding runs.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.pullListView = Utils.findRequiredViewAsType(source, R.id.pullListView, "field 'pullListView'", PullToRefreshListView.class);
    }

    /**
     * A second unbind throws, because the first one nulled target.
     */
    @Override
    @CallSuper
    public void unbind() {
        FilterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.pullListView = null;
    }
}
