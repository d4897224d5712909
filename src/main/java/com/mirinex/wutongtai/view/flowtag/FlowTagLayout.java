package com.mirinex.wutongtai.view.flowtag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListAdapter;

import com.mirinex.wutongtai.view.flowlayout.FlowLayout;

/**
 * Flow of tags made by a ListAdapter, rebuilt whenever the adapter's data changes. Depending on
 * the checked mode a tap picks nothing, one tag (a second tap on it unpicks it) or any number of
 * tags. A picked tag's view is selected (setSelected), so its background can show it.
 */
public class FlowTagLayout extends FlowLayout {

    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter mAdapter;
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    private final SparseBooleanArray mCheckedTags = new SparseBooleanArray();
    private OnTagSelectListener mOnTagSelectListener;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }

        @Override
        public void onInvalidated() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        mCheckedTags.clear();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        reloadData();
    }

    /**
     * @param tagMode FLOW_TAG_CHECKED_NONE, FLOW_TAG_CHECKED_SINGLE or FLOW_TAG_CHECKED_MULTI
     */
    public void setTagCheckedMode(int tagMode) {
        this.mTagCheckMode = tagMode;
    }

    public void setOnTagSelectItemListener(OnTagSelectListener onTagSelectListener) {
        this.mOnTagSelectListener = onTagSelectListener;
    }

    private void reloadData() {
        removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View childView = mAdapter.getView(i, null, this);
            // A tag that stays at a picked position after the data changed is still picked.
            childView.setSelected(mCheckedTags.get(i));
            addView(childView);
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(position);
                }
            });
        }
    }

    private void onTagClick(int position) {
        if (mTagCheckMode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        boolean checked = !mCheckedTags.get(position);
        if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            // Only one tag may be picked: all others are unpicked first.
            for (int i = 0; i < getChildCount(); i++) {
                mCheckedTags.put(i, false);
                getChildAt(i).setSelected(false);
            }
        }
        mCheckedTags.put(position, checked);
        getChildAt(position).setSelected(checked);
        if (mOnTagSelectListener != null) {
            mOnTagSelectListener.onTagSelect(checked ? position : -1);
        }
    }
}
