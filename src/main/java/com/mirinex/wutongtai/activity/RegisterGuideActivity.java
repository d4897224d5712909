/*
 * Lets the user pick a registration type before RegisterActivity opens. It posts to the
 * register-type endpoint, fills an adapter-backed list with the returned types and shows them in
 * one of two grids. A tap on a type starts RegisterActivity with that type's id and name. onCreate
 * fixes the order of setup: bind the views, register on EventBus, then run initView, initData and
 * initListener, and the last of these issues the request. Successful phone or other login events,
 * received on the main thread, close this screen. The title bar's right button opens
 * LoginActivity.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.RegisterTypeAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.LoginOtherEvent;
import com.mirinex.wutongtai.event.LoginPhoneEvent;
import com.mirinex.wutongtai.model.RegisterTypeModel;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.ChildGridView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册引导界面
 */
public class RegisterGuideActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, TitleBar.OnRightClickListener{
    private static final String TAG = "RegisterGuideActivity";

    /**
     * 表头
     */
    TitleBar titlebar;

    ChildGridView childGridView;

    GridView gridView;

    private Intent intent;

    /** 注册类型列表 */
    private ArrayList<RegisterTypeModel.DataBean> list;

    /** 注册类型列表适配器 */
    private RegisterTypeAdapter adapter;

    /**
     * Retry action for the failure view: it hides that view, shows loading again and repeats the
     * request.
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideFail();
            showLoading(false);
            getRegisterType();
        }
    };

    /**
     * Without a network only a toast is shown, and no loading or failure view is set up. With a
     * network, loading is shown and onFinished hides it.
     */
    private void getRegisterType() {
        if (NetworkUtil.checkNetwork(context)) {
            showLoading(false);
            HttpUtil.post(context, ApiUrls.URL_REGISTER_TYPE, null, new ResponseCallback() {
                public void onCancelled(Exception e) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtil.showToast(context, ex.getMessage());
                    loadingFail(failListener);
                }

                @Override
                public void onFinished() {
                    hideLoading();
                }

                @Override
                public void onSuccess(String data) {
                    // The response is applied only while the inherited isOnPauseBefore flag is
                    // true; otherwise it is dropped.
                    if (!isOnPauseBefore){
                        return;
                    }
                    RegisterTypeModel registerTypeModel = JSON.parseObject(data, RegisterTypeModel.class);
                    // Only code 1 with non-null data counts as success. Any other result shows the
                    // server's desc text and the failure view with the retry listener.
                    if (1 == registerTypeModel.code && null != registerTypeModel.getData()) {
                        // The list is cleared and refilled in place because the adapter was built
                        // around this same list instance.
                        list.clear();
                        list.addAll(registerTypeModel.getData());
                        // More than 10 types go to the plain GridView and 10 or fewer go to
                        // ChildGridView. For example, 12 types show gridView, while exactly 10
                        // show childGridView. The other grid is hidden and the shared adapter is
                        // attached to the visible one.
                        if (list.size() > 10) {
                            gridView.setVisibility(View.VISIBLE);
                            childGridView.setVisibility(View.GONE);
                            gridView.setAdapter(adapter);
                        } else {
                            gridView.setVisibility(View.GONE);
                            childGridView.setVisibility(View.VISIBLE);
                            childGridView.setAdapter(adapter);
                        }
                    } else {
                        ToastUtil.showToast(context, registerTypeModel.desc);
                        loadingFail(failListener);
                    }
                }
            });
        } else {
            ToastUtil.showToast(context, context.getString(R.string.hint_not_net));
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void initData() {
        // A single Intent serves every tap; its two extras are overwritten each time.
        intent = new Intent(this, RegisterActivity.class);
        list = new ArrayList<>();
        // Must run before initListener, because the request started there writes into this list
        // and adapter.
        adapter = new RegisterTypeAdapter(this, list);
    }

    @Override
    public void initListener() {
        childGridView.setOnItemClickListener(this);
        gridView.setOnItemClickListener(this);
        titlebar.setOnRightClickListener(this);
        getRegisterType();
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Hides the loading indicator for any LoginPhoneEvent and closes the screen only when the
     * login succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(LoginPhoneEvent loginEvent){
        hideLoading();
        if(loginEvent.isSuccess){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_guide);
        ButterKnife.bind(this);
        // Guarded because EventBus rejects registering the same subscriber twice; onDestroy
        // unregisters it.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the list that both grids share, so the same lookup works whichever
        // grid is visible.
        intent.putExtra("register_type", list.get(i).getKindId());
        intent.putExtra("register_name", list.get(i).getName());
        startActivity(intent);
    }

    /**
     * Both analytics services end the page under the same name that onResume starts it with, so
     * each visit is paired.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd("RegisterGuideActivity");
        TCAgent.onPageEnd(this, "RegisterGuideActivity");
    }

    @Override
    protected void onRestart() {
        Logger.logDebug(TAG, "==== onRestart ");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart("RegisterGuideActivity");
        TCAgent.onPageStart(this, "RegisterGuideActivity");
    }

    @Override
    public void onRightClick() {
        startToNextActivity(this, LoginActivity.class);
    }

    @Override
    protected void onStart() {
        Logger.logDebug(TAG, "==== onStart ");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.logDebug(TAG, "==== onStop ");
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(LoginOtherEvent loginEvent){
        if(loginEvent.isSuccess){
            finish();
        }
    }
}
