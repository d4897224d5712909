/*
 * ButterKnife view binding for UserCollectionGoodsFragment. The constructor looks up each required
 * view by id in the inflated root and stores it in the fragment's package-visible field. unbind
 * nulls those same fields and can run only once: a second call finds target already cleared and
 * throws IllegalStateException.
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
import com.mirinex.wutongtai.view.TitleBar;

/**
 * @Description 展览品.
 */
public class UserCollectionGoodsFragment_ViewBinding implements Unbinder {
    private UserCollectionGoodsFragment target;

    @UiThread
    public UserCollectionGoodsFragment_ViewBinding(UserCollectionGoodsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // its message names the field given here.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.pullRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullRecyclerView'", PullRecyclerView.class);
        target.ivTopTo = Utils.findRequiredViewAsType(source, R.id.ivTopTo, "field 'ivTopTo'", ImageView.class);
        target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
        target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
        target.failLayout = Utils.findRequiredViewAsType(source, R.id.failLayout, "field 'failLayout'", LinearLayout.class);
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCollectionGoodsFragment target = this.target;
        // Clearing target first makes any later unbind call fail instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.pullRecyclerView = null;
        target.ivTopTo = null;
        target.imageView1 = null;
        target.tvHint = null;
        target.btnRefresh = null;
        target.failLayout = null;
        target.layoutRoot = null;
    }
}
