/*
 * Starts payments through the Alipay SDK or a WeChat pay API. payWithAlipay runs the blocking
 * payV2 call on a new thread and sends the result status back through a Handler, whose
 * handleMessage turns the status string into a toast plus a PayResultListener callback.
 * payWithWeChat fills a WxPayRequest from server-supplied order data and sends it, and its result
 * never comes back through this class.
 */
package com.mirinex.wutongtai.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.model.SnsOrderPayModel;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;

import java.util.Map;

import thirdparty.wechat.sdk.open.api.WxApi;
import thirdparty.wechat.sdk.open.api.WxApiFactory;
import thirdparty.wechat.sdk.open.pay.WxPayRequest;


public class PayService {
    /**
     * Used both to register the app with the WeChat API and as the appId of each pay request.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public static void payWithAlipay(final Activity activity, final String orderInfo, final PayResultListener listener) {
        try {

            // Created on the calling thread, so that thread must have a Looper (normally the main
            // thread), and handleMessage then runs there, where the toasts can be shown.
            final Handler handler = new Handler() {
                @SuppressWarnings("unused")
                public void handleMessage(Message msg) {
                    // With a null listener every result is dropped, toasts included.
                    if (listener != null) {
                        if (msg != null && msg.obj != null) {
                            // Only what 1 is handled, so a message with any other what is ignored
                            // with no callback.
                            switch (msg.what) {
                                case 1:
                                    // Status strings map to callbacks: 9000 gives onComplete with
                                    // no toast; 8000 and 6004 give onComplete with the
                                    // order-processing toast; 4000, 6001 and 6002 give onError
                                    // with their own toasts; any other status gives onError(-1).
                                    // For example, "6001" shows the str_alipay_6001 text and calls
                                    // onError(6001).
                                    if (msg.obj.toString().equals("9000")) {//付款成功
                                        listener.onComplete(9000);
                                    } else if (msg.obj.toString().equals("8000")) {
                                        ToastUtil.showToast(activity, activity.getString(R.string.str_order_processing));
                                        listener.onComplete(8000);
                                    } else if (msg.obj.toString().equals("4000")) {
                                        ToastUtil.showToast(activity, activity.getString(R.string.str_alipay_4000));
                                        listener.onError(4000);
                                    } else if (msg.obj.toString().equals("6001")) {
                                        ToastUtil.showToast(activity, activity.getString(R.string.str_alipay_6001));
                                        listener.onError(6001);
                                    } else if (msg.obj.toString().equals("6002")) {
                                        ToastUtil.showToast(activity, activity.getString(R.string.str_alipay_6002));
                                        listener.onError(6002);
                                    } else if (msg.obj.toString().equals("6004")) {
                                        ToastUtil.showToast(activity, activity.getString(R.string.str_order_processing));
                                        listener.onComplete(6004);
                                    } else {
                                        ToastUtil.showToast(activity, activity.getString(R.string.str_net_abnormal));
                                        listener.onError(-1);
                                    }
                                    break;
                            }
                        } else {
                            // A missing status also reports onError(-1), but without a toast.
                            listener.onError(-1);
                        }
                    }
                }
            };


            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Logger.logVerbose("PayService", result.toString());
                    Logger.logVerbose("PayService", result.get("resultStatus"));

                    // payV2 returns only when the payment flow ends, so the status is posted to
                    // the Handler afterwards as the message object.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result.get("resultStatus");
                    handler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {

            e.printStackTrace();
            ToastUtil.showToast(activity, activity.getString(R.string.str_remote_call_failed));
        }
    }

    public static void payWithWeChat(Context context, SnsOrderPayModel.DataBean data) {

        if (data != null) {
            // A new API object is created and the app registered on every call, before the request
            // is sent.
            WxApi mWxApi = WxApiFactory.createApi(context, null);
            mWxApi.registerApp(WX_APP_ID);

            WxPayRequest req = new WxPayRequest();

            req.appId = WX_APP_ID;
            // Every field except appId is copied unchanged from the order data.
            req.partnerId = data.getPartnerId();
            req.prepayId = data.getPrepayId();
            req.timeStamp = data.getTimeStamp();
            req.packageValue = data.getPackageValue();
            req.nonceStr = data.getNonceStr();
            req.sign = data.getSign();

            mWxApi.sendRequest(req);

        } else {
            // Null order data shows a toast and sends no request.
            ToastUtil.showToast(context, context.getString(R.string.str_remote_call_failed));
        }

    }

    /**
     * In payWithAlipay each callback receives the status as an int, or -1 when the status is
     * missing or not recognized.
     */
    public interface PayResultListener {
        void onComplete(int payType);

        void onError(int payType);
    }
}
