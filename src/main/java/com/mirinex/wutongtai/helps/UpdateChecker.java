/*
 * Asks the server for update info, sending the stored sign value. When the response parses with
 * code 1 and non-null data, the city code it carries is saved; if the server's sign is also
 * greater than the stored ignore value, UpdateActivity opens with that data. Errors and completion
 * are ignored.
 */
package com.mirinex.wutongtai.helps;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.activity.UpdateActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.UpdateModel;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class UpdateChecker {
    public static void checkUpdate(final Context context){
        Map<String,String> params=new HashMap<>();
        params.put("sign",String.valueOf(UserPrefs.getSign(context)));
        HttpUtil.request(context,ApiUrls.CHECK_UPDATE,params,new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                UpdateModel updateModel= JSON.parseObject(result, UpdateModel.class);
                // Any other response, including an unparsable one, leaves everything unchanged.
                if (updateModel!=null&&updateModel.code==1&&updateModel.getData()!=null){
                    // The city code is saved whether or not an update screen follows.
                    UserPrefs.saveCityCode(context,updateModel.getData().getCityCode());//保存城市code
                    // For example, a server sign of 12 against a stored value of 11 opens the
                    // update screen; 11 or less does not.
                    if (updateModel.getData().getSign()>UserPrefs.getIgnore(context)){
                        Intent intent=new Intent(context, UpdateActivity.class);
                        // The data object travels as an intent extra, so its type must be
                        // Serializable or Parcelable.
                        intent.putExtra("update_version",updateModel.getData());
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
