/*
 * Connects PublishedActivity's four view fields to views found by id, and routes clicks on three
 * of them to the activity's onClick. The constructor looks up each required view, assigns it to
 * the activity, and keeps its own reference for unbind. A view that is absent or of the wrong type
 * makes the lookup fail with the given description. unbind reverses this by clearing fields and
 * listeners, and it may run only once per binding.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;

public class PublishedActivity_ViewBinding implements Unbinder {
    private PublishedActivity target;

    private View viewIvDelete;
    private View viewTvPic;
    private View viewTvTxt;

    @UiThread
    public PublishedActivity_ViewBinding(PublishedActivity target) {
        // Searches the window's decor view for every id, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishedActivity_ViewBinding(final PublishedActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the error raised when the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
        viewIvDelete = view;
        // The debouncing wrapper filters repeated clicks and forwards the view to the activity,
        // which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvPic, "field 'tvPic' and method 'onClick'");
        target.tvPic = Utils.castView(view, R.id.tvPic, "field 'tvPic'", TextView.class);
        viewTvPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTxt, "field 'tvTxt' and method 'onClick'");
        target.tvTxt = Utils.castView(view, R.id.tvTxt, "field 'tvTxt'", TextView.class);
        viewTvTxt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishedActivity target = this.target;
        // Because target is nulled on the first call, a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDelete = null;
        target.linearLayout = null;
        target.tvPic = null;
        target.tvTxt = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        viewIvDelete.setOnClickListener(null);
        viewIvDelete = null;
        viewTvPic.setOnClickListener(null);
        viewTvPic = null;
        viewTvTxt.setOnClickListener(null);
        viewTvTxt = null;
    }
}
