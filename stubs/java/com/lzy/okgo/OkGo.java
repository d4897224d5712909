package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo 3.x (an HTTP library that is not served): a small working replacement with the
 * API util/HttpUtil uses, handing every request on to OkHttp 3.12. OkGo.&lt;T&gt;get/post(url) build a
 * request; execute(callback) sends it on OkHttp's threads and delivers the callbacks on the Android
 * main thread: onStart, then onSuccess or onError, then onFinish.
 */
public class OkGo {
    private static final OkGo instance = new OkGo();

    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application context;

    public static OkGo getInstance() {
        return instance;
    }

    /** Called once by the Application. */
    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Handler getDelivery() {
        return mainHandler;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
