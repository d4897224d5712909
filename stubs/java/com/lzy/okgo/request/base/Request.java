package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import android.os.Handler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Stand-in for OkGo's request base (see com.lzy.okgo.OkGo): url, tag and parameters; execute() hands the
 * request to OkHttp and delivers the callback on the main thread in OkGo's order: onStart (before
 * sending), then onSuccess or onError (an HTTP status outside 2xx is an error), then onFinish.
 */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    /** The OkHttp request to send (method, url with query or body). */
    protected abstract okhttp3.Request generateRequest();

    public void execute(final AbsCallback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                okhttp3.Request request;
                try {
                    request = generateRequest();
                } catch (RuntimeException e) {
                    deliverError(callback, e);
                    return;
                }
                OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkGo retries a call that timed out, up to its retry count; this stub
                        // sends every failure to onError at once.
                        deliverError(callback, e);
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) {
                        try {
                            // OkGo 3 sends only 404 and 5xx replies to onError and passes other
                            // statuses, such as 401, to convertResponse; this stub treats every
                            // status outside 2xx as an error.
                            if (!response.isSuccessful()) {
                                deliverError(callback, new IOException("HTTP " + response.code() + " " + response.message()));
                                return;
                            }
                            final T body = callback.convertResponse(response);
                            delivery.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(Response.success(body));
                                    callback.onFinish();
                                }
                            });
                        } catch (Throwable e) {
                            deliverError(callback, e);
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        });
    }

    private void deliverError(final AbsCallback<T> callback, final Throwable e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(Response.<T>error(e));
                callback.onFinish();
            }
        });
    }
}
