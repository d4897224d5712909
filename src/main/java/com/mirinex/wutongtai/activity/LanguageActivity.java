/*
 * Lets the user switch the stored app language between the codes "CN" and "EN". initData reads the
 * stored code and shows a check mark beside the current choice. onClick acts only when the other
 * language is tapped. It saves the new code, moves the marks, starts StartActivity and asks
 * ActivityStack to finish activities up to StartActivity, so the app starts again from that screen
 * with the new setting. onResume and onPause report page start and end to two analytics libraries.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.helps.ActivityStack;
import com.mirinex.wutongtai.util.UserPrefs;
import com.tendcloud.tenddata.TCAgent;

/**
 * 语言设置
 *
 */

public class LanguageActivity extends BaseFragmentActivity {


    private static final String TAG = "LanguageActivity";
    private TextView tvChinese, tvEnglish;
    private RelativeLayout rlChinese, rlEnglish;
    private ImageView ivChinese, ivEnglish;
    /**
     * True until initData reads the stored value. It is only read in onClick to tell which row is
     * the "other" language.
     */
    private boolean isChinses = true;

    @Override
    public void initView() {
        tvChinese = (TextView) findViewById(R.id.tvChinese);
        tvEnglish = (TextView) findViewById(R.id.tvEnglish);
        rlChinese = (RelativeLayout) findViewById(R.id.rlChinese);
        rlEnglish = (RelativeLayout) findViewById(R.id.rlEnglish);
        ivChinese = (ImageView) findViewById(R.id.ivChinese);
        ivEnglish = (ImageView) findViewById(R.id.ivEnglish);
    }

    @Override
    public void initData() {
        // Any stored value other than exactly "CN", including none at all, is treated as English.
        isChinses = "CN".equals(UserPrefs.getLanguage(context));
        // The two check marks are always set opposite to each other, so exactly one is visible.
        ivChinese.setVisibility(isChinses ? View.VISIBLE : View.INVISIBLE);
        ivEnglish.setVisibility(isChinses ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void initListener() {
        rlChinese.setOnClickListener(this);
        rlEnglish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The isChinses guard makes a tap on the language that is already selected do nothing, so
        // the setting is not saved again and no restart happens.
        if (v == rlChinese && !isChinses) {
            UserPrefs.setLanguage(context, "CN");
            ivChinese.setVisibility(View.VISIBLE);
            ivEnglish.setVisibility(View.INVISIBLE);
            // StartActivity is started first and the stack is trimmed after that. The new screen
            // therefore exists before the older activities are closed.
            startToNextActivity(this, StartActivity.class);
            ActivityStack.getInstance().finishActivitiesUntil(StartActivity.class);
        } else if (v == rlEnglish && isChinses) {
            UserPrefs.setLanguage(context, "EN");
            ivChinese.setVisibility(View.INVISIBLE);
            ivEnglish.setVisibility(View.VISIBLE);
            startToNextActivity(this, StartActivity.class);
            ActivityStack.getInstance().finishActivitiesUntil(StartActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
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
    }
}
