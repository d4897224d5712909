/*
 * Callback for a request's outcome: the response text on success, the failure on error, and a
 * finish notice.
 */
package com.mirinex.wutongtai.callback;

public interface ResponseCallback {
     void onSuccess(String result);

     void onError(Throwable ex, boolean isOnCallback);

     void onFinished();
}
