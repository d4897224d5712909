/*
 * Wraps one public boolean, set only through the constructor, as a result object.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

public class ShareResult extends BaseBean {
    public boolean isSuceess = false;

    public ShareResult(boolean isSuceess) {
        this.isSuceess = isSuceess;
    }
}
