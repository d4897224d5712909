package thirdparty.wechat.sdk.open.pay;

/**
 * Stand-in for the WeChat open SDK's pay request (billing; see WxApi): the fields the app fills in.
 */
public class WxPayRequest {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
