/*
 * Connects the views of the goods screen layout to the activity's package-private fields and sets
 * click listeners on the back-to-top and retry views that call target.onClick. The constructor
 * looks every view up by id, and a missing view throws, naming the field it was meant for. unbind
 * nulls the fields, removes both listeners and fails if called a second time. The activity's
 * initListener later replaces both of these click listeners with its own.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.view.TitleBar;

/**
 * Activity的 Bind
 */

public class ExhibitionGoodsActivity_ViewBinding implements Unbinder {

    private ExhibitionGoodsActivity target;

    private View ivTopToView;
    private View btnRefreshView;

    @UiThread
    public ExhibitionGoodsActivity_ViewBinding(ExhibitionGoodsActivity target) {
        // With no root view given, the lookup searches the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExhibitionGoodsActivity_ViewBinding(final ExhibitionGoodsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has a different type,
        // and its message quotes the description string.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'", PullRecyclerView.class);

        View view = Utils.findRequiredView(source, R.id.ivTopTo, "field 'ivTopTo' and method 'onClick'");
        target.ivTopTo = Utils.castView(view, R.id.ivTopTo, "field 'ivTopTo'", ImageView.class);
        ivTopToView = view;
        // The debouncing wrapper drops repeated taps before passing the click on to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);



        View view1 = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh' and method 'onClick'");
        target.btnRefresh = Utils.castView(view1, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
        btnRefreshView = view1;
        // The activity's initListener later sets failListener on this button, replacing this
        // listener.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.failLayout = Utils.findRequiredViewAsType(source, R.id.failLayout, "field 'failLayout'", LinearLayout.class);
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ExhibitionGoodsActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.pullLoadMoreRecyclerView = null;
        target.ivTopTo = null;
        target.imageView1 = null;
        target.tvHint = null;
        target.btnRefresh = null;
        target.failLayout = null;
        target.layoutRoot = null;

        // The anonymous listeners hold target, so they are removed to stop the views from keeping
        // the activity alive.
        ivTopToView.setOnClickListener(null);
        ivTopToView = null;
        btnRefreshView.setOnClickListener(null);
        btnRefreshView = null;
    }
}
