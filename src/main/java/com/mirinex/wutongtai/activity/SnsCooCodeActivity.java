/*
 * Shows a promotional picture scaled to the screen width and lets the user save either that
 * picture or a QR code image to a file. initData reads the QR code address, a title and a
 * Popularize object from the intent; the picture address comes from that object. Each download tap
 * builds a file name from the title and hands the address to HttpUtil.downloadFile, with a loading
 * indicator shown until the request finishes.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.model.SnsEventModel;
import com.mirinex.wutongtai.util.DeviceUtil;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

/**
 * 描 述：推广图与二维码下载
 */
public class SnsCooCodeActivity extends BaseFragmentActivity {
    private static final String TAG = "SnsCooCodeActivity";
    TitleBar titleBar;
    ImageView ivCooPic;
    TextView tvDownloadCoo;
    TextView tvDownloadCode;
    LinearLayout llBottom;

    private String title;
    private String codeUrl;
    private String cooUrl;
    private SnsEventModel.DataBean.TagBean.Popularize popularize;


    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        codeUrl = getIntent().getStringExtra("browser_url");
        title = getIntent().getStringExtra("browser_title");
        // When this extra is absent the placeholder image is shown and cooUrl stays null, and that
        // null is what the promotional download then passes to HttpUtil.
        popularize = (SnsEventModel.DataBean.TagBean.Popularize) getIntent().getSerializableExtra("works_item");

        if (popularize == null) {
            ivCooPic.setImageResource(R.drawable.ic_picture_loadfailed);
        } else {
            cooUrl = popularize.getPopularizeUrl();
            // Width and height arrive as strings and must parse as floats; Float.valueOf throws on
            // null or non-numeric text.
            float picWidth = Float.valueOf(popularize.getPopularizeWidth());
            float picHeight = Float.valueOf(popularize.getPopularizeHeight());
            int screenWidth = DeviceUtil.getScreenWidth(context);
            // 按屏幕宽度等比缩放图片高度
            int picNewHeight = (int) ((screenWidth / picWidth) * picHeight);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, picNewHeight);
            ivCooPic.setLayoutParams(params);
            ImageDisplayUtil.loadGlideImage(context, cooUrl, ivCooPic);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDownloadCoo: // 下载推广图
                // With the title Spring the file is Spring_推广图.jpg; a missing title concatenates
                // as the text null.
                String cooName = title + "_推广图.jpg";
                downloadPic(cooName, cooUrl);
                break;
            case R.id.tvDownloadCode: // 下载二维码
                String codeName = title + "_二维码.jpg";
                downloadPic(codeName, codeUrl);
                break;
        }
    }

    private void downloadPic(String name, String url) {
        // The indicator shown here is hidden only in onFinished.
        showLoading(true);
        ResponseCallback cb = new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // The success toast shows a fixed string resource about the save path, not the
                // response text.
                ToastUtil.showToast(context, getString(R.string.str_download_pic_path));
            }

            public void onCancelled(Exception e) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.showToast(context, getString(R.string.str_download_fail));
            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        };
        HttpUtil.downloadFile(context, url, name, cb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_coo_code);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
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
        // The mine_code event is logged to both libraries on every resume, not only the first.
        PageStatistics.onEvent(this, "mine_code");
        TCAgent.onEvent(this, "mine_code");
    }
}
