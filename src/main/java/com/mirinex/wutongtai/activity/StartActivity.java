/*
 * Splash screen that gates entry to the app behind a privacy consent panel, a runtime permission
 * request and a network check. When the stored version code differs from the installed one, the
 * panel stays visible until the user agrees or leaves. Agreeing requests location and storage
 * permissions, and both the granted and the denied callbacks lead to netWorkStatus. netWorkStatus
 * either shows a blocking offline dialog or calls initContent, which waits two seconds, routes to
 * MainActivity or WelcomeActivity, and finishes. A single handler holds every delayed runnable and
 * is cleared in onDestroy.
 */
package com.mirinex.wutongtai.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import analytics.page.stats.PageStatistics;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.util.AppInfo;
import com.mirinex.wutongtai.util.BitmapFileUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.widgets.LinkSpan;
import com.tendcloud.tenddata.TCAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.permission.Request;

import java.util.List;

public class StartActivity extends BaseFragmentActivity implements PermissionListener {
    private static final String TAG = "StartActivity";
    private LinearLayout llPrivacy;
    private TextView tvNotUse;
    private TextView tvAgree;
    private TextView tvPermission1;
    private TextView tvPermission2;

    private static final int REQUEST_CODE_SETTING = 300;
    /**
     * Given to the permission request, so that onSucceed and onFailed only react to this request's
     * results.
     */
    private static final int REQUEST_CODE_PERMISSION_OTHER = 101;

    /**
     * Built with the activity on the main thread, so delayed runnables posted from initContent and
     * onRestart run on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    public void initData() {
        // Equal codes skip the consent panel and go straight to the network check. Any difference
        // shows the panel and waits for one of its two buttons.
        if (UserPrefs.getVersionCode(context) == AppInfo.getVersionCode(context)) {
            netWorkStatus();
        } else {
            llPrivacy.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initListener() {
        tvNotUse.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
    }

    @Override
    public void initView() {
        llPrivacy = (LinearLayout) findViewById(R.id.ll_privacy);
        tvNotUse = (TextView) findViewById(R.id.tv_not_use);
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        tvPermission2 = (TextView) findViewById(R.id.tv_permission_2);
        // The spans only receive taps because LinkMovementMethod is set on the same view.
        tvPermission2.setText(getClickableSpan());
        tvPermission2.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_not_use) {
            finish();
        } else if (v.getId() == R.id.tv_agree) {
            // Hiding the panel also tells onRestart that consent was given, so it may re-run the
            // network check.
            llPrivacy.setVisibility(View.GONE);
            andPermission();
        } else {
            v.getId();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int version = Build.VERSION.SDK_INT;
        // 沉浸式状态栏
        if (version > 16) {
            int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.INVISIBLE;
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }

        // The layout must be set before initView, and initView must run before initData, because
        // initData reads llPrivacy.
        setContentView(R.layout.activity_start);
        initView();
        initData();
        initListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AndPermission 1.1.2 asks from its own PermissionActivity and calls back onSucceed or
        // onFailed on the listener given to callback(this).
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        if (requestCode == REQUEST_CODE_PERMISSION_OTHER) {
            netWorkStatus();
        }
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        if (requestCode == REQUEST_CODE_PERMISSION_OTHER) {
            // This toast only appears for this request code, but the settings prompt and the
            // network check below run for any code.
            Toast.makeText(this, R.string.permission_title_permission_rationale, Toast.LENGTH_SHORT).show();
        }
        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING).show();
        }

        // The app carries on even without the permissions.
        netWorkStatus();
    }

    private void andPermission() {
        Request request = AndPermission.with(this);
        request.requestCode(REQUEST_CODE_PERMISSION_OTHER);
        request.callback(this);
        request.permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        request.rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                // The dialog lets the user resume or cancel the pending request.
                AndPermission.rationaleDialog(StartActivity.this, rationale).show();
            }
        });
        request.send();
    }

    private void netWorkStatus() {
        // When offline, the dialog blocks progress until the user picks a button.
        if (!NetworkUtil.checkNetwork(context)) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this)
                    .setTitle(getString(R.string.hint_not_net))
                    .setMessage(getString(R.string.setting_net));
            builder.setPositiveButton(getString(R.string.dialog_positive), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    // Leaving for settings and coming back fires onRestart, which checks the
                    // network again after four seconds.
                    startActivity(intent);
                    dialog.cancel();
                }
            });
            builder.setNeutralButton(getString(R.string.dialog_negative), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // Continues into the app even though there is no network.
                    initContent();

                }
            });
            android.app.AlertDialog restoreDialog = builder.show();
            restoreDialog.setCanceledOnTouchOutside(false);
            // With both flags off, the dialog closes only through its two buttons.
            restoreDialog.setCancelable(false);
        } else {
            initContent();
        }
    }

    private SpannableString getClickableSpan() {

        //创建一个 SpannableString对象
        SpannableString msp = new SpannableString("您可阅读《用户协议》、《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。");
        //设置字体点击事件
        //Spannable.SPAN_INCLUSIVE_INCLUSIVE：前面包括，后面也包括
        //Spannable.SPAN_EXCLUSIVE_EXCLUSIVE：前面不包括，后面也不包括
        //Spannable.SPAN_EXCLUSIVE_INCLUSIVE：前面不包括，后面包括
        //Spannable.SPAN_INCLUSIVE_EXCLUSIVE：前面包括，后面不包括
        msp.setSpan(new LinkSpan(this, "https://m.app.example/privacy.html"), 4, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The link and colour spans share each range, so the clickable text is also the blue text.
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#00B1FF")), 4, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        msp.setSpan(new LinkSpan(this, "https://m.app.example/privacy.html#privacy"), 11, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#00B1FF")), 11, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        return msp;
    }

    public void initContent() {
        // 版本號一致則進入首頁，否則進入引導頁
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug(TAG, "-- " + UserPrefs.getVersionCode(context) + "===" + AppInfo.getVersionCode(context));
                PageStatistics.onEvent(context, "start");
                TCAgent.onEvent(context, "start");
                if (UserPrefs.getVersionCode(context) == AppInfo.getVersionCode(context)) {
                    PageStatistics.onEvent(context, "home");
                    TCAgent.onEvent(context, "home");
                    // Matching codes go to the main screen. Any other case shows the welcome flow.
                    startToNextActivity(MainActivity.class);
                } else {
                    PageStatistics.onEvent(context, "welcome");
                    TCAgent.onEvent(context, "welcome");
                    startActivity(new Intent(context, WelcomeActivity.class));
                }
                // Finishing removes the splash screen from the back stack, whichever branch was
                // taken.
                finish();
            }
        }, 2000);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (llPrivacy.getVisibility() == View.GONE) {
            // Each restart after consent posts another check four seconds later. onDestroy drops
            // any that have not run yet.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    netWorkStatus();
                }
            }, 4000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
        // Runs on every pause: the share icon is decoded from resources again and handed to
        // BitmapFileUtil under the name share.jpg.
        BitmapFileUtil.saveBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_share), null, "share.jpg");
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回拿
    }
}
