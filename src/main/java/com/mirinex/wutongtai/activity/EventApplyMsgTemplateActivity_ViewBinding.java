/*
 * Connects the activity's view fields and click handling to its layout. The constructor looks up
 * every view by id and stores it in the activity's fields. It gives the five optional rows a
 * debouncing listener that forwards to the activity's onClick. Those five rows are kept here as
 * well, so unbind can remove their listeners after clearing the activity's fields. unbind works
 * once, and a second call throws.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;

public class EventApplyMsgTemplateActivity_ViewBinding implements Unbinder{

    /**
     * Activity being bound. It is set to null in unbind, which marks the binding as cleared.
     */
    private EventApplyMsgTemplateActivity target;

    /**
     * Row views kept here so their click listeners can still be detached after the activity's
     * fields are nulled.
     */
    private View rlEmailView;
    private View rlCompanyView;
    private View rlDutyView;
    private View rlWechatView;
    private View rlMemberTypeView;

    @UiThread
    public EventApplyMsgTemplateActivity_ViewBinding(EventApplyMsgTemplateActivity target) {
        // Searches from the window's decor view, so the content view must already be set; onCreate
        // calls setContentView before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EventApplyMsgTemplateActivity_ViewBinding(final EventApplyMsgTemplateActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the library's error when the id is absent or has
        // another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.ivName = Utils.findRequiredViewAsType(source, R.id.ivName, "field 'ivName'", ImageView.class);
        target.rlName = Utils.findRequiredViewAsType(source, R.id.rlName, "field 'rlName'", RelativeLayout.class);
        target.ivPhone = Utils.findRequiredViewAsType(source, R.id.ivPhone, "field 'ivPhone'", ImageView.class);
        target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rlPhone, "field 'rlPhone'", RelativeLayout.class);
        target.ivEmail = Utils.findRequiredViewAsType(source, R.id.ivEmail, "field 'ivEmail'", ImageView.class);
        // Fetched as a plain View first, so one instance serves both the typed field and the click
        // listener.
        View rlEmail = Utils.findRequiredView(source, R.id.rlEmail, "field 'rlEmail' and method 'onClick'");
        target.rlEmail = Utils.castView(rlEmail, R.id.rlEmail, "field 'rlEmail'", RelativeLayout.class);
        rlEmailView = rlEmail;
        // Debounced clicks go to the activity's shared onClick, which tells the rows apart by view
        // id.
        rlEmail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.ivCompany = Utils.findRequiredViewAsType(source, R.id.ivCompany, "field 'ivCompany'", ImageView.class);
        // Same pattern as the email row: required lookup, cast into the field, keep the view,
        // attach a forwarding listener.
        View rlCompany = Utils.findRequiredView(source, R.id.rlCompany, "field 'rlCompany' and method 'onClick'");
        target.rlCompany = Utils.castView(rlCompany, R.id.rlCompany, "field 'rlCompany'", RelativeLayout.class);
        rlCompanyView = rlCompany;
        rlCompany.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.ivDuty = Utils.findRequiredViewAsType(source, R.id.ivDuty, "field 'ivDuty'", ImageView.class);
        View rlDuty = Utils.findRequiredView(source, R.id.rlDuty, "field 'rlDuty' and method 'onClick'");
        target.rlDuty = Utils.castView(rlDuty, R.id.rlDuty, "field 'rlDuty'", RelativeLayout.class);
        rlDutyView = rlDuty;
        rlDuty.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.ivWechat = Utils.findRequiredViewAsType(source, R.id.ivWechat, "field 'ivWechat'", ImageView.class);
        View rlWechat = Utils.findRequiredView(source, R.id.rlWechat, "field 'rlWechat' and method 'onClick'");
        target.rlWechat = Utils.castView(rlWechat, R.id.rlWechat, "field 'rlWechat'", RelativeLayout.class);
        rlWechatView = rlWechat;
        rlWechat.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.ivMemberType = Utils.findRequiredViewAsType(source, R.id.ivMemberType, "field 'ivMemberType'", ImageView.class);
        // Last of the five clickable rows. Name and phone rows are only looked up and get no
        // listener.
        View rlMemberType = Utils.findRequiredView(source, R.id.rlMemberType, "field 'rlMemberType' and method 'onClick'");
        target.rlMemberType = Utils.castView(rlMemberType, R.id.rlMemberType, "field 'rlMemberType'", RelativeLayout.class);
        rlMemberTypeView = rlMemberType;
        rlMemberType.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EventApplyMsgTemplateActivity target = this.target;
        // Guards against a second unbind, since this.target is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field set by the constructor, so the activity keeps no references to
        // them once unbound.
        target.titleBar = null;
        target.ivName = null;
        target.rlName = null;
        target.ivPhone = null;
        target.rlPhone = null;
        target.ivEmail = null;
        target.rlEmail = null;
        target.ivCompany = null;
        target.rlCompany = null;
        target.ivDuty = null;
        target.rlDuty = null;
        target.ivWechat = null;
        target.rlWechat = null;
        target.ivMemberType = null;
        target.rlMemberType = null;

        // Listeners are detached through the stored views, because the activity's row fields were
        // already nulled above.
        rlEmailView.setOnClickListener(null);
        rlEmailView = null;
        rlCompanyView.setOnClickListener(null);
        rlCompanyView = null;
        rlDutyView.setOnClickListener(null);
        rlDutyView = null;
        rlWechatView.setOnClickListener(null);
        rlWechatView = null;
        rlMemberTypeView.setOnClickListener(null);
        rlMemberTypeView = null;
    }
}
