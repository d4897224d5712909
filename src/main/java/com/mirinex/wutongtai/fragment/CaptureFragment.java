/*
 * Runs a ZBar QR scanner view inside the fragment and passes each decoded string to an optional
 * AnalyzeCallback. The camera and spotting start in onStart and stop in onStop, and the scanner
 * view is released in onDestroy. initView must run before these, since it looks the view up and
 * sets this fragment as its delegate. A camera error shows a toast and ends the host activity.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.helps.AnalyzeCallback;
import com.mirinex.wutongtai.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;

public class CaptureFragment extends BaseFragment implements QRCodeView.Delegate {
    private static final String TAG = "CaptureFragment";
    /**
     * Set through setAnalyzeCallback or directly; while it is null, scan results are dropped after
     * the vibration.
     */
    public AnalyzeCallback callback;
    private ZBarView mQRCodeView;

    public void setAnalyzeCallback(AnalyzeCallback analyzeCallback) {
        callback = analyzeCallback;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void initView(View view) {
        mQRCodeView = (ZBarView) view.findViewById(R.id.zbarview);
        mQRCodeView.setDelegate(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qc_camera, null);
        ButterKnife.bind(this, view);
        initView(view);
        initData();
        initListener();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mQRCodeView.onDestroy();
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

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtil.showToast(getActivity(), getString(R.string.error_opening_camera));
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onScanQRCodeSuccess(String s) {
        vibrate();
        if (callback != null) {
            callback.onAnalyzeSuccess(s);
        }
        // Spotting restarts after each result, so the scanner keeps reading codes while the
        // fragment stays started.
        mQRCodeView.startSpot();
    }

    private void vibrate() {
        Activity activity = getActivity();
        Vibrator vibrator = (Vibrator) activity.getSystemService(getActivity().VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds as scan feedback.
        vibrator.vibrate(200);
    }

    @Override
    public void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
        mQRCodeView.startSpot();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Spotting stops before the camera it reads from is stopped.
        mQRCodeView.stopSpot();
        mQRCodeView.stopCamera();
    }
}
