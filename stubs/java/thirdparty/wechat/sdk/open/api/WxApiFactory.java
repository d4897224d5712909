package thirdparty.wechat.sdk.open.api;

import android.content.Context;

/**
 * Stand-in for the WeChat open SDK's API factory (billing; the vendor's library can't be had and is
 * not rebuilt). The WxApi it makes never pays.
 */
public class WxApiFactory {

    public static WxApi createApi(Context context, Object appId) {
        return new WxApi();
    }
}
