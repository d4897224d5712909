/*
 * Callback that receives an image path once analysis succeeds.
 */
package com.mirinex.wutongtai.helps;

public interface AnalyzeCallback {
     void onAnalyzeSuccess(String imagePath);
}
