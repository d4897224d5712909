/*
 * Offers two publish choices plus a close control. Each choice opens PublishedWorksActivity with
 * "published" set to 1 or 2, then closes this screen. Its views and click wiring come from
 * PublishedActivity_ViewBinding through ButterKnife.bind in onCreate, which must run after
 * setContentView so the ids can be found.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.tendcloud.tenddata.TCAgent;

public class PublishedActivity extends BaseFragmentActivity {
    private static final String TAG = "PublishedActivity";
    /**
     * Left package-private so the generated binding class in the same package can assign these
     * fields.
     */
    ImageView ivDelete;
    LinearLayout linearLayout;
    TextView tvPic;
    TextView tvTxt;
    private Intent intent, intentP;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initData() {
        intent = new Intent(context, BrowserActivity.class);
        // Created once and reused; the "published" extra is overwritten on each tap, so only the
        // latest choice is sent.
        intentP = new Intent(this, PublishedWorksActivity.class);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        // Reached through the binding's debounced listeners, which route the three bound views
        // here.
        switch (v.getId()) {
            case R.id.ivDelete:
                finish();
                break;
            case R.id.tvPic:
                intentP.putExtra("published", 1);
                startToNextActivity(this, intentP);
                // Finishing right after the launch removes this chooser from the back stack.
                this.finish();
                break;
            case R.id.tvTxt:
                intentP.putExtra("published", 2);
                startToNextActivity(this, intentP);
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulished);
        ButterKnife.bind(this);

        initView();
        initData();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd("PublishedActivity");
        TCAgent.onPageEnd(this, "PublishedActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart("PublishedActivity");
        TCAgent.onPageStart(this, "PublishedActivity");
    }

}
