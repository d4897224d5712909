/*
 * Binds the views of the exhibition goods detail screen onto fields of an
 * ExhibitionGoodsDetailActivity and wires four text views to its onClick method. The constructor
 * looks up each view by id in a source view, casts it to the field's type and keeps the four
 * clickable views in its own fields. unbind later nulls every target field and detaches those four
 * listeners. An instance is meant to be bound once and unbound once, since a second unbind throws.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TBLayout;
import com.mirinex.wutongtai.widgets.CircleImageView;

public class ExhibitionGoodsDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private ExhibitionGoodsDetailActivity target;

    /**
     * The four clickable views are kept here only so unbind can remove the listeners this class
     * installed.
     */
    private View viewTvCollect;

    private View viewTvReport;

    private View viewTvBack;

    private View viewTvShare;

    /**
     * Binds against the activity's window decor view, so every id below must exist somewhere in
     * the activity's content once setContentView has run.
     */
    @UiThread
    public ExhibitionGoodsDetailActivity_ViewBinding(ExhibitionGoodsDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExhibitionGoodsDetailActivity_ViewBinding(final ExhibitionGoodsDetailActivity target,
            View source) {
        this.target = target;

        View view;
        // Each required lookup throws an IllegalStateException naming the field when the id is
        // absent from source or the view has the wrong class, so a layout that drops one of these
        // ids fails at bind time rather than later.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tvGoodsNum, "field 'tvGoodsNum'", TextView.class);
        target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
        target.ivExhibitionHead = Utils.findRequiredViewAsType(source, R.id.ivExhibitionHead, "field 'ivExhibitionHead'",
                CircleImageView.class);
        target.tvExhibitionName = Utils.findRequiredViewAsType(source, R.id.tvExhibitionName, "field 'tvExhibitionName'",
                TextView.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ScrollView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'progressbar'",
                ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ScrollView.class);
        target.tbLayout = Utils.findRequiredViewAsType(source, R.id.tbLayout, "field 'tbLayout'", TBLayout.class);
        // The clickable views use findRequiredView and then castView, instead of the one-step
        // lookup, because the uncast View is also needed for the listener and for the field unbind
        // uses.
        view = Utils.findRequiredView(source, R.id.tvCollect, "field 'tvCollect' and method 'onClick'");
        target.tvCollect = Utils.castView(view, R.id.tvCollect, "field 'tvCollect'", TextView.class);
        viewTvCollect = view;
        // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
        // fast double tap reaches target.onClick once; the activity tells the four views apart by
        // the View it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvReport, "field 'tvReport' and method 'onClick'");
        target.tvReport = Utils.castView(view, R.id.tvReport, "field 'tvReport'", TextView.class);
        viewTvReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvReview = Utils.findRequiredViewAsType(source, R.id.tvReview, "field 'tvReview'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
        target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
        viewTvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvShare, "field 'tvShare' and method 'onClick'");
        target.tvShare = Utils.castView(view, R.id.tvShare, "field 'tvShare'", TextView.class);
        viewTvShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // viewLine is kept as a plain View, so no type is checked for it.
        target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    }

    /**
     * Order matters: target is cleared first so a second call throws, then the activity's fields
     * are nulled, then the listeners are removed so the views stop holding the anonymous
     * listeners, which reference the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        ExhibitionGoodsDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivCover = null;
        target.tvName = null;
        target.tvGoodsNum = null;
        target.tvBrand = null;
        target.tvCategory = null;
        target.ivExhibitionHead = null;
        target.tvExhibitionName = null;
        target.header = null;
        target.progressbar = null;
        target.webView = null;
        target.footer = null;
        target.tbLayout = null;
        target.tvCollect = null;
        target.tvReport = null;
        target.tvReview = null;
        target.tvBack = null;
        target.tvShare = null;
        target.tvTitle = null;
        target.viewLine = null;
        target.titleBar = null;
        target.llBottom = null;

        viewTvCollect.setOnClickListener(null);
        viewTvCollect = null;
        viewTvReport.setOnClickListener(null);
        viewTvReport = null;
        viewTvBack.setOnClickListener(null);
        viewTvBack = null;
        viewTvShare.setOnClickListener(null);
        viewTvShare = null;
    }
}
