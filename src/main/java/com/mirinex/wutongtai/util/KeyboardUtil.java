/*
 * Hides the soft keyboard through InputMethodManager, using the window token of the given view.
 */
package com.mirinex.wutongtai.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtil {

    /** 隐藏 view 所在窗口的软键盘；view 为 null(例如没有焦点)时不做任何事 */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 set no restriction such as HIDE_IMPLICIT_ONLY.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
