/*
 * Lets the user edit one piece of text: it arrives in the search_word extra, is shown in an
 * EditText, and goes back under the same key with RESULT_OK when the title bar's right button is
 * tapped.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

/**
 * 编辑作品文字
 */
public class EditWorksTxtActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener {
    private static final String TAG = "EditWorksTxtActivity";
    private String content;
    private EditText etContent;
    private TitleBar titleBar;

    @Override
    public void initData() {
        // A missing extra leaves the field empty; the cursor is moved to the end only when there
        // is text.
        content = getIntent().getStringExtra("search_word");
        etContent.setText(content);
        if(!TextUtils.isEmpty(content)){
            etContent.setSelection(etContent.length());
        }
    }

    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        etContent = (EditText) findViewById(R.id.etContent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_works_txt);
        // Views first, since initData writes the text into etContent.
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

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent();
        // The text is returned even when empty, so the caller receives a blank string rather than
        // no extra.
        intent.putExtra("search_word", etContent.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
