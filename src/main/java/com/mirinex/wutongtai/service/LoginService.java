/*
 * Sends login, account-binding and H5 cookie requests to the app's server through HttpUtil.post,
 * and reports results by posting events on an event bus instead of returning values. Each network
 * method first checks connectivity, and when offline it posts a failed event at once. The response
 * callbacks record success and a message in onSuccess or onError, and onFinished posts the event,
 * so the event carries whatever the earlier callback recorded. Third-party flows authorize with a
 * ShareSDK platform first, then pass that platform's user id into loginThirdParty or bindGame with
 * a numeric source string.
 */
package com.mirinex.wutongtai.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.RegisterActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.api.AppConstants;
import com.mirinex.wutongtai.api.AppConstants.SharePlatform;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.BindGamEvent;
import com.mirinex.wutongtai.event.LoginOtherEvent;
import com.mirinex.wutongtai.event.LoginPhoneEvent;
import com.mirinex.wutongtai.model.UserInfo;
import com.mirinex.wutongtai.service.callback.AuthCallback;
import com.mirinex.wutongtai.util.Base64UrlEncoder;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.Md5Util;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;


public class LoginService {

    /*
     * 第三方快速登录
     */

    public static void loginThirdParty(final BaseFragmentActivity activity, final String uid, final String nickName, final String headImgUrl, final String source) {
        if (NetworkUtil.checkNetwork(activity)) {

            // Only uid and source go to the server; nickName and headImgUrl are kept only for the
            // failure case below.
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("source", String.valueOf(source));

            HttpUtil.post(activity, ApiUrls.LOGIN, params, new ResponseCallback() {
                // Per-request state that onSuccess or onError writes and onFinished reads; success
                // stays false and message stays empty until one of them runs.
                private boolean success = false;
                private String message = "";
                // Left null on success, so a successful LoginOtherEvent from this request carries
                // no extras.
                HashMap<String, String> extras;

                @Override
                public void onSuccess(String response) {
                    UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
                    // Login counts as successful only when the response parses, its code is 1 and
                    // data is present; for example, code 1 with null data takes the else branch
                    // and is reported as a failure.
                    if (userInfo != null && 1 == userInfo.code && userInfo.getData() != null) {
                        success = true;
                        UserPrefs.setLogin(activity,true);
                        UserPrefs.saveUserInfo(activity, userInfo.getData());
                    } else {

                        // On failure the whole third-party profile is packed into extras, so
                        // listeners of LoginOtherEvent receive uid, nickName, headImgUrl and
                        // source along with the failure.
                        extras = new HashMap<>();
                        extras.put("uid", uid);
                        extras.put("nickName", nickName);
                        extras.put("headImgUrl", headImgUrl);
                        extras.put("source", source);

                        success = false;
                        // If the response does not parse, the message becomes an empty string
                        // rather than null.
                        message = userInfo != null ? userInfo.desc : "";
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    success = false;
                    // The message is the throwable's own text, which can be null.
                    message = throwable.getMessage();
                }

                @Override
                public void onFinished() {
                    // Runs after onSuccess or onError, so the event reflects the outcome those
                    // callbacks recorded.
                    EventBusHolder.getEventBus().post(new LoginOtherEvent(success, extras, message));
                }
            });


        } else {
            // Offline, no request is made, and a LoginPhoneEvent rather than a LoginOtherEvent
            // goes out on EventBus.getDefault() instead of through EventBusHolder.
            EventBus.getDefault().post(new LoginPhoneEvent(false, null, activity.getString(R.string.hint_not_net)));
        }
    }

    /*
     * H5 cookie同步
     */

    public static void syncH5Cookies(final Context context, String uid, String mallSign) {
        // Sends the memberId and token stored in UserPrefs, with uid as userName; offline the
        // method does nothing.
        if (NetworkUtil.checkNetwork(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("memberId", UserPrefs.getMemberId(context));
            params.put("token", UserPrefs.getToken(context));
            params.put("userName", uid);
            params.put("mallSign", mallSign);

            HttpUtil.post(context, ApiUrls.H5_COOKIE_SYNC, params, new ResponseCallback() {

                @Override
                public void onSuccess(String response) {

                    try {
                        JSONObject object = JSON.parseObject(response);

                        // Only code 1 updates the cookie, which is written both to
                        // AppConstants.defaultText for in-memory use and to the h5_cookies
                        // preference. A missing code or data object throws, and the catch below
                        // swallows it.
                        if (1 == object.getInteger("code")) {
                            String cookie = object.getJSONObject("data").getString("cookie");
                            AppConstants.defaultText = cookie;
                            Logger.logError("LoginService", "SP_H5_COOKIES updated");
                            UserPrefs.putString(context, "h5_cookies", cookie);
                            Logger.logVerbose("LoginService", "cookies updated"
                                    + ";;time=" + System.currentTimeMillis());
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Errors and completion are ignored, so a failed sync leaves any previously stored
                // cookie in place.
                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /*
     * 手机，邮箱登录
     */
    public static void loginByPhone(BaseFragmentActivity activity, String phone, String passWord) {
        if (NetworkUtil.checkNetwork(activity)) {

            HashMap<String, String> params = new HashMap<>();
            params.put("phone", phone.trim());
            params.put("passWord", Base64UrlEncoder.encode(passWord));

            // The account text picks the source: a phone number sends "1" and an email sends "5".
            // Anything else shows a toast and returns with no request and no event.
            if (StringUtil.isPhoneNumber(phone)) {
                params.put("source", "1");
            } else if (StringUtil.isEmail(phone)) {
                params.put("source", "5");
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.str_phone_email_true));
                return;
            }

            // LoginResponseHandler handles the result, including the redirect to the binding
            // screen when the account's username is not a phone number.
            HttpUtil.post(activity, ApiUrls.LOGIN, params, new LoginResponseHandler(activity));

        } else {
            EventBus.getDefault().post(new LoginPhoneEvent(false, null, activity.getString(R.string.hint_not_net)));
        }
    }

    /**
     * 手机验证码登录
     */

    public static void loginByPhoneCaptcha(BaseFragmentActivity activity, String phone, String captcha, String imgCode, String codeKey) {
        if (NetworkUtil.checkNetwork(activity)) {

            HashMap<String, String> params = new HashMap<>();
            params.put("phone", phone.trim());
            params.put("phoneCaptcha", captcha);
            // Captcha login is phone-based, so source is fixed at "1".
            params.put("source", "1");
            params.put("imgCode", imgCode);
            params.put("codeKey", codeKey);
            // codeKeySign is derived from codeKey with Md5Util.md5ImageCode and sent together with
            // it and imgCode.
            params.put("codeKeySign", Md5Util.md5ImageCode(codeKey));

            HttpUtil.post(activity, ApiUrls.LOGIN, params, new LoginResponseHandler(activity));

        } else {
            EventBus.getDefault().post(new LoginPhoneEvent(false, null, activity.getString(R.string.hint_not_net)));
        }
    }


    /**
     * Posts the caller's params unchanged to LOGIN_WITH_PARAMS and, like loginThirdParty, stores
     * the user data on success; the outcome reaches listeners only through a LoginOtherEvent.
     */
    public static void loginWithParams(final Context context, HashMap<String, String> params, LoginCallback callback) {
        if (NetworkUtil.checkNetwork(context)) {

            HttpUtil.post(context, ApiUrls.LOGIN_WITH_PARAMS, params, new ResponseCallback() {
                private boolean success = false;
                private String message = "";
                // Never assigned in this callback, so every LoginOtherEvent posted from this
                // method has null extras.
                HashMap<String, String> extras;

                @Override
                public void onSuccess(String response) {
                    UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
                    if (userInfo != null && 1 == userInfo.code && userInfo.getData() != null) {
                        success = true;
                        UserPrefs.setLogin(context,true);
                        UserPrefs.saveUserInfo(context, userInfo.getData());
                    } else {
                        success = false;
                        message = userInfo != null ? userInfo.desc : "";
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    success = false;
                    message = throwable.getMessage();
                }

                @Override
                public void onFinished() {
                    EventBusHolder.getEventBus().post(new LoginOtherEvent(success, extras, message));
                }
            });


        } else {
            EventBus.getDefault().post(new LoginPhoneEvent(false, null, context.getString(R.string.hint_not_net)));
        }
    }

    /**
     * Declares no methods; it only gives the callback parameter of loginWithParams its type.
     */
    public interface LoginCallback {
    }

    /*
     * 实现登录业务核心
     */
    static class LoginResponseHandler implements ResponseCallback {

        /**
         * A new handler is created for each request in loginByPhone and loginByPhoneCaptcha, so
         * this state never carries over from one request to the next.
         */
        private boolean success = false;
        private String message = "";

        /**
         * Stays null unless the response has code 1 and data, and the posted event carries it even
         * when binding is still needed.
         */
        private UserInfo.DataBean userData = null;

        private Context context;

        public LoginResponseHandler(BaseFragmentActivity activity) {
            // The activity is kept as a Context so startActivity can open the binding screen.
            this.context = activity;
        }

        @Override
        public void onSuccess(String response) {
            UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
            if (userInfo != null && 1 == userInfo.code && userInfo.getData() != null) {
                // On a valid response the user data is kept, but the account counts as logged in
                // only when its username is a non-empty phone number.
                userData = userInfo.getData();

                /**
                 * 判断是否绑定过手机号码
                 */
                if (!TextUtils.isEmpty(userData.getUsername()) && StringUtil.isPhoneNumber(userData.getUsername())) {

                    success = true;
                    // x.app() supplies the application context used to load the success text.
                    message = x.app().getString(R.string.login_success);

                    UserPrefs.setLogin(context, true);
                    UserPrefs.saveUserInfo(context, userData);
                } else {
                    //到绑定页面
                    Intent intent = new Intent(context, RegisterActivity.class);
                    // In the binding branch nothing is saved and success stays false;
                    // RegisterActivity opens with both bind flags and the memberId as a string,
                    // for example memberId 42 is sent as "42".
                    intent.putExtra("bind_phone", true);
                    intent.putExtra("bind_email", true);
                    intent.putExtra("memberId", String.valueOf(userData.getMemberId()));
                    context.startActivity(intent);
                }

            } else {
                success = false;
                message = userInfo != null ? userInfo.desc : "";
            }
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            success = false;
            message = throwable.getMessage();
        }

        @Override
        public void onFinished() {
            // One LoginPhoneEvent reports every outcome: success (true, data, success text),
            // binding needed (false, data, empty message), server failure (false, null, desc) or
            // request error (false, null, throwable message).
            EventBusHolder.getEventBus().post(new LoginPhoneEvent(success, userData, message));
        }
    }

    /**
     * 调起第三方授权登录
     */
    public static void authorizeThirdParty(final BaseFragmentActivity activity, final SharePlatform platformType, final AuthCallback callback) {
        // One listener serves all three platforms, and platformType decides which profile field
        // becomes the uid.
        PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Logger.logDebug("login", "onCompleteuserid==" + platform.getDb().getUserId()
                        + ";;nickname==" + platform.getDb().getUserName()
                        + ";;icon=="
                        + platform.getDb().getUserIcon() + ";;uuid" + platform.getDb().get("unionid"));
                // WeChat logins use the unionid from the platform database as uid with source "2",
                // while QQ and Sina Weibo use the platform user id with "3" and "4".
                if (platformType == SharePlatform.WEIXIN) {

                    loginThirdParty(activity, platform.getDb().get("unionid"), platform.getDb().getUserName(),
                            platform.getDb().getUserIcon(), "2");

                } else if (platformType == SharePlatform.QQ) {

                    loginThirdParty(activity, platform.getDb().getUserId(), platform.getDb().getUserName(),
                            platform.getDb().getUserIcon(), "3");

                } else if (platformType == SharePlatform.SINA) {
                    loginThirdParty(activity, platform.getDb().getUserId(), platform.getDb().getUserName(),
                            platform.getDb().getUserIcon(), "4");
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.logError("otherLogin", "onError");
                // Authorization failure and cancellation are reported as LoginPhoneEvent, not
                // LoginOtherEvent, each with its own message.
                EventBusHolder.getEventBus().post(new LoginPhoneEvent(false, null, activity.getString(R.string.authorization_failure)));
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Logger.logError("login", "onCancel");
                EventBusHolder.getEventBus().post(new LoginPhoneEvent(false, null, activity.getString(R.string.authorization_exit)));
            }
        };
        // Any SharePlatform value other than these three matches no case, so nothing is authorized
        // and no event is posted.
        switch (platformType) {
            case WEIXIN:
                Platform wxPlatform = ShareSDK.getPlatform(activity, Wechat.NAME);
                wxPlatform.setPlatformActionListener(listener);
                wxPlatform.authorize();
                break;
            case QQ:
                Platform qqPlatform = ShareSDK.getPlatform(activity, QQ.NAME);
                qqPlatform.setPlatformActionListener(listener);
                qqPlatform.authorize();
                break;
            case SINA:

                Platform sinaPlatform = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
                // A still-valid Sina Weibo authorization is removed first, so authorize() does not
                // reuse the previous account.
                if (sinaPlatform.isAuthValid()) {
                    sinaPlatform.removeAccount(true);
                }
                sinaPlatform.setPlatformActionListener(listener);
                sinaPlatform.SSOSetting(false);
                sinaPlatform.authorize();

                break;
        }
    }

    /**
     * 绑定第三方账号
     */
    public static void bindGame(final BaseFragmentActivity activity, final String uid, final String source, final int type) {
        // Binds a third-party account to the logged-in member, using the memberId and token stored
        // in UserPrefs.
        if (NetworkUtil.checkNetwork(activity)) {

            HashMap<String, String> params = new HashMap<>();
            params.put("memberId", UserPrefs.getMemberId(activity));
            params.put("token", UserPrefs.getToken(activity));
            params.put("uid", uid);
            params.put("source", source);
            params.put("type", String.valueOf(type));

            HttpUtil.post(activity, ApiUrls.BIND_GAME, params, new ResponseCallback() {
                private boolean success = false;
                private String message = "";

                @Override
                public void onSuccess(String response) {
                    UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
                    // Unlike login, success needs only code 1 and does not check data; the
                    // server's desc becomes the message either way.
                    if (userInfo != null && 1 == userInfo.code) {
                        success = true;
                        message = userInfo.desc;
                    } else {
                        success = false;
                        message = userInfo != null ? userInfo.desc : "";
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    success = false;
                    // Any request error is reported with the no-network text, whatever the actual
                    // cause.
                    message = activity.getString(R.string.hint_not_net);
                }

                @Override
                public void onFinished() {
                    // The event repeats source and type so listeners can tell which binding
                    // finished.
                    EventBusHolder.getEventBus().post(new BindGamEvent(success, source, type, message));
                }
            });


        } else {
            // Offline, the event carries a null source but keeps the caller's type.
            EventBus.getDefault().post(new BindGamEvent(false, null, type, activity.getString(R.string.hint_not_net)));
        }
    }

    /*
     * 第三方授权绑定
     */

    public static void bindThirdParty(final BaseFragmentActivity activity, final SharePlatform platformType) {
        PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Logger.logDebug("login", "onCompleteuserid==" + platform.getDb().getUserId()
                        + ";;nickname==" + platform.getDb().getUserName()
                        + ";;icon=="
                        + platform.getDb().getUserIcon() + ";;uuid" + platform.getDb().get("unionid"));
                // Every platform binds with type 1, and uid and source follow the same mapping as
                // in authorizeThirdParty.
                if (platformType == SharePlatform.WEIXIN) {

                    bindGame(activity, platform.getDb().get("unionid"), "2", 1);

                } else if (platformType == SharePlatform.QQ) {

                    bindGame(activity, platform.getDb().getUserId(), "3", 1);

                } else if (platformType == SharePlatform.SINA) {

                    bindGame(activity, platform.getDb().getUserId(), "4", 1);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.logError("otherLogin", "onError");
                // Failures and cancellations post BindGamEvent with a null source and type 0,
                // unlike the type 1 used after a successful authorization.
                EventBusHolder.getEventBus().post(new BindGamEvent(false, null, 0, activity.getString(R.string.authorization_failure)));
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Logger.logError("login", "onCancel");
                EventBusHolder.getEventBus().post(new BindGamEvent(false, null, 0, activity.getString(R.string.authorization_exit)));
            }
        };
        switch (platformType) {
            case QQ:
                Platform qqPlatform = ShareSDK.getPlatform(activity, QQ.NAME);
                qqPlatform.setPlatformActionListener(listener);
                qqPlatform.authorize();
                break;
            case WEIXIN:
                Platform wxPlatform = ShareSDK.getPlatform(activity, Wechat.NAME);
                wxPlatform.setPlatformActionListener(listener);
                wxPlatform.authorize();
                break;
            case SINA:
                Platform sinaPlatform = ShareSDK.getPlatform(activity, SinaWeibo.NAME);

                // As in authorizeThirdParty, an existing Sina Weibo authorization is dropped
                // before authorizing again.
                if (sinaPlatform.isAuthValid()) {
                    sinaPlatform.removeAccount(true);
                }
                sinaPlatform.setPlatformActionListener(listener);
                sinaPlatform.SSOSetting(false);
                sinaPlatform.authorize();
                break;

        }
    }

    /**
     * Uses the memberId and token passed in rather than reading them from UserPrefs; offline it
     * does nothing, so the local cookies stay as they are.
     */
    public static void logoutH5Cookies(final Context context, String memberId, String token) {
        if (NetworkUtil.checkNetwork(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("memberId", memberId);
            params.put("token", token);
            HttpUtil.post(context, ApiUrls.H5_COOKIE_LOGOUT, params, new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onFinished() {
                    // Clearing happens in onFinished, so the in-memory and stored cookies are
                    // emptied whether the request succeeded or failed.
                    AppConstants.defaultText="";
                    Logger.logError("LoginService", "SP_H5_COOKIES====null");
                    UserPrefs.putString(context, "h5_cookies", "");

                }
            });
        }
    }
}
