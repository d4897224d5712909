/*
 * Lets the user type a ticket number by hand and hands it to an AnalyzeCallback when the check
 * button is pressed. A text watcher shows the delete icon whenever the field is non-empty. onClick
 * either submits the text or clears it; clearing fires the watcher, which hides the icon again.
 * Page start and end are reported to two analytics services under TAG.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.helps.AnalyzeCallback;
import com.mirinex.wutongtai.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;

public class SnsTicketCheckNumFragment extends BaseFragment{


    private static final String TAG = "SnsTicketCheckNumFragment";

    EditText etTicketNum;
    ImageView ivDeleteT;
    Button btnCheck;


    /**
     * Set through setAnalyzeCallback; while it is null, a valid check does nothing.
     */
    public AnalyzeCallback callback;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_sns_ticket_check_num,null);
        // The view fields are null until this bind, so initListener has to follow it.
        ButterKnife.bind(this, rootView);
        initView(rootView);
        initData();
        initListener();
        return rootView;
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        etTicketNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: deleting the last character gives length 0 and hides the icon; typing
                // one character shows it.
                if(s.length()>0) {
                    ivDeleteT.setVisibility(View.VISIBLE);
                }else {
                    ivDeleteT.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btnCheck:
                // An empty field shows a prompt toast and stops; there is no other content check,
                // so any non-empty text, spaces included, is passed on.
                if(etTicketNum.length()==0) {
                    ToastUtil.showToast(getActivity(), getString(R.string.sns_edit_ticket_num));
                    return;
                }
                if (callback != null)
                    callback.onAnalyzeSuccess(etTicketNum.getText().toString());
                break;
            case R.id.ivDeleteT:
                etTicketNum.setText("");
                break;

        }


    }



    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }

    public void setAnalyzeCallback(AnalyzeCallback callback) {
        this.callback = callback;
    }
}
