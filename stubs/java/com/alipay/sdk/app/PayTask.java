package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask (billing; the vendor's library can't be had and is not rebuilt). It
 * never pays: payV2 answers at once with resultStatus "6001", the status the app reads as "the user
 * cancelled, not paid".
 */
public class PayTask {
    public PayTask(Activity activity) {
        // no payment screen is shown
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Log.d("PayTask", "not paid (stand-in): " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "not paid: Alipay is not available in this build");
        return result;
    }
}
