/*
 * Wraps the phone-verification HTTP calls: sending SMS codes, checking them, logging in with them
 * and fetching image captchas. Each method first checks connectivity with NetworkUtil, builds a
 * map of form fields, posts it with HttpUtil to an ApiUrls endpoint and parses the reply with
 * fastjson into a model whose code 1 means success. Results go back through one of two callback
 * interfaces whose onSuccess is called for failures too, with state false. Every request that
 * sends a codeKey also sends a codeKeySign computed from that key by Md5Util.md5ImageCode, and
 * several methods show toasts themselves.
 */
package com.mirinex.wutongtai.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.event.LoginPhoneEvent;
import com.mirinex.wutongtai.model.ImgCodeModel;
import com.mirinex.wutongtai.model.SmsCheckModel;
import com.mirinex.wutongtai.model.UserInfo;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.Md5Util;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;

import java.util.HashMap;

public class VerifyService {
    /**
     * state is true only when the server code is 1; response is then the parsed model, otherwise
     * null.
     */
    public interface ImgCodeCallback {
        void onSuccess(boolean state, ImgCodeModel response);
    }

    /**
     * Called for both outcomes. desc means different things per method: an error text, a member id
     * or an enroll status; ticketToken is filled only by verifyPhoneCode and is "" elsewhere.
     */
    public interface VerifyCallback {
        void onSuccess(boolean state, boolean isRegistered, String desc, String ticketToken);
    }

    /**
     * Without network it only toasts and returns, so callback never runs. codeKey is
     * String.valueOf(ticketId), which turns a null ticketId into the text "null", while the
     * signature is computed from the raw ticketId. phone must be non-null because it is trimmed.
     */
    public static void sendSmsCode(final Context context, String phone, String imgCode, int scene, String ticketId, final VerifyCallback callback) {
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showToast(context, context.getString(R.string.hint_not_net));
            return;
        }

        HashMap<String, String> params = new HashMap();
        params.put("username", phone.trim());
        if (!TextUtils.isEmpty(imgCode)) {
            params.put("imgCode", imgCode);
        }
        params.put("scene", String.valueOf(scene));
        params.put("codeKey", String.valueOf(ticketId));
        params.put("codeKeySign",Md5Util.md5ImageCode(ticketId));
        String url = ApiUrls.SEND_SMS_CODE;
        // Scenes 6, 7 and 8 go to the ticket endpoint, every other scene to the plain one; for
        // example scene 7 posts to SEND_SMS_CODE_WITH_TICKET and scene 1 to SEND_SMS_CODE.
        if (6 == scene || 7 == scene || 8 == scene) {
            url = ApiUrls.SEND_SMS_CODE_WITH_TICKET;
        }
        HttpUtil.post(context, url, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                BaseBean obj = JSON.parseObject(response, BaseBean.class);
                // When parsing yields null the caller is not called back at all; only a toast
                // appears.
                if (obj == null) {
                    ToastUtil.showToast(context, context.getString(R.string.data_error));
                    return;
                }
                if (obj.code == 1) {
                    callback.onSuccess(true, false, "", "");
                } else {
                    callback.onSuccess(false, false, "", "");
                }
                // The server's desc is toasted for both success and failure, after the callback
                // has run.
                ToastUtil.showToast(context, obj.desc);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // A request error reports the data_error text in desc, whereas the other two send
                // methods report net_fail.
                callback.onSuccess(false, false, context.getString(R.string.data_error), "");
                ToastUtil.showToast(context, context.getString(R.string.data_error));
            }

            // onFinished does nothing in any request of this class; all results come through
            // onSuccess or onError.
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Delegates to verifyPhoneCode with an empty eventId, so no memberId is sent. By position,
     * username fills the uid slot (sent as phone), uid fills the verify slot and scene is sent as
     * source.
     */
    public static void sendSmsCodeForUid(final Context context, String username, String uid, final int scene, String imgCode, String codeKey, VerifyCallback callback) {
        verifyPhoneCode(context, "", username, uid, scene, imgCode, codeKey, callback);
    }

