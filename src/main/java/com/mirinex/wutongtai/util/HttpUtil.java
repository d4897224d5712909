/*
 * Sends the app's API requests through OkGo and optionally keeps their results in the DbHelper
 * cache, which the caching methods share. Most request methods first merge device and app fields
 * from addCommonParams into the parameter map and build a cache key from the URL plus those
 * entries. They then add timeStamp and netType and sign the whole map into privateSign before
 * sending. In the caching paths the body is parsed as BaseBean: code 1 is the only code stored,
 * 999 leads to a toast and logout instead of onSuccess, and any other code is passed on unchanged.
 * While offline those paths answer from a stored result if one exists, and the expiry variants
 * also answer from a fresh stored result while online.
 */
package com.mirinex.wutongtai.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.cache.DbHelper;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.helps.LogoutHelper;
import com.mirinex.wutongtai.model.ApiCacheResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Every method is static and no field is declared, so all state between calls lives in the
 * DbHelper cache under the key strings built per request.
 */
public class HttpUtil {

    /**
     * get 请求不加入缓存
     */
    public static void get(Context context, String url, HashMap<String, String> paramMap, ResponseCallback callback) {
        // cacheState is false, so nothing is saved here, but getAndCache still answers from a
        // result stored earlier under the same key when the device is offline.
        getAndCache(context, url, paramMap, false, callback);
    }

    /**
     * post 请求不加入缓存
     */
    public static void post(Context context, String url, HashMap<String, String> paramMap, ResponseCallback callback) {
        // The application context is passed on, so the OkGo tag for this request is the
        // application context rather than the caller's context.
        postAndCache(context.getApplicationContext(), url, paramMap, false, callback);
    }

    /**
     * post 请求，cacheState为true时缓存返回结果
     */
    public static void post(Context context, String url, HashMap<String, String> paramMap, boolean cacheState, ResponseCallback callback) {
        // cacheState only decides whether a code-1 body is saved, and the tag is again the
        // application context.
        postAndCache(context.getApplicationContext(), url, paramMap, cacheState, callback);
    }

    /**
     * get 请求，自定义缓存时间(秒)
     */
    public static void get(Context context, String url, HashMap<String, String> paramMap, boolean cacheState, int expiry, ResponseCallback callback) {
        // getWithCacheExpiry may answer from the cache with no network call while the stored
        // result is younger than expiry seconds.
        getWithCacheExpiry(context, url, paramMap, cacheState, expiry, callback);
    }

    /**
     * post 请求，参数为Map
     */
    public static void request(Context context, String url, Map<String, String> paramMap, ResponseCallback callback) {
        // The map is copied, so the common fields and signing fields are written into the copy and
        // not into the caller's Map; a null map stays null here and is replaced by a new map in
        // addCommonParams.
        post(context, url, paramMap == null ? null : new HashMap<String, String>(paramMap), callback);
    }

    /**
     * post 请求，cacheState为true时缓存返回结果
     */
    public static void request(Context context, String url, HashMap<String, String> paramMap, boolean cacheState, ResponseCallback callback) {
        // Unlike the post overloads, this passes the caller's context straight through, so the
        // OkGo tag is that context.
        postAndCache(context, url, paramMap, cacheState, callback);
    }

    /**
     * post 请求，自定义缓存时间(秒)
     */
    public static void request(Context context, String url, HashMap<String, String> paramMap, boolean cacheState, int expiry, ResponseCallback callback) {
        postWithCacheExpiry(context, url, paramMap, cacheState, expiry, callback);
    }

    /**
     * post 请求，自定义缓存时间(秒)
     */
    public static void requestWithCache(Context context, String url, HashMap<String, String> paramMap, boolean cacheState, int expiry, ResponseCallback callback) {
        // Identical to the six-argument request overload; both delegate to the HashMap form of
        // postWithCacheExpiry.
        postWithCacheExpiry(context, url, paramMap, cacheState, expiry, callback);
    }

