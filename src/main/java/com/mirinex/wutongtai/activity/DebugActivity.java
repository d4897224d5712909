/*
 * Picks which of three values is stored under the "debug" preference: "test.", "dev.", or an empty
 * string for the button labelled "release.". initData runs from onStart rather than onCreate, so
 * the checked button is refreshed from the stored value each time the screen becomes visible.
 * Pressing OK stores the checked choice, clears the saved user and opens MainActivity on tab index
 * 1.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.util.UserPrefs;
import com.tendcloud.tenddata.TCAgent;

public class DebugActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "DebugActivity";
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private Button btnOk;

    @Override
    public void initData() {
        // If the stored value matches none of the three, no button is checked.
        if (UserPrefs.getString(context, "debug").equals("test.")) radioButton1.setChecked(true);
        else if (UserPrefs.getString(context, "debug").equals("dev.")) radioButton2.setChecked(true);
        else if (UserPrefs.getString(context, "debug").equals("")) radioButton3.setChecked(true);
    }

    @Override
    public void initListener() {
        radioButton1.setOnCheckedChangeListener(this);
        radioButton2.setOnCheckedChangeListener(this);
        radioButton3.setOnCheckedChangeListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void initView() {
        radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
        radioButton1.setText("test.");
        radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
        radioButton2.setText("dev.");
        radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
        radioButton3.setText("release.");

        btnOk = (Button) findViewById(R.id.btnOk);

    }

    @Override
    public void onClick(View v) {
        // If no button is checked, nothing is stored, but the user is still cleared and
        // MainActivity is still opened.
        if (v == btnOk) {
            if (radioButton1.isChecked()) {
                UserPrefs.putString(context, "debug", "test.");
            } else if (radioButton2.isChecked()) {
                UserPrefs.putString(context, "debug", "dev.");
            } else if (radioButton3.isChecked()) {
                UserPrefs.putString(context, "debug", "");
            }
            UserPrefs.clearUser(context);
            Intent intent = new Intent(context,MainActivity.class);
            intent.putExtra("tab_index",1);
            startToNextActivity(this,intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        initView();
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

    @Override
    protected void onStart() {
        super.onStart();
        // Reading the preference here, after initView has run in onCreate, keeps the radio buttons
        // matched to the stored value on each start.
        initData();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
