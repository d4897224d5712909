/*
 * Activity base that sets up the share library and the saved language on creation. It pushes
 * itself onto ActivityStack in onCreate and calls finishActivity on itself in onDestroy. It
 * overlays loading and failure views on the window's content frame; that FrameLayout is looked up
 * lazily and cached in root by the first showLoading or loadingFail call. The overlay views are
 * inflated once and reused, and each show call removes and then re-adds its view, so the view sits
 * on top exactly once. It also offers soft-keyboard helpers and startActivity shortcuts, some of
 * which finish a given activity.
 */
package com.mirinex.wutongtai.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.helps.ActivityStack;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.view.swipeback.SwipeBackActivity;
import com.mirinex.wutongtai.widgets.ShareDialog;

import java.util.Locale;

public abstract class BaseFragmentActivity extends SwipeBackActivity implements
        IBaseActivityInitialization, OnClickListener {
    
    public Button btnRefresh;
    public boolean isCover = false;
    /**
     * Set true in onCreate and on every onPause and not cleared here; fragments copy it in
     * onActivityCreated and onStop.
     */
    public boolean isOnPauseBefore;
    /**
     * The field initializer runs at construction, so context is this activity itself.
     */
    public Context context = this;
    private static final String TAG = "BaseFragmentActivity";
    public ShareDialog shareDialog;
    /**
     * Reset to true on every onStart.
     */
    public boolean isHideInput = true;
    private TextView hintTv;
    protected View loadingView;
    protected View failView;
    private View cover;
    protected FrameLayout root;
    
    /**
     * Detaches the failure view but keeps it cached for the next loadingFail; does nothing until
     * root has been resolved by a show call.
     */
    public void hideFail() {
        if (root != null)
            root.removeView(failView);
    }
    
    public void hideLoading() {
        if (root != null)
            root.removeView(loadingView);
    }
    
    /**
     * Takes a window token, such as one from a focused view; a null token is ignored.
     * HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
     */
    public void hideSoftInput(IBinder iBinder) {
        if (iBinder != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(iBinder,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * Returns true only when v is an EditText and the touch falls outside its bounds, so a tap
     * elsewhere can dismiss the keyboard. Bounds are exclusive. Example: a 300 by 80 field at
     * window position 100, 200 keeps raw x from 101 to 399 and raw y from 201 to 279 inside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Shows the failure overlay with a retry listener and clears isCover. The listener is rebound
     * on every call and replaces the previous one.
     */
    public void loadingFail(OnClickListener listener) {
        isCover = false;
        if (root == null) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            root = (FrameLayout) decorView.findViewById(android.R.id.content);
        }
        // Inflated with a null parent so it can be added to root later; btnRefresh is only
        // assigned here, together with the view.
        if (failView == null) {
            failView = LayoutInflater.from(this).inflate(
                    R.layout.loading_fail_base, null);
            
            btnRefresh = (Button) failView.findViewById(R.id.btn_refresh);
            failView.setVisibility(View.VISIBLE);
        }
        btnRefresh.setOnClickListener(listener);
        // Removing first keeps addView from throwing when the view is already attached, and puts
        // the view above the other content.
        root.removeView(failView);
        root.addView(failView);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(TAG, "context==" + context.toString());
        // Swipe-back starts disabled for every activity built on this base.
        setSwipeBackEnable(false);
        isOnPauseBefore = true;
        // The share library is initialized with connect and read timeouts of 5000 and 10000 before
        // any showShare can run.
        ShareSDK.initSDK(this);
        
        ShareSDK.setConnTimeout(5 * 1000);
        ShareSDK.setReadTimeout(10 * 1000);
        
        // The stored language is applied here, so layouts that subclasses inflate after
        // super.onCreate resolve their resources in that locale.
        String language = UserPrefs.getLanguage(context.getApplicationContext());
        switchLanguage(language);
        ActivityStack.getInstance().pushActivity(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().finishActivity(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        isOnPauseBefore = true;
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        isHideInput = true;
    }
    
    /**
     * With isCover false, the cover and hint are set GONE and only the rest of the loading layout
     * shows.
     */
    public void showLoading(boolean isCover) {
        this.isCover = isCover;
        if (root == null) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            root = (FrameLayout) decorView.findViewById(android.R.id.content);
        }
        // cover and hintTv are looked up together with the view, so they are non-null whenever
        // loadingView is.
        if (loadingView == null) {
            loadingView = LayoutInflater.from(this).inflate(R.layout.loading,
                    null);
            cover = loadingView.findViewById(R.id.cover);
            hintTv = (TextView) loadingView.findViewById(R.id.tv_hint);
        }
        root.removeView(loadingView);
        root.addView(loadingView);
        cover.setVisibility(isCover ? View.VISIBLE : View.GONE);
        hintTv.setVisibility(isCover ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Creates the ShareDialog on first use and reuses it afterwards.
     */
    public void showShare(String title, String urlTitle, String content,
            String url) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        shareDialog.showShare(title, urlTitle, content, url);
    }
    
    /**
     * Makes the field focusable and focused, then toggles the keyboard 150 ms later.
     * toggleSoftInput flips the current state, so calling this while the keyboard is open closes
     * it.
     */
    public void showSoftInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 150);
    }
    
    public void startToNextActivity(Class<?> clas) {
        startActivity(new Intent(context, clas));
    }
    
    /**
     * Maps stored codes to locales: CN to simplified Chinese, zh_TW and zh_HK both to Taiwan, EN
     * to US and ar to Arabic. Any other code keeps the current locale but still reapplies the
     * configuration. A null code throws, because equals is called on it. The shared Resources
     * configuration is changed in place.
     */
    protected void switchLanguage(String languageCode) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        
        if (languageCode.equals("CN")) {
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (languageCode.equals("zh_TW")) {
            configuration.locale = Locale.TAIWAN;
        } else if (languageCode.equals("zh_HK")) {
            configuration.locale = Locale.TAIWAN;
        } else if (languageCode.equals("EN")) {
            configuration.locale = Locale.US;
        } else if (languageCode.equals("ar")) {
            configuration.locale = new Locale("ar");
        }
        resources.updateConfiguration(configuration, dm);
    }
    
    /**
     * Each of these overloads puts one extra under key and starts clas from this activity, which
     * stays open.
     */
    public void startToNextActivity(Class<?> clas, String key, String value) {
        Intent intent = new Intent(context, clas);
        intent.putExtra(key, value);
        startActivity(intent);
    }
    
    public void startToNextActivity(Class<?> clas, String key, int value) {
        Intent intent = new Intent(context, clas);
        intent.putExtra(key, value);
        startActivity(intent);
    }
    
    public void startToNextActivity(Class<?> clas, String key, boolean value) {
        Intent intent = new Intent(context, clas);
        intent.putExtra(key, value);
        startActivity(intent);
    }
    
    /**
     * Works like loadingFail(listener) and also sets the tvHint text. The text stays on the cached
     * view, so a later loadingFail(listener) shows the last content again.
     */
    public void loadingFail(OnClickListener listener, String content) {
        isCover = false;
        if (root == null) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            root = (FrameLayout) decorView.findViewById(android.R.id.content);
        }
        if (failView == null) {
            failView = LayoutInflater.from(this).inflate(
                    R.layout.loading_fail_base, null);
            
            btnRefresh = (Button) failView.findViewById(R.id.btn_refresh);
            failView.setVisibility(View.VISIBLE);
        }
        btnRefresh.setOnClickListener(listener);
        TextView tvHint = (TextView) failView.findViewById(R.id.tvHint);
        tvHint.setText(content);
        root.removeView(failView);
        root.addView(failView);
    }
    
    /**
     * Unlike showLoading(boolean), the hint is always visible here with the given text, even when
     * isCover is false.
     */
    public void showLoading(boolean isCover, String content) {
        this.isCover = isCover;
        if (root == null) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            root = (FrameLayout) decorView.findViewById(android.R.id.content);
        }
        if (loadingView == null) {
            loadingView = LayoutInflater.from(this).inflate(R.layout.loading,
                    null);
            cover = loadingView.findViewById(R.id.cover);
            hintTv = (TextView) loadingView.findViewById(R.id.tv_hint);
        }
        root.removeView(loadingView);
        root.addView(loadingView);
        cover.setVisibility(isCover ? View.VISIBLE : View.GONE);
        hintTv.setVisibility(View.VISIBLE);
        hintTv.setText(content);
    }
    
    /**
     * Starts clas with ctx as the Intent's context, then finishes ctx, which need not be this
     * activity.
     */
    public void startToNextActivity(Activity ctx, Class<?> clas) {
        startActivity(new Intent(ctx, clas));
        ctx.finish();
    }
    
    public void startToNextActivity(Intent intent) {
        startActivity(intent);
    }
    
    /**
     * Starts the intent from this activity, then finishes ctx.
     */
    public void startToNextActivity(Activity ctx, Intent intent) {
        startActivity(intent);
        ctx.finish();
    }
}
