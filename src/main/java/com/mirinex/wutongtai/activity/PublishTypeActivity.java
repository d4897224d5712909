/*
 * Lets the user pick one of three publish kinds (1, 2 or 3) and hands the choice back to the
 * caller. Each kind has a row, and the chosen row shows its check icon. onCreate calls initView,
 * then initData, then initListener, so the views exist before initData reads the "filter_id" extra
 * to preselect a row. Both that preselect and row taps in onClick write the shared type field. The
 * title bar's right button returns type under "filter_id" with result code 1104.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

public class PublishTypeActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener {
    private static final String TAG = "PublishTypeActivity";
    private TitleBar titleBar;
    private ImageView ivWorks, ivTxts, ivShare;
    private RelativeLayout rlWorks, rlTxts, rlShare;

    /**
     * Holds the chosen kind; onRightClick refuses to return while it is negative.
     */
    private int type = -1;

    @Override
    public void initData() {
        // A missing extra yields 0, which matches no branch below, so no row starts checked.
        type = getIntent().getIntExtra("filter_id", 0);

        // A stored user kind of "3" or "4" hides the first row; only its visibility changes, so an
        // extra of 1 still sets type to 1.
        String kind = UserPrefs.getStringWithDefault(context, "kind", "0");
        if ("3".equals(kind) || "4".equals(kind)) {
            rlWorks.setVisibility(View.GONE);
        }
        // Each branch shows exactly one icon and hides the other two; values outside 1 to 3 leave
        // the icons as the layout defines them.
        if (1 == type) {
            ivWorks.setVisibility(View.VISIBLE);
            ivTxts.setVisibility(View.INVISIBLE);
            ivShare.setVisibility(View.INVISIBLE);
            type = 1;
        } else if (2 == type) {
            ivWorks.setVisibility(View.INVISIBLE);
            ivTxts.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.INVISIBLE);
            type = 2;
        } else if (3 == type) {
            ivWorks.setVisibility(View.INVISIBLE);
            ivTxts.setVisibility(View.INVISIBLE);
            ivShare.setVisibility(View.VISIBLE);
            type = 3;
        }
    }

    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
        // Passing this requires the activity to be a View.OnClickListener, which it gets from
        // BaseFragmentActivity since this class does not declare it.
        rlWorks.setOnClickListener(this);
        rlTxts.setOnClickListener(this);
        rlShare.setOnClickListener(this);
    }

    @Override
    public void initView() {
        rlWorks = (RelativeLayout) findViewById(R.id.rlWorks);
        rlTxts = (RelativeLayout) findViewById(R.id.rlTxts);
        rlShare = (RelativeLayout) findViewById(R.id.rlShare);
        ivWorks = (ImageView) findViewById(R.id.ivWorks);
        ivTxts = (ImageView) findViewById(R.id.ivTxts);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
    }

    @Override
    public void onClick(View v) {
        // Matches by view reference rather than id; tapping the already chosen row keeps it
        // chosen.
        if (v == rlWorks) {
            ivWorks.setVisibility(View.VISIBLE);
            ivTxts.setVisibility(View.INVISIBLE);
            ivShare.setVisibility(View.INVISIBLE);
            type = 1;
        } else if (v == rlTxts) {
            ivWorks.setVisibility(View.INVISIBLE);
            ivTxts.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.INVISIBLE);
            type = 2;
        } else if (v == rlShare) {
            ivWorks.setVisibility(View.INVISIBLE);
            ivTxts.setVisibility(View.INVISIBLE);
            ivShare.setVisibility(View.VISIBLE);
            type = 3;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_type);

        initView();
        initData();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd("PublishTypeActivity");
        TCAgent.onPageEnd(this, "PublishTypeActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart("PublishTypeActivity");
        TCAgent.onPageStart(this, "PublishTypeActivity");
    }

    @Override
    public void onRightClick() {
        // Example: after tapping the second row, type is 2 and the result intent carries filter_id
        // 2.
        if (type < 0) {
            ToastUtil.showToast(context, getString(R.string.selection_type));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("filter_id", type);
        setResult(1104, intent);

        finish();
    }
}
