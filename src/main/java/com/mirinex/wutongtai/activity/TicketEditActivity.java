/*
 * Lets the user add a new ticket type or edit an existing one for an event, checks the form, and
 * posts it to the save-ticket endpoint. initData reads the launch Intent extras to choose add or
 * edit and free or paid, and initListener then fills the form from the passed ticket when editing.
 * The click handler opens single-choice dialogs and a date-time picker; these write the shared
 * index and timestamp fields, where -1 means a time is not set. checkTicketInfoError reads those
 * fields before sendTicketInfoApi builds the request. On a success code the activity returns
 * RESULT_OK with a flag extra and finishes.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.datepicker.DateTimePicker;
import com.mirinex.wutongtai.model.ExhibitionGoodsModel;
import com.mirinex.wutongtai.model.SnsTicket;
import com.mirinex.wutongtai.util.DateUtil;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.SwitchButton;
import com.tendcloud.tenddata.TCAgent;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 添加/编辑票务信息
 */
public class TicketEditActivity extends BaseFragmentActivity {

    TitleBar titleBar;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.llReportState)
    LinearLayout llReportState;
    @BindView(R.id.tvReportState)
    TextView tvReportState;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.etJoinNum)
    EditText etJoinNum;
    @BindView(R.id.etTicketPrice)
    EditText etTicketPrice;
    @BindView(R.id.llAudit)
    LinearLayout llAudit;
    @BindView(R.id.switchAudit)
    SwitchButton switchAudit;
    @BindView(R.id.llOrderTime)
    LinearLayout llOrderTime;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.etTicketDesc)
    EditText etTicketDesc;
    @BindView(R.id.llOrderTimeStart)
    LinearLayout llOrderTimeStart;
    @BindView(R.id.tvOrderTimeStart)
    TextView tvOrderTimeStart;
    @BindView(R.id.llOrderTimeEnd)
    LinearLayout llOrderTimeEnd;
    @BindView(R.id.tvOrderTimeEnd)
    TextView tvOrderTimeEnd;
    @BindView(R.id.llValidTime)
    LinearLayout llValidTime;
    @BindView(R.id.tvValidTime)
    TextView tvValidTime;
    @BindView(R.id.llValidTimeStart)
    LinearLayout llValidTimeStart;
    @BindView(R.id.tvValidTimeStart)
    TextView tvValidTimeStart;
    @BindView(R.id.llValidTimeEnd)
    LinearLayout llValidTimeEnd;
    @BindView(R.id.tvValidTimeEnd)
    TextView tvValidTimeEnd;
    @BindView(R.id.llRefund)
    LinearLayout llRefund;
    @BindView(R.id.tvRefund)
    TextView tvRefund;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Both defaults are replaced in initData by extras that default to false, so a launch carrying
     * neither extra leaves both false: no title is set, the form is not prefilled and no add or
     * edit analytics event fires on success.
     */
    private boolean isAddTicket = true;
    private boolean isEditTicket = true;
    /**
     * These are the isfree values sent to the server (1 free, 2 paid). The add branch tests only
     * for the paid value, so any other filter_id value falls through to the free layout.
     */
    private final int ADD_TICKET_FREE = 1;
    private final int ADD_TICKET_PAY = 2;
    /**
     * Positions picked in the two-item time-limit choice arrays: 0 means no limit and 1 means
     * limited. They are sent unchanged as inDate and saleDeadline.
     */
    private int orderIndex = 0, effectiveIndex = 0;
    /**
     * -1 marks a bound that has not been picked, and validation treats any negative value as
     * missing. When a start is picked, the ordering check runs only if the end is not -1. When an
     * end is picked, a start of -1 can never exceed it, so the end is accepted.
     */
    private long orderTimeStart = -1, orderTimeEnd = -1, effectiveTimeStart = -1, effectiveTimeEnd = -1;
    /**
     * Result Intent handed to setResult after a successful save.
     */
    private Intent ticketIntent;
    private SnsTicket.DataBean.TagBean ticketBean;
    /**
     * Tells the picker listener which of the four bounds a picked time belongs to. The listener
     * reads it when the time is picked, not when the picker opens, so it must be set before
     * showDateTimePicket is called.
     */
    private int timeState = -1;
    private final int ORDER_TIME_START = 1, ORDER_TIME_END = 2, EFFEC_TIME_START = 3, EFFEC_TIME_END = 4;
    private int isfree = ADD_TICKET_FREE;
    /**
     * Index into arrRefund, sent as isRefund. The dialog only yields 0 or 1, but an edited ticket
     * may load another value, and its label then shows an empty option.
     */
    private int isRefund = 0;
    private String eventId;
    /**
     * Only when this is true does tapping the refund row open the choice dialog.
     */
    private boolean isDraft = false;

    /**
     * Page name passed to the page start and end analytics calls in onResume and onPause.
     */
    private static final String TAG = "TicketEditActivity";

    /**
     * Order matters: views are bound before initData touches them, and initData sets isEditTicket
     * and ticketBean before initListener reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ticket_edit);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Every mode flag and the ticket come from extras. A missing boolean extra reads as false,
        // and a missing filter_id reads as free.
        isDraft = getIntent().getBooleanExtra("is_draft", false);
        isAddTicket = getIntent().getBooleanExtra("from_add_ticket", false);
        isEditTicket = getIntent().getBooleanExtra("from_editor_ticket", false);
        eventId = getIntent().getStringExtra("works_id");
        isfree = getIntent().getIntExtra("filter_id", ADD_TICKET_FREE);
        // Null when no ticket extra was passed; initListener checks for that before prefilling.
        ticketBean = (SnsTicket.DataBean.TagBean) getIntent().getSerializableExtra("works_item");
        ticketIntent = new Intent();

        if (isAddTicket) {//添加票种，根据isfree参数判断是添加免费还是收费
            if (ADD_TICKET_PAY == isfree) {
                titleBar.setTitle(getString(R.string.str_add_ticket_pay_1));//添加收费票种
                etTicketPrice.setText("");
                llAudit.setVisibility(View.GONE);
                llRefund.setVisibility(View.VISIBLE);
                etTitle.setText(getString(R.string.str_pay_ticket_1));
            } else {
                etTitle.setText(getString(R.string.str_price_free_1));
                titleBar.setTitle(getString(R.string.str_add_ticket_free_1));//添加免费票种
                etTicketPrice.setText(getString(R.string.str_price_free));//免费票种价格默认为"免费"，并为输入框不可编辑
                // Blocking focus keeps the fixed free label as the price text, so the price check
                // in checkTicketInfoError passes and that label is what gets sent as ticketPrice.
                etTicketPrice.setFocusable(false);
                llAudit.setVisibility(View.VISIBLE);
                llRefund.setVisibility(View.VISIBLE);
            }
            // Shows the first refund option, which matches the isRefund default of 0.
            tvRefund.setText(getString(R.string.hint_setting_refund, getResources().getStringArray(R.array.arrRefund)[0]));//设置退款
        }
    }

    @Override
    public void initListener() {
        // Prefilling needs both the edit flag and a ticket; otherwise the form stays as initData
        // left it.
        if (isEditTicket && ticketBean != null) {
            //编辑票种，填充票种信息
            initTicketInfo();
        }
    }

    /**
     * 填充票种信息
     */
    public void initTicketInfo() {
        etTitle.setText(ticketBean.getTicketTitle());
        etJoinNum.setText(ticketBean.getTicketNum());
        etTicketPrice.setText(ticketBean.getTicketPrice());
        tvReportState.setText(ticketBean.getTicketStatusStr());
        etTicketDesc.setText(ticketBean.getTicketDesc());
        titleBar.setTitle(getString(R.string.str_edit_ticket));
        // The free or paid mode is taken from the loaded ticket and overrides whatever filter_id
        // set in initData, so the request sends the ticket's own isfree.
        if (ADD_TICKET_PAY == ticketBean.getIsfree()) {
            isfree = ADD_TICKET_PAY;
            etTicketPrice.setText(ticketBean.getTicketPrice());
            llAudit.setVisibility(View.GONE);
            llRefund.setVisibility(View.VISIBLE);
        } else {
            isfree = ADD_TICKET_FREE;
            etTicketPrice.setText(getString(R.string.str_price_free));//免费票种价格默认为"免费"，并为输入框不可编辑
            etTicketPrice.setFocusable(false);
            llAudit.setVisibility(View.VISIBLE);
            llRefund.setVisibility(View.VISIBLE);
        }
        // Only an audit value of 1 turns the switch on; any other value leaves it off. The switch
        // is sent back as "1" or "0".
        if (1 == ticketBean.getTicketAudit()) {
            //开启报名审核
            switchAudit.setChecked(true);
        } else {
            switchAudit.setChecked(false);
        }

        // inDate 0 means no purchase limit; any other value is shown as limited (index 1). A value
        // of 2, for example, would be resubmitted as 1.
        if (ticketBean.getInDate() == 0) {
            //不限制购票时间
            orderIndex = 0;
            tvOrderTime.setText(getResources().getStringArray(R.array.arrTicketOrderTime)[0]);
        } else {
            //限制购票时间
            orderIndex = 1;
            tvOrderTime.setText(getResources().getStringArray(R.array.arrTicketOrderTime)[1]);
            // The parsed value is kept unscaled and resubmitted as is, while the display
            // multiplies it by 1000 before DateUtil.formatDateTime.
            orderTimeStart = StringUtil.toLongSafely(ticketBean.getOrderTimeStart());
            tvOrderTimeStart.setText(DateUtil.formatDateTime(orderTimeStart * 1000));
            orderTimeEnd = StringUtil.toLongSafely(ticketBean.getOrderTimeEnd());
            tvOrderTimeEnd.setText(DateUtil.formatDateTime(orderTimeEnd * 1000));
            llOrderTime.setVisibility(View.VISIBLE);
        }

        // Same mapping as inDate: 0 means no validity limit, and any other value selects index 1
        // and shows the start and end row.
        if (ticketBean.getSaleDeadline() == 0) {
            //不限制有效期
            effectiveIndex = 0;
            tvValidTime.setText(getResources().getStringArray(R.array.arrValidTime)[0]);
        } else {
            //限制有效期
            effectiveIndex = 1;
            tvValidTime.setText(getResources().getStringArray(R.array.arrValidTime)[1]);
            effectiveTimeStart = StringUtil.toLongSafely(ticketBean.getUsefulTimeStart());
            tvValidTimeStart.setText(DateUtil.formatDateTime(effectiveTimeStart * 1000));
            effectiveTimeEnd = StringUtil.toLongSafely(ticketBean.getUsefuTimeEnd());
            tvValidTimeEnd.setText(DateUtil.formatDateTime(effectiveTimeEnd * 1000));
            llValidTime.setVisibility(View.VISIBLE);
        }

        // The raw value is kept even when it is neither 0 nor 1, so such a value is sent back
        // unchanged unless the user picks a new option in draft mode.
        isRefund = ticketBean.getIsRefund();
        if (ticketBean.getIsRefund() == 0) {
            tvRefund.setText(getString(R.string.hint_setting_refund, getResources().getStringArray(R.array.arrRefund)[0]));
        } else if (1 == ticketBean.getIsRefund()) {
            tvRefund.setText(getString(R.string.hint_setting_refund, getResources().getStringArray(R.array.arrRefund)[1]));
        } else {
            tvRefund.setText(getString(R.string.hint_setting_refund, ""));
        }
    }

    /**
     * 显示起止时间选择框
     *
     * @param tvView 显示所选时间的控件
     */
    private void showDateTimePicket(final TextView tvView) {
        // A new picker is built on every call, with its default set to the current time, so
        // earlier picks are not preselected.
        final DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setAnimStyle(R.style.popupwindow_anim_style);
        picker.setYearRange(2000, 2030);
        // Calendar.MONTH is zero-based, hence the +1; for example, the ninth month reads as 8 and
        // is passed as 9.
        picker.setDefaultDateTime(
                Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH) + 1,
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                Calendar.getInstance().get(Calendar.MINUTE));
        picker.setOnDateTimePickedListener(new DateTimePicker.DateTimePickedListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // The displayed text is this joined string, not a reformatted value, and
                // DateUtil.parseDateTime turns the same string into the stored long.
                String time = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                long timeStamp = DateUtil.parseDateTime(time);
                if (ORDER_TIME_START == timeState) {
                    //购票起始时间（不能晚于结束时间）
                    orderTimeStart = timeStamp;
                    // Example: with orderTimeEnd at 500 and a picked start that parses to 600, a
                    // toast shows, the start goes back to -1, and the picker stays open for
                    // another try.
                    if (-1 != orderTimeEnd && orderTimeStart > orderTimeEnd) {
                        ToastUtil.showToast(context, getString(R.string.str_order_start_after_end));
                        orderTimeStart = -1;
                    } else {
                        tvView.setText(time);
                        picker.dismiss();
                    }
                } else if (ORDER_TIME_END == timeState) {
                    //购票截止时间（不能早于开始时间）
                    orderTimeEnd = timeStamp;
                    // No -1 guard is needed here because an unset start of -1 is never greater
                    // than a parsed end.
                    if (orderTimeStart > orderTimeEnd) {
                        ToastUtil.showToast(context, getString(R.string.str_end_before_start));
                        orderTimeEnd = -1;
                    } else {
                        tvView.setText(time);
                        picker.dismiss();
                    }
                } else if (EFFEC_TIME_START == timeState) {
                    //有效期起始时间（不能晚于结束时间）
                    effectiveTimeStart = timeStamp;
                    if (-1 != effectiveTimeEnd && effectiveTimeStart > effectiveTimeEnd) {
                        ToastUtil.showToast(context, getString(R.string.str_looks_start_after_end));
                        effectiveTimeStart = -1;
                    } else {
                        tvView.setText(time);
                        picker.dismiss();
                    }
                } else if (EFFEC_TIME_END == timeState) {
                    //有效期截止时间（不能早于开始时间）
                    effectiveTimeEnd = timeStamp;
                    if (effectiveTimeStart > effectiveTimeEnd) {
                        ToastUtil.showToast(context, getString(R.string.str_looks_end_before_start));
                        effectiveTimeEnd = -1;
                    } else {
                        tvView.setText(time);
                        picker.dismiss();
                    }
                }

                // Posted after every pick, accepted or rejected, so the view scrolls to the bottom
                // after the current layout pass.
                tvView.post(runnable);
            }
        });
        picker.show();
    }

    /**
     * Kept as a field so the same instance is posted on every pick.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //将ScrollView滚动到底部
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    };

    @OnClick({R.id.tvSubmit, R.id.llOrderTime, R.id.tvOrderTime, R.id.llOrderTimeStart, R.id.tvOrderTimeStart,
            R.id.llOrderTimeEnd, R.id.tvOrderTimeEnd, R.id.llValidTime, R.id.tvValidTime, R.id.llValidTimeStart,
            R.id.tvValidTimeStart, R.id.llValidTimeEnd, R.id.tvValidTimeEnd, R.id.llRefund, R.id.tvRefund})
    @Override
    public void onClick(View v) {
        // Taps that ToastUtil.isRapidClick flags are dropped before any dialog or submit runs.
        if (ToastUtil.isRapidClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tvSubmit:
                checkTicketInfoError();
                break;
            case R.id.llOrderTime:
            case R.id.tvOrderTime:
                // The dialog preselects the current index. Choosing 1 sets the start state and
                // opens the start picker at once; the end is picked later by tapping its own row.
                DialogUtil.showSingleChoiceDialog(TicketEditActivity.this, getResources().getStringArray(R.array.arrTicketOrderTime),
                        orderIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                orderIndex = which;
                                tvOrderTime.setText(getResources().getStringArray(R.array.arrTicketOrderTime)[which]);
                                if (1 == which) {
                                    timeState = ORDER_TIME_START;
                                    showDateTimePicket(tvOrderTimeStart);
                                    llOrderTime.setVisibility(View.VISIBLE);
                                } else {
                                    // Choosing no limit hides the row and resets both bounds to
                                    // -1, so validation and the request skip them and a later
                                    // switch back starts empty.
                                    llOrderTime.setVisibility(View.GONE);
                                    tvOrderTimeStart.setText("");
                                    orderTimeStart = -1;
                                    tvOrderTimeEnd.setText("");
                                    orderTimeEnd = -1;
                                }
                            }
                        });
                break;
            case R.id.llOrderTimeStart:
            case R.id.tvOrderTimeStart:
                // The state is set before the picker opens so the listener writes the start bound
                // and applies the start-side ordering check.
                timeState = ORDER_TIME_START;
                showDateTimePicket(tvOrderTimeStart);
                break;
            case R.id.llOrderTimeEnd:
            case R.id.tvOrderTimeEnd:
                timeState = ORDER_TIME_END;
                showDateTimePicket(tvOrderTimeEnd);
                break;
            case R.id.llValidTime:
            case R.id.tvValidTime:
                // Mirrors the purchase-time dialog for the validity period, using effectiveIndex
                // and the EFFEC states.
                DialogUtil.showSingleChoiceDialog(TicketEditActivity.this, getResources().getStringArray(R.array.arrValidTime),
                        effectiveIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                effectiveIndex = which;
                                tvValidTime.setText(getResources().getStringArray(R.array.arrValidTime)[which]);
                                if (1 == which) {
                                    timeState = EFFEC_TIME_START;
                                    showDateTimePicket(tvValidTimeStart);
                                    llValidTime.setVisibility(View.VISIBLE);
                                } else {
                                    llValidTime.setVisibility(View.GONE);
                                    tvValidTimeStart.setText("");
                                    effectiveTimeStart = -1;
                                    tvValidTimeEnd.setText("");
                                    effectiveTimeEnd = -1;
                                }
                            }
                        });
                break;
            case R.id.llValidTimeStart:
            case R.id.tvValidTimeStart:
                timeState = EFFEC_TIME_START;
                showDateTimePicket(tvValidTimeStart);
                break;
            case R.id.llValidTimeEnd:
            case R.id.tvValidTimeEnd:
                timeState = EFFEC_TIME_END;
                showDateTimePicket(tvValidTimeEnd);
                break;
            case R.id.llRefund:
            case R.id.tvRefund:
                // Outside drafts the tap does nothing, so isRefund keeps the value set in initData
                // or loaded from the ticket.
                if (isDraft) {
                    //草稿时才可修改
                    DialogUtil.showSingleChoiceDialog(TicketEditActivity.this, getResources().getStringArray(R.array.arrRefund),
                            isRefund, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The chosen position in arrRefund is stored directly as the
                                    // isRefund value sent to the server.
                                    isRefund = which;
                                    tvRefund.setText(getString(R.string.hint_setting_refund, getResources().getStringArray(R.array.arrRefund)[which]));
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast; only a full pass calls
     * sendTicketInfoApi.
     */
    public void checkTicketInfoError() {
        // The title must be non-empty after trimming, but the 30-character limit counts the
        // untrimmed text, so a 29-character title with two trailing spaces (31) is rejected.
        if (0 != etTitle.length() && !TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            //标题不能超过30个字
            if (etTitle.length() > 30) {
                ToastUtil.showToast(context, getString(R.string.hint_event_name_error));
                return;
            }

            if (TextUtils.isEmpty(etTicketPrice.getText().toString().trim())) {
                //必须设置票价格
                ToastUtil.showToast(context, getString(R.string.str_setting_ticket_price));
                return;
            }

            //必须选择购票时间限制
            if (orderIndex < 0) {
                ToastUtil.showToast(context, getString(R.string.str_setting_ticket_order_index));
                return;
            }

            // In limited mode only presence is checked here, because the picker already rejected
            // start-after-end pairs when they were picked.
            if (1 == orderIndex) {
                //选择限制购票时间，则购票时间不能为空
                if (orderTimeStart < 0) {
                    ToastUtil.showToast(context, getString(R.string.str_setting_ticket_order_start));
                    return;
                }
                if (orderTimeEnd < 0) {
                    ToastUtil.showToast(context, getString(R.string.str_setting_ticket_order_end));
                    return;
                }
            }

            //必须选择是否限制有效期
            if (effectiveIndex < 0) {
                ToastUtil.showToast(context, getString(R.string.str_setting_ticket_effective_index));
                return;
            }

            // Same presence rule for the validity bounds as for the purchase bounds.
            if (1 == effectiveIndex) {
                //选择限制有效期，则有效期时间不能为空
                if (effectiveTimeStart < 0) {
                    ToastUtil.showToast(context, getString(R.string.str_setting_ticket_effective_start));
                    return;
                }
                if (effectiveTimeEnd < 0) {
                    ToastUtil.showToast(context, getString(R.string.str_setting_ticket_effective_end));
                    return;
                }
            }

            //验证通过，提交票务信息
            sendTicketInfoApi();
        } else {
            ToastUtil.showToast(context, getString(R.string.event_name_error));
        }
    }

    public void sendTicketInfoApi() {
        // With no network, the loading indicator is hidden and a toast shown before any request is
        // built.
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }

        // Every value is sent as a string. memberId and token come from UserPrefs, and eventId
        // comes from the works_id extra, which may be null.
        HashMap<String, String> params = new HashMap<>();
        //用户会员id
        params.put("memberId", UserPrefs.getMemberId(context));
        //用户登录凭证
        params.put("token", UserPrefs.getToken(context));
        //活动id
        params.put("eventId", eventId);
        // A ticketId is sent only in edit mode and only when the loaded ticket has a non-empty id;
        // otherwise the request carries no ticket id.
        if (isEditTicket) {
            //票种id
            if (null != ticketBean && !TextUtils.isEmpty(ticketBean.getTicketId())) {
                params.put("ticketId", ticketBean.getTicketId());
            }
        }
        //是否收费，1免费，2收费
        params.put("isfree", String.valueOf(isfree));
        //票务标题
        params.put("ticketTitle", etTitle.getText().toString());
        //报名人数
        params.put("ticketNum", etJoinNum.getText().toString());
        //价格
        params.put("ticketPrice", etTicketPrice.getText().toString());
        //票务描述
        params.put("ticketDesc", etTicketDesc.getText().toString());
        //报名审核
        if (switchAudit.isChecked()) {
            params.put("ticketAudit", "1");
        } else {
            params.put("ticketAudit", "0");
        }
        //是否限制购票时间
        params.put("inDate", String.valueOf(orderIndex));
        // Bounds are sent as the raw longs held in the fields, and only when the matching index is
        // 1.
        if (1 == orderIndex) {
            //限制购票时间时，提交购票起止时间
            params.put("orderTimeStart", String.valueOf(orderTimeStart));
            params.put("orderTimeEnd", String.valueOf(orderTimeEnd));
        }
        //是否限制有效期
        params.put("saleDeadline", String.valueOf(effectiveIndex));
        if (1 == effectiveIndex) {
            //限制有效期时，提交有效期起止时间
            params.put("usefulTimeStart", String.valueOf(effectiveTimeStart));
            params.put("usefuTimeEnd", String.valueOf(effectiveTimeEnd));
        }
        //是否支持退款
        params.put("isRefund", String.valueOf(isRefund));

        // The loading indicator is hidden in onFinished rather than in each outcome branch.
        showLoading(false);
        HttpUtil.post(context, ApiUrls.SAVE_TICKET, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Each callback returns without acting unless isOnPauseBefore, which comes from
                // the base class, is true.
                if (!isOnPauseBefore) {
                    return;
                }

                // The response is parsed with fastjson into ExhibitionGoodsModel.DataBean, and
                // only its code and desc fields are used.
                ExhibitionGoodsModel.DataBean model = (ExhibitionGoodsModel.DataBean) JSON.parseObject(response, ExhibitionGoodsModel.DataBean.class);
                if (null == model) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }

                // Code 1 is success. The add event is chosen by isfree, the edit event fires
                // separately, and if both flags are set both events fire.
                if (1 == model.code) {
                    if (isAddTicket) {
                        //添加票种成功
                        if (ADD_TICKET_PAY == isfree) {
                            //添加付费票种成功
                            PageStatistics.onEvent(TicketEditActivity.this.context, "add_ticket_p_ok");
                            TCAgent.onEvent(TicketEditActivity.this.context, "add_ticket_p_ok");
                        } else if (ADD_TICKET_FREE == isfree) {
                            //添加免费票种成功
                            PageStatistics.onEvent(TicketEditActivity.this.context, "add_ticket_f_ok");
                            TCAgent.onEvent(TicketEditActivity.this.context, "add_ticket_f_ok");
                        }
                    }

                    if (isEditTicket) {
                        //编辑票种成功
                        PageStatistics.onEvent(TicketEditActivity.this.context, "edit_ticket_ok");
                        TCAgent.onEvent(TicketEditActivity.this.context, "edit_ticket_ok");
                    }

                    ToastUtil.showToast(context, model.desc);

                    // The extra is set to true after adds as well as edits, and the activity then
                    // closes with RESULT_OK.
                    ticketIntent.putExtra("from_editor_ticket", true);
                    setResult(RESULT_OK, ticketIntent);
                    finish();
                } else {
                    // Any other code shows the server's desc, and the form stays open for
                    // correction.
                    ToastUtil.showToast(context, model.desc);
                }
            }

            public void onCancelled(Exception exception) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }

                // Request failures show a generic data error and leave the form as it was.
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }

                // Ends the loading indicator started by showLoading before the post.
                hideLoading();
            }
        });
    }

    /**
     * Paired with onResume so that each visible period gets a page start and a page end under TAG
     * in both analytics libraries.
     */
    @Override
    protected void onPause() {
        super.onPause();

        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);

        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    protected void onResume() {
        // Opens the analytics page with the same TAG that onPause closes.
        super.onResume();

        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);

        TCAgent.onPageStart(this, TAG);
    }

}
