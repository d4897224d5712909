/*
 * Shows four full-screen welcome images in a ViewPager and goes to MainActivity when either button
 * is tapped. initData inflates one page view per image into myViews, and the adapter set in
 * initListener adds these views to the pager and removes them by position. onPageSelected swaps
 * the buttons: on the last page the continue button hides and, 200 ms later through handler, the
 * go-to-main button appears, while other pages show continue instead. onDestroy clears any pending
 * handler message.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.util.Logger;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener{
    private final static String TAG = "WelcomeActivity";
    private ViewPager mViewPager;
    private List<View> myViews = new ArrayList<View>();
    private TextView tvToMain;
    private TextView tvContinue;
    private int pagePosition = -1;
    /**
     * Any message it receives shows tvToMain. onPageSelected sends it with a delay.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            tvToMain.setVisibility(View.VISIBLE);
        };
    };

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on SDK versions above 16. The flag is set on the decor view before the layout
        // is inflated.
        if(Build.VERSION.SDK_INT>16) {
            View decorView = getWindow().getDecorView();
            // Hide the status bar.
            int uiOptions;
            uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        setContentView(R.layout.activity_welcome);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        tvToMain = (TextView) findViewById(R.id.tvToMain);
        tvContinue = (TextView) findViewById(R.id.tvContinue);
    }

    @Override
    public void initData() {
        LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each page inflates the same item layout with no parent and sets a different image. The
        // order added here is the page order, so the last page shows welcome_4.
        View view1 = lf.inflate(R.layout.item_welcome_view, null);
        ((ImageView)view1.findViewById(R.id.ivWel)).setImageResource(R.drawable.welcome_1);
        myViews.add(view1);
        View view2 = lf.inflate(R.layout.item_welcome_view, null);
        ((ImageView)view2.findViewById(R.id.ivWel)).setImageResource(R.drawable.welcome_2);
        myViews.add(view2);
        View view3 = lf.inflate(R.layout.item_welcome_view, null);
        ((ImageView)view3.findViewById(R.id.ivWel)).setImageResource(R.drawable.welcome_3);
        myViews.add(view3);
        View view4 = lf.inflate(R.layout.item_welcome_view, null);
        ((ImageView)view4.findViewById(R.id.ivWel)).setImageResource(R.drawable.welcome_4);
        myViews.add(view4);
    }

    @Override
    public void initListener() {
        tvToMain.setOnClickListener(this);
        tvContinue.setOnClickListener(this);
        // Pages live in myViews for the whole activity. instantiateItem adds the view at that
        // position and returns it as the key, and isViewFromObject matches by identity, so
        // destroyItem only detaches the view.
        mViewPager.setAdapter(new PagerAdapter() {

            @Override
            public void destroyItem(View arg0, int arg1, Object arg2) {
                ((ViewPager) arg0).removeView(myViews.get(arg1));
            }

            @Override
            public int getCount() {
                return myViews.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // PagerAdapter's default here is POSITION_UNCHANGED, so existing pages are kept
                // when the data set changes.
                return super.getItemPosition(object);
            }

            @Override
            public Object instantiateItem(View arg0, int arg1) {
                ((ViewPager) arg0).addView(myViews.get(arg1));
                return myViews.get(arg1);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.logDebug(TAG,"onPageScrolled>>>>position==" + position+";;positionOffset=="+positionOffset+";;positionOffsetPixels=="+positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        Logger.logDebug(TAG,"onPageSelected==" + position);
        pagePosition = position;
        // With four pages this matches position 3.
        if(myViews.size() -1 == position) {
            tvContinue.setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(0, 200);
        } else {
            tvToMain.setVisibility(View.GONE);
            tvContinue.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.logDebug(TAG,"onPageScrollStateChanged==" + state);
    }

    @Override
    public void onClick(View v) {
        // Both buttons lead to the same place: they record a "home" event and start MainActivity.
        if(v == tvToMain || v == tvContinue){
            PageStatistics.onEvent(context, "home");
            startToNextActivity(this, MainActivity.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart("WelcomeActivity");
        TCAgent.onPageStart(this, "WelcomeActivity"); // 统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd("WelcomeActivity"); // 统计页面
        TCAgent.onPageEnd(this, "WelcomeActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending show-button message so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
