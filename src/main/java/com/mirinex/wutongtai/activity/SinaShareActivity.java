/*
 * Lets the user edit a share and send it to the Sina platform. onCreate reads the text, URL, image
 * and title from the launching intent, and then initView fills the editor and the preview image.
 * Tapping the title bar's right button calls share, which shows a spinner and passes the edited
 * text to ShareHelper. The result comes back later as a ShareResult on the holder's event bus; it
 * closes the spinner and, on success, the screen.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.AppConstants;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.model.ShareResult;
import com.mirinex.wutongtai.service.ShareHelper;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SinaShareActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener
{
    private final static String TAG = "SinaShareActivity";
    private TitleBar titlebar;
    private EditText contentView;
    private ImageView picView;
    private String content, share_url, title, imagePath;
    /**
     * Set to 1 in onCreate when the intent carries share text; otherwise it stays 0.
     */
    private int type = 0;
    /**
     * Stays null until the first share attempt, and ShareResult relies on that to ignore results
     * when no share was started here.
     */
    private ProgressDialog progDialog;

    /**
     * Each call builds and shows a new cancellable spinner; its cancel listener is empty, so
     * cancelling only closes the dialog.
     */
    private void initLoading() {
        progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        progDialog.setMessage("正在分享中...");
        progDialog.show();
    }

    private void share() {
        // Empty text shows a toast and sends nothing.
        if (!TextUtils.isEmpty(contentView.getText())) {
            initLoading();
            // The title is never empty here, because onCreate falls back to the share_sina string;
            // the text is the edited content, not the original extra.
            ShareHelper.share(this, AppConstants.SharePlatform.SINA, title, contentView.getText().toString(), imagePath, share_url);
        } else {
            ToastUtil.showToast(context, "请输入分享的内容！");
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        titlebar = (TitleBar) findViewById(R.id.titlebar);
        contentView = (EditText) findViewById(R.id.content);
        picView = (ImageView) findViewById(R.id.pic);

        titlebar.setOnRightClickListener(this);
        contentView.setText(content);
        // Puts the cursor after the prefilled text.
        contentView.setSelection(contentView.length());
        // A null or empty image path shows the launcher icon instead.
        if (!TextUtils.isEmpty(imagePath)) {
            ImageDisplayUtil.displayImage(imagePath, picView);
        } else {
            picView.setImageResource(R.drawable.ic_launcher);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sina_share);
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }

        // Extras are read before initView because initView puts content and imagePath into the
        // views.
        if (getIntent() != null) {
            content = getIntent().getStringExtra("sina_txt");
            share_url = getIntent().getStringExtra("sina_url");
            imagePath = getIntent().getStringExtra("sina_img");
            title = getIntent().getStringExtra("sina_title");
            // A missing or empty title falls back to the share_sina string.
            title = TextUtils.isEmpty(title) ? getString(R.string.share_sina) : title;
            if (content != null) {
                type = 1;
            }
        }

        // Only initView is called from onCreate; initData and initListener are empty here.
        initView();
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
    }

    @Override
    public void onRightClick() {
        share();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShareResult(ShareResult result) {
        // A null dialog means no share was started from this screen, so the result is ignored.
        if (progDialog == null) {
            return;
        }
        if (result.isSuceess) {
            progDialog.cancel();
            finish();
        } else {
            progDialog.cancel();
        }
    }
}
