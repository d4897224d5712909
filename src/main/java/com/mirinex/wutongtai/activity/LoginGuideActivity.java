/*
 * Welcome screen with a swipeable pager of banner images, page-indicator dots, buttons to browse,
 * register or log in, and a hidden debug entry. onCreate registers on the event bus and calls
 * initView and initData. initData shows a loading state and posts an ADVERTISE request. The
 * callback keeps the returned list, then in onFinished hides the loading state and passes the list
 * to initData(List). That method builds the pages and dots, then calls initListener, which
 * installs the adapter and the click listeners. Successful login events from the bus close the
 * screen, and selecting a page highlights the dot with the same index.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.LoginOtherEvent;
import com.mirinex.wutongtai.event.LoginPhoneEvent;
import com.mirinex.wutongtai.model.AdvertiseModel;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.widgets.CircleImageView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 欢迎页面
 *
 */

public class LoginGuideActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "LoginGuideActivity";
    private ViewPager mViewPager;
    private LinearLayout layoutDot;
    /**
     * One page View per pager position; the adapter reads this list directly, so its order is the
     * page order.
     */
    private List<View> myViews = new ArrayList<View>();
    /**
     * Dot j belongs to page j. The list stays empty when there is only one page, so onPageSelected
     * then has nothing to update.
     */
    private List<ImageView> dotViews = new ArrayList<ImageView>();

    private TextView tvToMain, tvRegister, tvLogin, tvDebug;
    /**
     * Counts taps on tvDebug; see onClick.
     */
    private int debug = 0;

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        tvToMain = (TextView) findViewById(R.id.tvToMain);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvDebug = (TextView) findViewById(R.id.tvDebug);
        layoutDot = (LinearLayout) findViewById(R.id.layoutDot);
    }

    /**
     * A null list produces a single page with a local image and no dots. A list produces one page
     * per banner, each loaded from getImgUrlCn.
     */
    public void initData(List<AdvertiseModel.DataBean> bean_list) {
        layoutDot.removeAllViews();
        dotViews.clear();

        View view;
        ImageView image;
        CircleImageView mImageView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The callback passes null whenever the request fails, the code is not 1, or the data is
        // empty.
        if (bean_list == null) {
            view = inflater.inflate(R.layout.item_welcome_view, null);
            ((ImageView) view.findViewById(R.id.ivWel)).setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((ImageView) view.findViewById(R.id.ivWel)).setImageResource(R.drawable.bg_talk_1_1);
            myViews.add(view);
            // The adapter and the listeners are set only here, after the pages exist. Until the
            // request finishes, the buttons have no listeners and the pager has no adapter.
            initListener();
        } else {
            for (int i = 0; i < bean_list.size(); i++) {
                view = inflater.inflate(R.layout.item_welcome_view, null);
                image = (ImageView) view.findViewById(R.id.ivWel);
                ImageDisplayUtil.displayImage(bean_list.get(i).getImgUrlCn(), image);
                myViews.add(view);
                // Dots are added only when there is more than one banner. For example, 3 banners
                // give 3 dots of 8dp each: dot 0 uses d2 (selected), and dots 1 and 2 use d1 with
                // a 10dp left margin.
                if (1 < bean_list.size()) {
                    mImageView = new CircleImageView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.default_8dp), (int) getResources().getDimension(R.dimen.default_8dp));
                    mImageView.setBorderColorResource(R.color.line_bg);
                    mImageView.setBorderWidth(1);
                    if (i == 0) {
                        mImageView.setImageResource(R.drawable.d2);
                    } else {
                        mImageView.setImageResource(R.drawable.d1);
                        layoutParams.setMargins((int) getResources().getDimension(R.dimen.default_10dp), 0, 0, 0);
                    }
                    mImageView.setLayoutParams(layoutParams);
                    layoutDot.addView(mImageView);
                    dotViews.add(mImageView);
                }
            }
            initListener();
        }
    }

    @Override
    public void initData() {
        // The loading state stays until the callback's onFinished calls hideLoading.
        showLoading(true);
        sendHttpRequest();
        tvDebug.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        tvToMain.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvDebug.setOnClickListener(this);
        // The page View itself is used as the key object. instantiateItem returns that same View,
        // so the identity check in isViewFromObject matches it.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return myViews.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(myViews.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(myViews.get(position));

                return myViews.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }
        });
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvToMain) {
            PageStatistics.onEvent(this, "guide_look");
            TCAgent.onEvent(this, "guide_look");
            finish();
        } else if (v == tvRegister) {
            PageStatistics.onEvent(this, "register_button_onclick");
            TCAgent.onEvent(this, "register_button_onclick");
            startToNextActivity(this, RegisterGuideActivity.class);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (v == tvLogin) {
            PageStatistics.onEvent(this, "login_button_onclick");
            TCAgent.onEvent(this, "login_button_onclick");
            startToNextActivity(this, LoginActivity.class);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (v == tvDebug) {
            // After the increment, the check 10 < debug first passes on the 11th tap, and every
            // later tap opens DebugActivity again.
            debug++;
            if (10 < debug) {
                startToNextActivity(DebugActivity.class);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_guide);
        // The isRegistered check stops a second register call, which EventBus rejects with an
        // exception.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
        PageStatistics.onEvent(this, "login_guide");
        TCAgent.onEvent(this, "login_guide");
    }


    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate, so events stop reaching a destroyed
        // activity.
        EventBusHolder.getEventBus().unregister(this);
    }

    /**
     * This handler and the LoginOtherEvent handler below both close the guide once a login reports
     * success. They run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(LoginPhoneEvent event) {
        if (event.isSuccess) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(LoginOtherEvent event) {
        if (event.isSuccess) {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Compares the selected position i with each dot index: the matching dot gets d2 and the
        // rest get d1.
        int dotSize = dotViews.size();
        for (int j = 0; j < dotSize; j++) {
            if (j == i) {
                dotViews.get(j).setImageResource(R.drawable.d2);
            } else {
                dotViews.get(j).setImageResource(R.drawable.d1);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void finish() {
        super.finish();
        // The reverse slide animation runs on every finish, including closes caused by login
        // events and the tvToMain button.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void sendHttpRequest() {
        // With no network this only shows a toast; the request below is sent in either case.
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showToast(context, getString(R.string.hint_not_net));

        }
        HashMap<String, String> map = new HashMap<String, String>();
        // The value is sent as a string, because the map holds only strings.
        map.put("positionId", 19 + "");
        HttpUtil.postWithCacheExpiry(context, ApiUrls.ADVERTISE, map, true, 3600, callback);
    }

    private ResponseCallback callback = new ResponseCallback() {
        // Stays null unless a response has code 1 and a non-empty data list; a null here makes
        // initData fall back to the local image page.
        private ArrayList<AdvertiseModel.DataBean> dataAdv = null;

        @Override
        public void onSuccess(String result) {
            // Results are dropped when the inherited isOnPauseBefore flag is false.
            if (!isOnPauseBefore) {
                return;
            }
            // A null parse result returns early, so dataAdv keeps whatever value it already had.
            AdvertiseModel model = JSON.parseObject(result, AdvertiseModel.class);
            if (null == model) {
                return;
            }
            if (1 == model.code) {
                if (model.getData() != null && 0 < model.getData().size()) {
                    dataAdv = (ArrayList<AdvertiseModel.DataBean>) model.getData();
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (!isOnPauseBefore) {
                return;
            }

        }

        public void onCancelled(Exception exception) {
        }


        @Override
        public void onFinished() {
            // When isOnPauseBefore is false, the loading state is not hidden and no pages or
            // listeners are set up.
            if (!isOnPauseBefore) {
                return;
            }
            hideLoading();
            // Runs after both success and error. Page building is therefore done here, once per
            // request, rather than in onSuccess.
            initData(dataAdv);

        }

    };

}