    /**
     * Always posts to the ticket endpoint. Unlike sendSmsCode, ticketId is sent under its own key,
     * and randstr becomes codeKey and the input of the signature.
     */
    public static void sendSmsCodeWithTicket(final Context context, String phone, String imgCode, int scene, String ticketId, String randstr, final VerifyCallback callback) {
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showToast(context, context.getString(R.string.hint_not_net));
            return;
        }

        HashMap<String, String> params = new HashMap();
        params.put("username", phone.trim());
        if (!TextUtils.isEmpty(imgCode)) {
            params.put("imgCode", imgCode);
        }
        params.put("scene", String.valueOf(scene));
        params.put("ticketId", ticketId);
        params.put("codeKey", String.valueOf(randstr));
        params.put("codeKeySign",Md5Util.md5ImageCode(randstr));
        HttpUtil.post(context, ApiUrls.SEND_SMS_CODE_WITH_TICKET, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                BaseBean obj = JSON.parseObject(response, BaseBean.class);
                if (obj == null) {
                    ToastUtil.showToast(context, context.getString(R.string.data_error));
                    return;
                }
                if (obj.code == 1) {
                    callback.onSuccess(true, false, "", "");
                } else {
                    callback.onSuccess(false, false, "", "");
                }
                // As in sendSmsCode, a null parse skips the callback, and desc is toasted after
                // the callback.
                ToastUtil.showToast(context, obj.desc);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                callback.onSuccess(false, false, context.getString(R.string.net_fail), "");
                ToastUtil.showToast(context, context.getString(R.string.net_fail));

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Always posts to SEND_SMS_CODE and parses the reply as SmsCheckModel, so the isRegistered
     * slot of the callback can carry the server's isBind value.
     */
    public static void sendSmsCodeWithSource(final Context context, String phone, String imgCode, int scene, String uid, String source, String codeKey, VerifyCallback callback) {
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showToast(context, context.getString(R.string.hint_not_net));
            return;
        }

        HashMap<String, String> params = new HashMap();
        params.put("username", phone.trim());
        if (!TextUtils.isEmpty(imgCode)) {
            params.put("imgCode", imgCode);
        }
        params.put("scene", String.valueOf(scene));

        // source and uid are sent only when non-empty, so the server sees them absent rather than
        // blank.
        if (null != source && !TextUtils.isEmpty(source)) {
            params.put("source", source);
        }

        if (null != uid && !TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }

        params.put("codeKey", String.valueOf(codeKey));
        params.put("codeKeySign",Md5Util.md5ImageCode(codeKey));
        HttpUtil.post(context, ApiUrls.SEND_SMS_CODE, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                SmsCheckModel obj = JSON.parseObject(response, SmsCheckModel.class);
                if (obj == null) {
                    ToastUtil.showToast(context, context.getString(R.string.data_error));
                    return;
                }
                boolean isBind = false;
                // A reply without data makes getData() null and throws here; the catch logs it and
                // isBind stays false, so the code check below still runs.
                try {
                    isBind = (obj.getData().getIsBind() == 1);
                } catch (Exception e) {
                    Logger.logError("SmsService", e.getMessage());
                }
                if (obj.code == 1) {
                    // isBind is passed on even when code is not 1, since it was read before the
                    // code check.
                    callback.onSuccess(true, isBind, "", "");
                } else {
                    callback.onSuccess(false, isBind, "", "");
                }
                ToastUtil.showToast(context, obj.desc);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                callback.onSuccess(false, false, context.getString(R.string.net_fail), "");
                ToastUtil.showToast(context, context.getString(R.string.net_fail));

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 验证短信验证码
     */
    public static void verifyPhoneCode(final Context context, String eventId, String uid, String verify, int scene, String imgCode, String codeKey, VerifyCallback callback) {
        // Unlike the send methods, it shows no toast on a reply; every outcome except missing
        // network reaches the callback, including a null parse.
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showToast(context, context.getString(R.string.hint_not_net));
            return;
        }

        HashMap<String, String> params = new HashMap();
        // uid is sent as phone and scene as source; eventId becomes memberId only when non-empty.
        // uid and verify must be non-null because they are trimmed.
        params.put("phone", uid.trim());
        params.put("verify", verify.trim());
        params.put("source", String.valueOf(scene));
        if (!TextUtils.isEmpty(eventId)) {
            params.put("memberId", eventId);
        }
        params.put("imgCode", imgCode);
        params.put("codeKey", codeKey);
        params.put("codeKeySign",Md5Util.md5ImageCode(codeKey));
        HttpUtil.post(context, ApiUrls.VERIFY_PHONE_CODE, params,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {

                        SmsCheckModel obj = JSON.parseObject(response, SmsCheckModel.class);
                        if (obj == null) {
                            callback.onSuccess(false, false, context.getString(R.string.data_error), "");
                            return;
                        }
                        if (obj.code == 1) {
                            int isSetPwd = 0;
                            int memberId = 0;
                            // These defaults cover a success reply without data: the callback then
                            // gets isRegistered false, desc "0" and ticketToken "0".
                            String ticketToken = "0";
                            if (obj.getData() != null) {
                                isSetPwd = obj.getData().getIsBind();
                                memberId = obj.getData().getMemberId();
                                ticketToken = obj.getData().getToken();
                            }
                            // Example: data with isBind 1, memberId 42 and token "t" gives
                            // onSuccess(true, true, "42", "t"); isBind 0 gives the same with
                            // false.
                            if (isSetPwd == 1) {
                                callback.onSuccess(true, true, String.valueOf(memberId), ticketToken);
                            } else {
                                callback.onSuccess(true, false, String.valueOf(memberId), ticketToken);
                            }
                        } else {
                            // On a failed code the server's desc is handed to the caller instead
                            // of a member id, and the token is "".
                            callback.onSuccess(false, false, obj.desc, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        callback.onSuccess(false, false, context.getString(R.string.net_fail), "");

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * 通过短信验证码登录
     */
    public static void loginWithSmsCode(final Context context, String phone, String smsCode,
                                        String identifier, String ticket, String randstr, String imgCode, String codeKey, final VerifyCallback callback) {
        // Without network it only toasts and returns; the callback does not run. phone and smsCode
        // must be non-null because they are trimmed.
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showToast(context, context.getString(R.string.hint_not_net));
            return;
        }

        HashMap<String, String> params = new HashMap();
        // identifier is sent as isLogin, ticket as eventId and randstr as ticketId; codeKey is
        // signed like the other requests.
        params.put("username", phone.trim());
        params.put("verify", smsCode.trim());
        params.put("isLogin", identifier);
        params.put("eventId", ticket);
        params.put("isLogin", identifier);
        params.put("imgCode", imgCode);
        params.put("codeKey", codeKey);
        params.put("codeKeySign",Md5Util.md5ImageCode(codeKey));
        params.put("ticketId", randstr);
        HttpUtil.post(context, ApiUrls.LOGIN_WITH_SMS_CODE, params,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        UserInfo obj = JSON.parseObject(response, UserInfo.class);
                        if (obj == null) {
                            callback.onSuccess(false, false, context.getString(R.string.data_error), "");
                            return;
                        }
                        if (obj.code == 1) {
                            if (obj.getData() != null) {
                                // The login flag and user info are stored and H5 cookies synced
                                // before LoginPhoneEvent is posted and before the callback runs,
                                // so those stored values are in place when either reacts. A
                                // success reply without data skips all of this yet still reports
                                // success.
                                UserPrefs.setLogin(context, true);
                                UserPrefs.saveUserInfo(context, obj.getData());
                                LoginService.syncH5Cookies(context, "", "");
                                EventBusHolder.getInstance().post(new LoginPhoneEvent(true, obj.getData(),""));
                            }
                            // desc carries the enroll status as text, e.g. 1 becomes "1", or "" without data.
                            callback.onSuccess(true, false, obj.getData() != null ? obj.getData().getIsEnrollStatus() + "" : "", "");
                        } else {
                            // A failed code passes the server's desc; no toast is shown here.
                            callback.onSuccess(false, false, obj.desc, "");
                        }

                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        callback.onSuccess(false, false, context.getString(R.string.net_fail), "");

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * Unlike the SMS methods, the callback also fires when there is no network, with false and
     * null. It sends memberId and the login token stored in UserPrefs, and no codeKey.
     */
    public static void fetchImgCode(final Context context, String memberId, int scene, float imgWidth,float imgHeight, final ImgCodeCallback callback) {

        if (!NetworkUtil.checkNetwork(context)) {
            callback.onSuccess(false, null);
            ToastUtil.showToast(context, context.getString(R.string.hint_not_net));
            return;
        }

        HashMap<String, String> params = new HashMap();
        params.put("memberId", memberId);
        params.put("token", UserPrefs.getToken(context));
        params.put("scene", String.valueOf(scene));
        // Sizes are sent only when positive; for example imgHeight 0 is left out, and 120f is sent
        // as "120.0" by String.valueOf.
        if(0 < imgHeight){
            params.put("imgHeight", String.valueOf(imgHeight));
        }
        if(0 < imgWidth){
            params.put("imgWidth", String.valueOf(imgWidth));
        }
        HttpUtil.post(context, ApiUrls.FETCH_IMG_CODE, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                ImgCodeModel obj = JSON.parseObject(response, ImgCodeModel.class);
                if (obj == null) {
                    ToastUtil.showToast(context, context.getString(R.string.data_error));
                    // A null parse still reaches the callback here, with false and null, unlike
                    // the SMS send methods.
                    callback.onSuccess(false, null);
                    return;
                }
                if (obj.code == 1) {
                    callback.onSuccess(true, obj);
                } else {
                    callback.onSuccess(false, null);
                }
                // The server's desc is toasted after the callback whatever the code was.
                ToastUtil.showToast(context, obj.desc);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                callback.onSuccess(false, null);
                ToastUtil.showToast(context, context.getString(R.string.data_error));

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Follows the same flow as fetchImgCode but is keyed by phone and sends the current image code
     * with a signed codeKey instead of member id, token and sizes. The callback also fires without
     * network.
     */
    public static void fetchImgCodeForPhone(final Context context, String phone, int scene,String imgCode, String codeKey, final ImgCodeCallback callback) {

        if (!NetworkUtil.checkNetwork(context)) {
            callback.onSuccess(false, null);
            ToastUtil.showToast(context, context.getString(R.string.hint_not_net));
            return;
        }

        HashMap<String, String> params = new HashMap();
        params.put("phone", phone);
        params.put("scene", String.valueOf(scene));
        params.put("imgCode", imgCode);
        params.put("codeKey", codeKey);
        params.put("codeKeySign",Md5Util.md5ImageCode(codeKey));
        HttpUtil.post(context, ApiUrls.FETCH_IMG_CODE_FOR_PHONE, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                ImgCodeModel obj = JSON.parseObject(response, ImgCodeModel.class);
                if (obj == null) {
                    ToastUtil.showToast(context, context.getString(R.string.data_error));
                    callback.onSuccess(false, null);
                    return;
                }
                if (obj.code == 1) {
                    // The parsed model reaches the caller only on code 1; other codes give null,
                    // and desc is toasted afterwards.
                    callback.onSuccess(true, obj);
                } else {
                    callback.onSuccess(false, null);
                }
                ToastUtil.showToast(context, obj.desc);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // Request errors report false and null and show the data_error text, the same as
                // fetchImgCode.
                callback.onSuccess(false, null);
                ToastUtil.showToast(context, context.getString(R.string.data_error));

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
