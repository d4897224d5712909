/*
 * Records a picture result: a success flag with a message, relative and absolute path strings, int
 * width and height, and a txt string, all held as plain properties on a BaseBean subclass.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

public class CoverPicBean extends BaseBean{

    private String relativePath;
    private int width;
    /**
     * Defaults to false, so an instance whose success was never set reads as a failure; its paths
     * and message are null in that case.
     */
    private boolean success;
    private int height;
    private String message;
    private String absolutePath;
    private String txt;

    public String getAbsolutePath() {
        return absolutePath;
    }

    public int getHeight() {
        return height;
    }

    public String getMessage() {
        return message;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public String getTxt() {
        return txt;
    }

    public int getWidth() {
        return width;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
