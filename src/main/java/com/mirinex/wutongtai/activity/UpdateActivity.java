/*
 * Shows the prompt for a new app version taken from the launching intent's "update_version" extra,
 * with its change log split into one row per entry. When the version's update flag is 1 the prompt
 * is forced: the close icon and the ignore checkbox are hidden, and Back needs two presses within
 * two seconds, the second one calling finishActivitiesUntil(null). Otherwise Back or the close
 * icon dismisses it, and a ticked checkbox first records the version's sign in UserPrefs. onCreate
 * calls initView, initData and initListener in that order, because initData writes to the views
 * and onClick compares against them.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.helps.ActivityStack;
import com.mirinex.wutongtai.model.UpdateModel;
import com.mirinex.wutongtai.service.UpdataService;
import com.mirinex.wutongtai.util.UserPrefs;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * 版本更新
 */

public class UpdateActivity extends BaseFragmentActivity{
    private static final String TAG = "UpdateActivity";

    private TextView tvTitle, tvDetails;
    private CheckBox checkBox;
    private ImageView ivClose;
    private Button btnThree;
    private LinearLayout rlUpdate, updateDtailsLayout;

    DownloadManager manager;
    private File apkFile;

    private Intent updateService;

    private UpdateModel.DataBean version ;

    private boolean isForce = false;            // 是否强制更新 1：强制更新
    private boolean isInstall = false;        // 是否安装
    /**
     * Time of the last Back press that showed the exit toast, in milliseconds; 0 until the first
     * press on a forced update.
     */
    private long exitTime = 0;
    private ArrayList<String> logList;

    private void initLog() {
        // A log of only whitespace leaves the details layout untouched.
        if (TextUtils.isEmpty(version.getLog().trim())) {
            return;
        }
        updateDtailsLayout.removeAllViews();

        // ASCII semicolons become full-width ones so either separator splits entries; "a;b；c"
        // gives the rows "a；", "b；" and "c".
        String str = version.getLog().replaceAll(";", "；");
        String []strs = str.split("；");
        for (int i = 0; i < strs.length; i++) {
            // Empty pieces from doubled separators get no row. split drops trailing empty strings,
            // so "a;b;" gives two pieces and "b" is shown without a separator.
            if (!TextUtils.isEmpty(strs[i])) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_update_details_view, null);

                TextView tvName = (TextView) view.findViewById(R.id. tvName);
                if (i == strs.length - 1) {
                    tvName.setText(strs[i]);
                } else {
                    tvName.setText(strs[i] + "；");
                }

                updateDtailsLayout.addView(view);
            }
        }

    }

    /**
     * Opens the system package installer for apkFile, which must already name the downloaded
     * package; NEW_TASK starts the installer in a task of its own.
     */
    private void installAPK() {

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        logList = new ArrayList<>();
        updateService = new Intent(this,UpdataService.class);
        manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The launching intent must carry the version as a serializable "update_version" extra;
        // the same object is then handed to the update service's intent.
        version = (UpdateModel.DataBean)getIntent().getExtras().getSerializable("update_version");
        updateService.putExtra("update_version",version);
        tvTitle.setText(getString(R.string.update_find)+"  "+version.getVersion());
        initLog();
        // An update value of 1 forces the update; any other value makes it optional.
        if (1==version.getUpdate()) {
            isForce = true;
            checkBox.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
        } else {
            isForce = false;
            checkBox.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加点击事件
     */
    @Override
    public void initListener() {
        ivClose.setOnClickListener(this);
        btnThree.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        setSwipeBackEnable(false);
        initView();
        initData();
        initListener();

    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.update_title);
        tvDetails = (TextView) findViewById(R.id.update_details);
        checkBox = (CheckBox) findViewById(R.id.check);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        btnThree = (Button) findViewById(R.id.method_three);
        rlUpdate = (LinearLayout) findViewById(R.id.rlUpdate);
        updateDtailsLayout = (LinearLayout) findViewById(R.id.updateDtailsLayout);
    }

    @Override
    public void onBackPressed() {
        if (!isForce) {
            super.onBackPressed();
        } else {
            // Worked example: with exitTime 0, a press at 10000 ms shows the toast and stores
            // 10000; a second press at 11500 ms is 1500 ms later, at most 2000, so the stack is
            // cleared.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.app_exit), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityStack.getInstance().finishActivitiesUntil(null);
            }

        }
    }

    /**
     * 事件处理
     */
    @Override
    public void onClick(View v) {
        if (v == ivClose) {
            if (checkBox.isChecked()) {
                // Reachable on optional updates alone, since the close icon is hidden when forced;
                // the sign is saved only when the checkbox is ticked.
                UserPrefs.setIgnore(context, version.getSign());
            }
            finish();
        } else if (v == btnThree) {
            // Starts the download service (it installs the package when done), then calls
            // finishActivitiesUntil(null), whether or not the update is forced.
            startService(updateService);
            ActivityStack.getInstance().finishActivitiesUntil(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking ends under TAG here and restarts in onResume, so each resumed period is
        // bracketed by a start and an end under the same page name in both PageStatistics and
        // TCAgent.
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
    }
}
