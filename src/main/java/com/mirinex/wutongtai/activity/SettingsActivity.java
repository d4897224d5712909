/*
 * Builds the settings screen: initView finds the rows and labels, initData fills in the stored
 * nickname, head image, app version and cache size, and initListener sends row taps to onClick.
 * onClick opens other screens, shares, clears the cache or logs out. onCreate runs the three init
 * steps in that order after setting the layout, because each later step uses the views found by
 * initView. The activity is registered on the holder's event bus from create to destroy, and while
 * registered it refreshes the name and head image when a user-data event arrives. On resume and
 * pause, page start and end plus a settings event are reported to both analytics agents.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.LoginOutEvent;
import com.mirinex.wutongtai.event.UserDatrmEvent;
import com.mirinex.wutongtai.service.LoginService;
import com.mirinex.wutongtai.util.AppInfo;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.CircleImageView;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.FileUtil;
import org.xutils.common.util.IOUtil;

public class SettingsActivity extends BaseFragmentActivity
{
    private static final String TAG = "SettingsActivity";
    /**
     * Tap counter for the debug row; onClick opens the debug screen only once it exceeds 10, that
     * is on the eleventh tap.
     */
    private int debug = 0;

    private TitleBar titleBar;
    private RelativeLayout rlUser, rlBind, rlAlterPwd, rlAbout, rlService, rlLanguage, rlContact, rlFriends, rlClear, rlLoginOut, rlDebug;
    private CircleImageView ivUserHead;
    private TextView tvName, tvCache, tvVersion, tvDebug;
    /**
     * One browser intent, created in initData and reused by the about, terms and contact rows;
     * each tap overwrites its title and URL extras before launching it.
     */
    private Intent browserIntent;

    @Override
    public void initView() {
        rlUser = (RelativeLayout) findViewById(R.id.rlUser);
        rlBind = (RelativeLayout) findViewById(R.id.rlBind);
        rlAlterPwd = (RelativeLayout) findViewById(R.id.rlAlterPwd);
        rlAbout = (RelativeLayout) findViewById(R.id.rlAbout);
        rlService = (RelativeLayout) findViewById(R.id.rlService);
        rlLanguage = (RelativeLayout) findViewById(R.id.rlLanguage);
        rlContact = (RelativeLayout) findViewById(R.id.rlContact);
        rlFriends = (RelativeLayout) findViewById(R.id.rlFriends);
        rlClear = (RelativeLayout) findViewById(R.id.rlClear);
        rlLoginOut = (RelativeLayout) findViewById(R.id.rlLoginOut);

        ivUserHead = (CircleImageView) findViewById(R.id.ivUserHead);
        tvName = (TextView) findViewById(R.id.tvName);
        tvCache = (TextView) findViewById(R.id.tvCache);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        rlDebug = (RelativeLayout) findViewById(R.id.rlDebug);
        tvDebug = (TextView) findViewById(R.id.tvDebug);
    }

    @Override
    public void initData() {
        browserIntent = new Intent(this, BrowserActivity.class);
        tvName.setText(UserPrefs.getString2(context, "nick_name"));
        tvVersion.setText("V " + AppInfo.getVersionName(context));
        ImageDisplayUtil.displayImage(UserPrefs.getString2(context, "head_img_url"), ivUserHead);
        // If the cache directory does not exist, the cache label keeps whatever text the layout
        // gives it.
        File cacheDir = FileUtil.getCacheDir("");
        if (cacheDir.exists()) {
            // Dividing by 1024L first truncates bytes to whole kilobytes, and the float division
            // then gives megabytes, e.g. 5,500,000 bytes -> 5371 KB -> about 5.245 MB, shown as
            // "5.25M".
            double size = FileUtil.getFileOrDirSize(cacheDir) / 1024L / 1024.0F;
            // 10 KB or less (10/1024 ≈ 0.0098 MB) falls under the threshold and leaves the label
            // empty, while 11 KB gives 0.0107 and shows "0.01M".
            if (size > 0.01) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                tvCache.setText(decimalFormat.format(size) + "M");
            } else {
                tvCache.setText("");
            }
        }
    }

    @Override
    public void initListener() {
        rlUser.setOnClickListener(this);
        rlBind.setOnClickListener(this);
        rlAlterPwd.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlService.setOnClickListener(this);
        rlLanguage.setOnClickListener(this);
        rlContact.setOnClickListener(this);
        rlFriends.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        rlLoginOut.setOnClickListener(this);
        // The debug row is hidden here and, unlike the other rows, gets no click listener in this
        // method.
        rlDebug.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by comparing the tapped view against the stored references, not by id.
        if (v == rlUser) {
            PageStatistics.onEvent(context, "update_msg");
            TCAgent.onEvent(context, "update_msg");
            startToNextActivity(UserDatumActivity.class);
        } else if (v == rlBind) {
            startToNextActivity(GamBindActivity.class);
        } else if (v == rlAlterPwd) {
            startToNextActivity(ModifyPasswordActivity.class);
        } else if (v == rlAbout) {
            browserIntent.putExtra("browser_title", getString(R.string.settings_about));
            browserIntent.putExtra("browser_url", ApiUrls.getWapHost() + "about.html?agent=Android&keyWord=");
            startToNextActivity(browserIntent);
        } else if (v == rlService) {
            browserIntent.putExtra("browser_title", getString(R.string.term_service));
            browserIntent.putExtra("browser_url", ApiUrls.getWapHost() + "privacy.html?agent=Android");
            startToNextActivity(browserIntent);
        } else if (v == rlLanguage) {
            startToNextActivity(LanguageActivity.class);
        } else if (v == rlContact) {
            //跳到网页
            browserIntent.putExtra("browser_title", getString(R.string.contact_support));
           // The support chat URL is the wap host plus the stored member id and token as query
           // parameters.
           browserIntent.putExtra("browser_url",ApiUrls.getWapHost() + "chat.html?source=android&memberId="+UserPrefs.getMemberId(context)+"&token="+UserPrefs.getToken(context));
            startToNextActivity(browserIntent);

        } else if (v == rlFriends) {
            showShare(getString(R.string.invite_friends), getString(R.string.invite_friends), " ", " ");
        } else if (v == rlDebug) {
            debug++;
            if (10 < debug) {
                startToNextActivity(DebugActivity.class);
            }
        } else if (v == rlClear) {
            // Deletes the whole cache directory and blanks the size label without measuring it
            // again.
            IOUtil.deleteFileOrDir(FileUtil.getCacheDir(""));
            tvCache.setText("");
        } else if (v == rlLoginOut) {
            // Logout runs only when the user confirms this dialog.
            DialogUtil.showConfirm(this, getString(R.string.dialog_hint), getString(R.string.login_out_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The member id and token are read here, before UserPrefs.clearUser runs on
                    // the next line, so the cookie logout still gets the stored values.
                    LoginService.logoutH5Cookies(context, UserPrefs.getMemberId(context), UserPrefs.getToken(context));
                    UserPrefs.clearUser(context);
                    // The logout event goes to EventBus.getDefault(), the library's default bus,
                    // and then this screen closes.
                    EventBus.getDefault().post(new LoginOutEvent(true));
                    finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The check avoids registering twice if this activity is already registered on the
        // holder's bus.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
        PageStatistics.onEvent(context, "setting");
        TCAgent.onEvent(context, "setting");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userDatrmEventBus(UserDatrmEvent event) {
        // Only successful events change the screen: the name text comes from the event's error
        // field and the head image URL from its source field.
        if (event.isSuccess) {
            tvName.setText(event.error);
            ImageDisplayUtil.displayImage(event.source, ivUserHead);
        }
    }
}
