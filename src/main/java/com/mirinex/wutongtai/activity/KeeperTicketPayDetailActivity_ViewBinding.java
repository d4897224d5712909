/*
 * Assigns the activity's package-visible view fields by looking up each layout id in a root view,
 * and clears them again in unbind. The one-argument constructor uses the activity window's decor
 * view as that root. findRequiredViewAsType fails at bind time if an id is missing or its view has
 * the wrong type.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;

public class KeeperTicketPayDetailActivity_ViewBinding implements Unbinder {
    private KeeperTicketPayDetailActivity target;

    @UiThread
    public KeeperTicketPayDetailActivity_ViewBinding(KeeperTicketPayDetailActivity target) {
        // Delegates to the two-argument constructor, using the whole window as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KeeperTicketPayDetailActivity_ViewBinding(KeeperTicketPayDetailActivity target, View source) {
        this.target = target;

        // The quoted field names are only used in the error message when a lookup fails.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
        target.tvCombined = Utils.findRequiredViewAsType(source, R.id.tvCombined, "field 'tvCombined'", TextView.class);
        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tvIncome, "field 'tvIncome'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KeeperTicketPayDetailActivity target = this.target;
        // target is cleared before the fields are nulled, so a second unbind call throws instead
        // of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tvName = null;
        target.tvPrice = null;
        target.tvNum = null;
        target.tvCombined = null;
        target.tvIncome = null;
    }
}
