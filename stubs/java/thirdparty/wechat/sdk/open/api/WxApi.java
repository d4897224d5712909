package thirdparty.wechat.sdk.open.api;

import android.util.Log;

import thirdparty.wechat.sdk.open.pay.WxPayRequest;

/**
 * Stand-in for the WeChat open SDK's API (billing; the vendor's library can't be had and is not
 * rebuilt). Nothing pays: registerApp only notes the id, sendRequest only logs the request, and no
 * payment result ever comes back, so an order paid this way stays unpaid.
 */
public class WxApi {
    private String appId;

    public void registerApp(String appId) {
        this.appId = appId;
    }

    public void sendRequest(WxPayRequest request) {
        Log.d("WxApi", "not paid (stand-in): app " + appId + ", prepay " + request.prepayId);
    }
}
