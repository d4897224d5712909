/*
 * Connects the six view fields of PublishEventItemFragment to views in its inflated layout, and
 * clears them again later. ButterKnife.bind(this, view) in that fragment creates this class, whose
 * constructor looks up each view by id and casts it to the field's type. unbind nulls the same
 * fields and drops its own reference to the target.
 */
package com.mirinex.wutongtai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;

public class PublishEventItemFragment_ViewBinding implements Unbinder {
    private PublishEventItemFragment target;

    @UiThread
    public PublishEventItemFragment_ViewBinding(PublishEventItemFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has another type, and
        // the quoted field name appears in that error message.
        target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'", PullRecyclerView.class);
        target.ivTopTo = Utils.findRequiredViewAsType(source, R.id.ivTopTo, "field 'ivTopTo'", ImageView.class);
        target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
        target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
        target.failLayout = Utils.findRequiredViewAsType(source, R.id.failLayout, "field 'failLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishEventItemFragment target = this.target;
        // A second unbind call throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullLoadMoreRecyclerView = null;
        target.ivTopTo = null;
        target.imageView1 = null;
        target.tvHint = null;
        target.btnRefresh = null;
        target.failLayout = null;
    }
}
