/*
 * Fetches the ads for one position id by posting to the advertise endpoint, and passes the parsed
 * list to an AdvertiseCallback. Every outcome ends in onServiceSuccess. The caller gets the data
 * list only when the response parses with code 1 and a non-empty list, and gets null in every
 * other case, including network errors.
 */
package com.mirinex.wutongtai.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.AdvertiseModel;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.callback.ResponseCallback;

import java.util.HashMap;
import java.util.List;

public class AdvertiseRequester {

    public static void requestAdvertise(final Context context, String positionId, final AdvertiseCallback callback) {

        // The method does not return when offline, so after the toast the post below is still
        // attempted.
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showToast(context, context.getString(R.string.hint_not_net));
        }

        HashMap<String, String> advertiseParams = new HashMap<>();
        advertiseParams.put("positionId", positionId);

        HttpUtil.post(context, ApiUrls.advertise, advertiseParams, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {

                AdvertiseModel model = JSON.parseObject(result, AdvertiseModel.class);

                // A null model, any code other than 1, a null list and an empty list all give
                // null, so the callback cannot tell a failure apart from having no ads.
                if (model != null && 1 == model.code && model.getData() != null && model.getData().size() > 0) {
                    callback.onServiceSuccess(model.getData());
                } else {
                    callback.onServiceSuccess(null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors go through the same success method with null, so the callback has one
                // path to handle.
                callback.onServiceSuccess(null);
            }

            @Override
            public void onFinished() {

            }
        });
    }


    public interface AdvertiseCallback {
        void onServiceSuccess(List<AdvertiseModel.DataBean> result);
    }
}