    /**
     * 自定义缓存时间，参数为Map
     */
    public static void postWithCacheExpiry(Context context, String url, Map<String, String> paramMap, boolean cacheState, int expiry, ResponseCallback callback) {
        // The copied argument is a HashMap, so Java picks the more specific HashMap overload and
        // this call does not recurse; the copy also keeps the added fields out of the caller's
        // map.
        postWithCacheExpiry(context, url, paramMap == null ? null : new HashMap<String, String>(paramMap), cacheState, expiry, callback);
    }

    /**************************************
     * post 直接加密
     */
    public static void postDirect(Context context, String url, HashMap<String, String> paramMap, final ResponseCallback callback) {
        // No cache lookup, no offline check and no BaseBean parsing: the raw body reaches
        // callback.onSuccess whatever code it carries, including the logout code.
        String timeStamp = DateUtil.currentTimestamp();
        //加入默认参数
        paramMap = addCommonParams(context, paramMap);
        StringBuilder urlParamsBrief = new StringBuilder(url);
        HttpParams httpParams = new HttpParams();
        // addCommonParams never returns null, so the map already holds at least the six common
        // entries when this test runs.
        if (paramMap != null && paramMap.size() > 0) {
            Set<Map.Entry<String, String>> entrySet = paramMap.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String value = entry.getValue();
                // Only the key is trimmed before it goes into httpParams; the value is sent
                // unchanged.
                String key = entry.getKey().trim();
                httpParams.put(key, value);  //请求参数添加
                urlParamsBrief.append(key).append("=").append(value).append("&");
            }
        }
        // timeStamp and netType go into both maps: httpParams carries them in the request, and
        // paramMap feeds them into the signature computed next.
        paramMap.put("timeStamp", timeStamp);
        httpParams.put("timeStamp", timeStamp);
        paramMap.put("netType", NetworkUtil.getNetworkType(context));
        httpParams.put("netType", NetworkUtil.getNetworkType(context));
        // The signature is taken over paramMap once every field above is in it, so a parameter
        // added after this line would be sent outside the signature.
        String privateSign = Md5Util.signParams(paramMap);
        httpParams.put("privateSign", privateSign);
        Logger.logError("HttpUtil", "post==start==" + timeStamp);
        // The request is tagged with the given context, the handle OkGo uses to cancel requests by
        // tag.
        OkGo.<String>post(url).tag(context)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        Logger.logDebug("HttpUtil", "==== onSuccess ====" + json);
                        callback.onSuccess(json);
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Logger.logDebug("HttpUtil", "==== onStart ====");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Logger.logDebug("HttpUtil", "==== onError ====" + response.getException().getMessage());
                        // Every error path in this class passes false as the second argument.
                        callback.onError(response.getException(), false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Logger.logDebug("HttpUtil", "==== onFinish ====");
                        // OkGo calls onFinish after both onSuccess and onError, so onFinished is
                        // the one callback that every completed request reaches.
                        callback.onFinished();
                    }
                });
    }

    //上传文件
    public static void uploadFile(final Context context, String url, HashMap<String, String> paramMap, final ResponseCallback callback) {
        // Unlike the other senders, no timeStamp, netType or privateSign is added to an upload.
        paramMap = addCommonParams(context, paramMap);
        StringBuilder urlParamsBrief = new StringBuilder(url);
        HttpParams httpParams = new HttpParams();
        if (paramMap != null && paramMap.size() > 0) {
            Set<Map.Entry<String, String>> entrySet = paramMap.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey().trim();
                String value = entry.getValue();
                // The value under imgUrl is read as a local file path and sent as a file part;
                // every other entry is sent as a plain string field.
                if ("imgUrl".equals(key)) {
                    httpParams.put(key, new File(value));  //增加文件
                } else {
                    httpParams.put(key, value);  //请求参数添加
                }
                urlParamsBrief.append(key).append("=").append(value).append("&");
            }
        }
        Logger.logError("HttpUtil", "upLoadFile==start==okGo==" + DateUtil.currentTimestamp());
        // There is no connectivity check here, so the upload is attempted whatever the network
        // state.
        OkGo.<String>post(url).tag(context)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Logger.logDebug("HttpUtil", "==== onStart ====");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        Logger.logDebug("HttpUtil", "==== onSuccess ====" + json);

                        BaseBean baseBean = JSON.parseObject(json, BaseBean.class);
                        // Only the logout code is checked; any other code, failures included,
                        // reaches callback.onSuccess with the raw body. On 999 onSuccess is
                        // skipped and only onFinished follows.
                        if (baseBean != null && 999 == baseBean.code) {
                            Logger.logDebug("HttpUtil", "====API_LOGIN_TIME_OUT");
                            ToastUtil.showToast(context, baseBean.desc);
                            LogoutHelper.logout(context);
                        } else {
                            callback.onSuccess(json);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Logger.logDebug("HttpUtil", "==== onError ====" + response.getException().getMessage());
                        callback.onError(response.getException(), false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Logger.logDebug("HttpUtil", "==== onFinish ====");
                        callback.onFinished();
                    }
                });
    }

    /*****************
     * 用于加入缓存机制的get请求：1.要求有网的时候，缓存有效期为0；2.无网获取缓存直到有网更新数据
     */
    public static void getAndCache(Context context, String url, HashMap<String, String> paramMap, boolean cacheState, final ResponseCallback callback) {
        String timeStamp = DateUtil.currentTimestamp();
        //公共参数
        paramMap = addCommonParams(context, paramMap);
        // The cache key is url + "?" + key=value& for each entry in the map's iteration order,
        // built before timeStamp and netType are added so it stays stable between calls; for url
        // /a with entries p=1 and q=2 it is /a?p=1&q=2&.
        StringBuilder urlParams = new StringBuilder(url + "?");
        HttpParams httpParams = new HttpParams();
        if (paramMap != null && paramMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                String value = entry.getValue();
                String key = entry.getKey().trim();
                httpParams.put(key, value);
                urlParams.append(key).append("=").append(value).append("&");
            }
        }
        // netType and timeStamp are appended to the logged link only for reading; they are not
        // part of the cache key.
        Logger.logDebug("HttpUtil", "请求链接==" + urlParams.toString()
                + "netType=" + NetworkUtil.getNetworkType(context) + "&timeStamp=" + timeStamp);

        // Offline with a stored result, onSuccess and then onFinished are called directly and no
        // request is made; offline with no stored result, execution continues to the network
        // request below.
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showToast(context, context.getString(R.string.hint_not_net));
            //无网的情况读取从网络返回的缓存
            ApiCacheResult apiCacheResult = DbHelper.getInstance(context).queryApiResult(urlParams.toString());
            // The returned object is dereferenced without a null check, so queryApiResult must
            // return an object even for a missing key; emptiness is judged on getResult() alone.
            if (!TextUtils.isEmpty(apiCacheResult.getResult())) {
                Logger.logDebug("HttpUtil", "not_net===" + apiCacheResult.getResult());
                callback.onSuccess(apiCacheResult.getResult());
                callback.onFinished();
                return;
            }
        }
        //参数校验
        paramMap.put("timeStamp", timeStamp);
        httpParams.put("timeStamp", timeStamp);
        paramMap.put("netType", NetworkUtil.getNetworkType(context));
        httpParams.put("netType", NetworkUtil.getNetworkType(context));
        String privateSign = Md5Util.signParams(paramMap);
        httpParams.put("privateSign", privateSign);
        Logger.logError("HttpUtil", "get==start==" + DateUtil.formatDateTimeWithSeconds(System.currentTimeMillis()));
        // For a GET, OkGo puts httpParams in the query string, so the real request URL also
        // carries timeStamp, netType and privateSign, none of which are in the cache key.
        OkGo.<String>get(url).tag(context)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Logger.logDebug("HttpUtil", "==== onStart ====");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        Logger.logDebug("HttpUtil", "==== onSuccess ====" + json);

                        BaseBean baseBean = JSON.parseObject(json, BaseBean.class);
                        // A body that parses to null is treated as code 0 and falls into the last
                        // branch, so it still reaches onSuccess.
                        int code = baseBean == null ? 0 : baseBean.code;
                        if (1 == code) {
                            callback.onSuccess(json);
                            // A body is stored only when its code is 1 and cacheState is true, so
                            // this method never writes non-success bodies to the cache.
                            if (cacheState) {
                                DbHelper.getInstance(context).saveApiResult(urlParams.toString(), json);
                            }
                        } else if (999 == code) {
                            Logger.logDebug("HttpUtil", "====API_LOGIN_TIME_OUT");
                            // baseBean cannot be null here, because code 999 can only come from a
                            // parsed object.
                            ToastUtil.showToast(context, baseBean.desc);
                            LogoutHelper.logout(context);
                        } else {
                            callback.onSuccess(json);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Logger.logDebug("HttpUtil", "==== onError ====" + response.getException().getMessage());
                        callback.onError(response.getException(), false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Logger.logDebug("HttpUtil", "==== onFinish ====");
                        callback.onFinished();
                    }
                });
    }


    //用于加入缓存机制的post请求：1.要求有网的时候，缓存有效期为0；2.无网获取缓存直到有网更新数据
    public static void postAndCache(Context context, String url, HashMap<String, String> paramMap, boolean cacheState, final ResponseCallback callback) {
        // Same flow as getAndCache, except for a cache key built without "?".
        String timeStamp = DateUtil.currentTimestamp();
        //公共参数
        paramMap = addCommonParams(context, paramMap);
        // Without the "?", url /a with p=1 and q=2 gives the key /ap=1&q=2&. That matches the key
        // form of postWithCacheExpiry and getWithCacheExpiry but not the key of getAndCache.
        StringBuilder urlParams = new StringBuilder(url);
        HttpParams httpParams = new HttpParams();
        if (paramMap != null && paramMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                String value = entry.getValue();
                String key = entry.getKey().trim();
                httpParams.put(key, value);
                urlParams.append(key).append("=").append(value).append("&");
            }
        }
        Logger.logDebug("HttpUtil", "请求链接==" + urlParams.toString()
                + "netType=" + NetworkUtil.getNetworkType(context) + "&timeStamp=" + timeStamp);

        // Offline, a stored response for the same key is returned. With no stored result, the
        // code falls through to the network request.
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showToast(context, context.getString(R.string.hint_not_net));
            ApiCacheResult apiCacheResult = DbHelper.getInstance(context).queryApiResult(urlParams.toString());
            if (!TextUtils.isEmpty(apiCacheResult.getResult())) {
                Logger.logDebug("HttpUtil", "not_net===" + apiCacheResult.getResult());
                callback.onSuccess(apiCacheResult.getResult());
                callback.onFinished();
                return;
            }
        }
        //参数校验
        paramMap.put("timeStamp", timeStamp);
        httpParams.put("timeStamp", timeStamp);
        paramMap.put("netType", NetworkUtil.getNetworkType(context));
        httpParams.put("netType", NetworkUtil.getNetworkType(context));
        String privateSign = Md5Util.signParams(paramMap);
        httpParams.put("privateSign", privateSign);
        Logger.logError("HttpUtil", "post==start==" + DateUtil.formatDateTimeWithSeconds(System.currentTimeMillis()));
        // For a POST, OkGo sends httpParams as form fields rather than in the URL.
        OkGo.<String>post(url).tag(context)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Logger.logDebug("HttpUtil", "==== onStart ====");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        Logger.logDebug("HttpUtil", "==== onSuccess ====" + json);

                        BaseBean baseBean = JSON.parseObject(json, BaseBean.class);
                        int code = baseBean == null ? 0 : baseBean.code;
                        // The code handling matches getAndCache: only code 1 with cacheState true
                        // is saved under the key built above, and 999 replaces onSuccess with a
                        // toast and logout.
                        if (1 == code) {
                            callback.onSuccess(json);
                            if (cacheState) {
                                DbHelper.getInstance(context).saveApiResult(urlParams.toString(), json);
                            }
                        } else if (999 == code) {
                            Logger.logDebug("HttpUtil", "====API_LOGIN_TIME_OUT");
                            ToastUtil.showToast(context, baseBean.desc);
                            LogoutHelper.logout(context);
                        } else {
                            callback.onSuccess(json);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Logger.logDebug("HttpUtil", "==== onError ====" + response.getException().getMessage());
                        callback.onError(response.getException(), false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Logger.logDebug("HttpUtil", "==== onFinish ====");
                        callback.onFinished();
                    }
                });
    }

    /*****************
     * 自定义缓存时间
     **************/
    public static void postWithCacheExpiry(final Context context, String url, HashMap<String, String> paramMap, boolean cacheState, int expiry, final ResponseCallback callback) {
        String timeStamp = DateUtil.currentTimestamp();
        paramMap = addCommonParams(context, paramMap);
        StringBuilder urlParams = new StringBuilder(url);
        HttpParams httpParams = new HttpParams();
        if (paramMap != null && paramMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                String value = entry.getValue();
                String key = entry.getKey().trim();
                httpParams.put(key, value);
                urlParams.append(key).append("=").append(value).append("&");
            }
        }
        Logger.logDebug("HttpUtil", "请求链接==" + urlParams.toString()
                + "netType=" + NetworkUtil.getNetworkType(context) + "&timeStamp=" + timeStamp);
        // The cache is read before the network check, and the result can then be used twice below:
        // offline with any stored result, or online while that result is still fresh.
        ApiCacheResult apiCacheResult = DbHelper.getInstance(context).queryApiResult(urlParams.toString());
        //无网并且cache有内容读取缓存；有网或者cache无内容均发网络请求
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showToast(context, context.getString(R.string.hint_not_net));
            if (!TextUtils.isEmpty(apiCacheResult.getResult())) {
                Logger.logDebug("HttpUtil", "not_net===cache===" + apiCacheResult.getResult());
                callback.onSuccess(apiCacheResult.getResult());
                callback.onFinished();
                return;
            }
        }
        //有网无网cache==null或者超过缓存时间访问网络请求
        expiry = expiry > 0 ? expiry : 10;
        // expiry at or below zero was replaced by 10 on the line above. The stored time is
        // compared with the clock in whole seconds: a result stored at 1000 with expiry 10 is
        // served from the cache at 1009, while a call at 1010 goes to the network. An empty stored
        // result goes to the network whatever its time.
        if (System.currentTimeMillis() / 1000 < apiCacheResult.getTime() + expiry && !TextUtils.isEmpty(apiCacheResult.getResult())) {
            Logger.logDebug("HttpUtil", "cache===" + apiCacheResult.getResult());
            callback.onSuccess(apiCacheResult.getResult());
            callback.onFinished();
            return;
        }

        // These fields are added only on the network path, after both cache checks, so an answer
        // from the cache leaves paramMap holding just the caller's and common entries.
        paramMap.put("timeStamp", timeStamp);
        httpParams.put("timeStamp", timeStamp);
        paramMap.put("netType", NetworkUtil.getNetworkType(context));
        httpParams.put("netType", NetworkUtil.getNetworkType(context));
        String privateSign = Md5Util.signParams(paramMap);
        httpParams.put("privateSign", privateSign);
        Logger.logError("HttpUtil", "post==start==" + timeStamp);
        OkGo.<String>post(url).tag(context)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        Logger.logDebug("HttpUtil", "==== onSuccess ====" + json);

                        BaseBean baseBean = JSON.parseObject(json, BaseBean.class);
                        int code = baseBean == null ? 0 : baseBean.code;
                        if (1 == code) {
                            // Only a code-1 body with cacheState true is stored, and that entry is
                            // what the freshness check above reads on a later call with the same
                            // key.
                            callback.onSuccess(json);
                            if (cacheState) {
                                DbHelper.getInstance(context).saveApiResult(urlParams.toString(), json);
                            }
                        } else if (999 == code) {
                            Logger.logDebug("HttpUtil", "====API_LOGIN_TIME_OUT");
                            ToastUtil.showToast(context, baseBean.desc);
                            LogoutHelper.logout(context);
                        } else {
                            callback.onSuccess(json);
                        }
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Logger.logDebug("HttpUtil", "==== onStart ====");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Logger.logDebug("HttpUtil", "==== onError ====" + response.getException().getMessage());
                        callback.onError(response.getException(), false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Logger.logDebug("HttpUtil", "==== onFinish ====");
                        callback.onFinished();
                    }
                });
    }

    /**
     * GET form of postWithCacheExpiry: it uses the same cache key without "?" and the same offline
     * and expiry rules, but its parameters travel in the query string.
     */
    public static void getWithCacheExpiry(final Context context, String url, HashMap<String, String> paramMap, boolean cacheState, int expiry, final ResponseCallback callback) {
        String timeStamp = DateUtil.currentTimestamp();
        paramMap = addCommonParams(context, paramMap);
        StringBuilder urlParams = new StringBuilder(url);
        HttpParams httpParams = new HttpParams();
        if (paramMap != null && paramMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                String value = entry.getValue();
                String key = entry.getKey().trim();
                httpParams.put(key, value);
                urlParams.append(key).append("=").append(value).append("&");
            }
        }
        Logger.logDebug("HttpUtil", "请求链接==" + urlParams.toString()
                + "netType=" + NetworkUtil.getNetworkType(context) + "&timeStamp=" + timeStamp);
        ApiCacheResult apiCacheResult = DbHelper.getInstance(context).queryApiResult(urlParams.toString());
        //无网并且cache有内容读取缓存；有网或者cache无内容均发网络请求
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showToast(context, context.getString(R.string.hint_not_net));
            if (!TextUtils.isEmpty(apiCacheResult.getResult())) {
                Logger.logDebug("HttpUtil", "not_net===cache===" + apiCacheResult.getResult());
                callback.onSuccess(apiCacheResult.getResult());
                callback.onFinished();
                return;
            }
        }
        //有网无网cache==null或者超过缓存时间访问网络请求
        expiry = expiry > 0 ? expiry : 10;
        // Worked case: an expiry passed as -5 becomes 10, so a result stored at time 2000 is
        // served until the clock reaches 2010 in seconds.
        if (System.currentTimeMillis() / 1000 < apiCacheResult.getTime() + expiry && !TextUtils.isEmpty(apiCacheResult.getResult())) {
            Logger.logDebug("HttpUtil", "cache===" + apiCacheResult.getResult());
            callback.onSuccess(apiCacheResult.getResult());
            callback.onFinished();
            return;
        }

        paramMap.put("timeStamp", timeStamp);
        httpParams.put("timeStamp", timeStamp);
        paramMap.put("netType", NetworkUtil.getNetworkType(context));
        httpParams.put("netType", NetworkUtil.getNetworkType(context));
        String privateSign = Md5Util.signParams(paramMap);
        httpParams.put("privateSign", privateSign);
        Logger.logError("HttpUtil", "get==start==" + DateUtil.formatDateTimeWithSeconds(System.currentTimeMillis()));
        OkGo.<String>get(url).tag(context)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        Logger.logDebug("HttpUtil", "==== onSuccess ====" + json);

                        BaseBean baseBean = JSON.parseObject(json, BaseBean.class);
                        int code = baseBean == null ? 0 : baseBean.code;
                        // With cacheState false a code-1 body is delivered but not stored, so the
                        // freshness check only finds an entry that some other call has saved under
                        // this key.
                        if (1 == code) {
                            callback.onSuccess(json);
                            if (cacheState) {
                                DbHelper.getInstance(context).saveApiResult(urlParams.toString(), json);
                            }
                        } else if (999 == code) {
                            Logger.logDebug("HttpUtil", "====API_LOGIN_TIME_OUT");
                            ToastUtil.showToast(context, baseBean.desc);
                            LogoutHelper.logout(context);
                        } else {
                            callback.onSuccess(json);
                        }
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Logger.logDebug("HttpUtil", "==== onStart ====");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Logger.logDebug("HttpUtil", "==== onError ====" + response.getException().getMessage());
                        callback.onError(response.getException(), false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Logger.logDebug("HttpUtil", "==== onFinish ====");
                        callback.onFinished();
                    }
                });
    }


    /**
     * 下载文件数据
     **********************************/
    public static void downloadFile(final Context context, String keyurl, String filePath, final ResponseCallback callback) {
        String url = keyurl;
        // A null or empty url ends at once with onError and a null throwable; onFinished is not
        // called on this path.
        if (url == null || TextUtils.isEmpty(url)) {
            callback.onError(null, false);
            return;
        }
        HashMap<String, String> paramMap = new HashMap<>(16);
        String timeStamp = DateUtil.currentTimestamp();
        //公共参数
        paramMap = addCommonParams(context, paramMap);
        StringBuilder urlParams = new StringBuilder(url);
        HttpParams httpParams = new HttpParams();
        if (paramMap != null && paramMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                String value = entry.getValue();
                String key = entry.getKey().trim();
                httpParams.put(key, value);
                urlParams.append(key).append("=").append(value).append("&");
            }
        }
        //参数校验
        paramMap.put("timeStamp", timeStamp);
        httpParams.put("timeStamp", timeStamp);
        paramMap.put("netType", NetworkUtil.getNetworkType(context));
        httpParams.put("netType", NetworkUtil.getNetworkType(context));
        String privateSign = Md5Util.signParams(paramMap);
        httpParams.put("privateSign", privateSign);
        Logger.logError("HttpUtil", "post==start==" + timeStamp);
        // downloadProgress is left empty, so download progress is never passed on to the callback.
        OkGo.<File>get(url).tag(context).execute(new FileCallback(filePath) {
            @Override
            public void downloadProgress(Progress progress) {
            }

            @Override
            public void onSuccess(Response<File> response) {
                Logger.logDebug("HttpUtil", "==== onSuccess ====");
                // Success passes an empty string; the downloaded data is reached through filePath,
                // not through the callback argument.
                callback.onSuccess("");
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                Logger.logDebug("HttpUtil", "==== onError ====" + response.getException().getMessage());
                callback.onError(response.getException(), false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Logger.logDebug("HttpUtil", "==== onFinish ====");
                callback.onFinished();
            }
        });

    }

    //增加通用参数
    public static HashMap<String, String> addCommonParams(Context context, HashMap<String, String> paramMap) {
        // A null map is replaced by a new one; otherwise the caller's own map is filled and
        // returned, so the caller sees these six entries added and any value it had under the same
        // keys is overwritten.
        if (paramMap == null) {
            paramMap = new HashMap<>(16);
        }
        paramMap.put("version", AppInfo.getVersionName(context));
        paramMap.put("channel", AppInfo.getChannel(context));
        paramMap.put("client", "Android");
        paramMap.put("systemVersion", DeviceUtil.getSystemVersion(context));
        paramMap.put("deviceBrand", DeviceUtil.getBrand());
        paramMap.put("laguage", UserPrefs.getLanguage(context));
        return paramMap;
    }
}
