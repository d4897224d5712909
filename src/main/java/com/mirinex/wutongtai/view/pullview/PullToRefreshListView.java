package com.mirinex.wutongtai.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh at its top and/or bottom, see PullToRefreshBase.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // Its own id, so its state is saved apart from this wrapper's.
        listView.setId(android.R.id.list);
        // The pull header is the list's first row, so the data rows start at position 1 (callers use position - 1).
        listView.addHeaderView(new android.view.View(context), null, false);
        return listView;
    }
}
