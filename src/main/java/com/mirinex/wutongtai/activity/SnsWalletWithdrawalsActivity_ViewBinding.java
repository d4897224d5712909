/*
 * Binds the withdrawal screen's views to the activity's fields and sends clicks on the SMS button,
 * the submit button and the image code picture to the activity's onClick. Each lookup throws when
 * a required view is missing or has the wrong type. The three clickable views are kept so that
 * unbind can detach their listeners. unbind may run only once, and it nulls every bound field on
 * the activity.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;

public class SnsWalletWithdrawalsActivity_ViewBinding implements Unbinder {
    private SnsWalletWithdrawalsActivity target;

    /**
     * These clickable views are kept so unbind can remove their listeners after the target fields
     * are cleared.
     */
    private View tvVerifyView;
    private View tvSubmitView;
    private View ivImgCodeView;

    @UiThread
    public SnsWalletWithdrawalsActivity_ViewBinding(SnsWalletWithdrawalsActivity target) {
        // Searches the whole window through its decor view, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SnsWalletWithdrawalsActivity_ViewBinding(final SnsWalletWithdrawalsActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is absent or the view is not of
        // the requested type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.tvAlipayNum = Utils.findRequiredViewAsType(source, R.id.tvAlipayNum, "field 'tvAlipayNum'", TextView.class);
        target.tvUseTotal = Utils.findRequiredViewAsType(source, R.id.tvUseTotal, "field 'tvUseTotal'", TextView.class);
        target.etTotal = Utils.findRequiredViewAsType(source, R.id.etTotal, "field 'etTotal'", EditText.class);
        target.tvPullHint = Utils.findRequiredViewAsType(source, R.id.tvPullHint, "field 'tvPullHint'", TextView.class);
        target.etVerify = Utils.findRequiredViewAsType(source, R.id.etVerify, "field 'etVerify'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tvVerify, "field 'tvVerify' and method 'onClick'");
        target.tvVerify = Utils.castView(view, R.id.tvVerify, "field 'tvVerify'", TextView.class);
        tvVerifyView = view;
        // The debouncing wrapper filters rapid repeat clicks before calling target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onClick'");
        target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etImgCode = Utils.findRequiredViewAsType(source, R.id.etImgCode, "field 'etImgCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ivImgCode, "field 'ivImgCode' and method 'onClick'");
        target.ivImgCode = Utils.castView(view, R.id.ivImgCode, "field 'ivImgCode'", ImageView.class);
        ivImgCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llImgCode = Utils.findRequiredViewAsType(source, R.id.llImgCode, "field 'llImgCode'", LinearLayout.class);
        target.llSmsCode = Utils.findRequiredViewAsType(source, R.id.llSmsCode, "field 'llSmsCode'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SnsWalletWithdrawalsActivity target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tvAlipayNum = null;
        target.tvUseTotal = null;
        target.etTotal = null;
        target.tvPullHint = null;
        target.etVerify = null;
        target.tvVerify = null;
        target.tvSubmit = null;
        target.etImgCode = null;
        target.ivImgCode = null;
        target.llImgCode = null;
        target.llSmsCode = null;

        // Listeners are cleared after the fields, so the held views no longer call back into the
        // activity.
        tvVerifyView.setOnClickListener(null);
        tvVerifyView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
        ivImgCodeView.setOnClickListener(null);
        ivImgCodeView = null;
    }
}
