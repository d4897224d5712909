/*
 * Interface for loading a URL into an ImageView, given placeholder and error ids; it extends
 * Serializable.
 */
package com.mirinex.wutongtai.image;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 图片加载接口
 */
public interface ImageLoader extends Serializable {

    void loadImage(Activity act, String url, ImageView view, int placeholderId, int errorId);
}
