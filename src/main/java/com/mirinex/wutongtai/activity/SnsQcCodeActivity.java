/*
 * Hosts two pages, CaptureFragment at position 0 and SnsTicketCheckNumFragment at position 1,
 * switched by swiping or by two radio tabs. Either page's result is handed to
 * SnsKeeperTicketActivity. onCreate only asks for the camera and storage permissions; the pager
 * and listeners are set up in onSucceed. A permanent denial leads to the system settings screen,
 * and returning from it runs the request again. onPageSelected keeps the radio tabs and
 * channelType in step with the pager.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.fragment.CaptureFragment;
import com.mirinex.wutongtai.fragment.SnsTicketCheckNumFragment;
import com.mirinex.wutongtai.helps.AnalyzeCallback;
import com.tendcloud.tenddata.TCAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.permission.Request;

import java.util.ArrayList;
import java.util.List;

public class SnsQcCodeActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, PermissionListener {

    private static final String TAG = "SnsQcCodeActivity";
    /**
     * Matches the request code that initView sends, so onSucceed and onFailed act only on that
     * request.
     */
    private static final int REQUEST_CODE_PERMISSION_OTHER = 101;
    /**
     * Also the code onFailed gives to the settings dialog, so returning from settings re-runs the
     * permission request through onActivityResult.
     */
    private static final int REQUEST_CODE_SETTING = 300;
    private static final int CODE_READ_PHONE_STATE = 1001;

    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.rbTab1)
    RadioButton rbTab1;
    @BindView(R.id.rbTab2)
    RadioButton rbTab2;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.layoutContent)
    FrameLayout layoutContent;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private CaptureFragment fragment1;
    private SnsTicketCheckNumFragment fragment2;
    private ArrayList<Fragment> fragmentList;
    private FragmentManager fragmentManager;
    private Intent ticketIntent;
    /**
     * Index of the page the pager last selected, -1 until onPageSelected first runs. onClick uses
     * it to skip selecting the page already shown.
     */
    private int channelType = -1;

    /**
     * Starts the permission request: AndPermission calls onSucceed on a grant and onFailed on a
     * denial. The rationale callback shows AndPermission's own dialog when a reason should be
     * given.
     */
    @Override
    public void initView() {

        Request request = AndPermission.with(this);
        request.requestCode(101);
        request.callback(this);
        request.permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        request.rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                AndPermission
                        .rationaleDialog(SnsQcCodeActivity.this, rationale)
                        .show();
            }
        });
        request.send();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SETTING) {
            initView();
        }
    }

    @Override
    public void initData() {
        // Built once here and reused for the result in analyzeCallback.
        ticketIntent = new Intent(context, SnsKeeperTicketActivity.class);

        fragmentManager = getSupportFragmentManager();
        // Fragments are looked up by their simple class name, the same tag instantiateItem adds
        // them with, so a restored fragment is reused instead of a second copy being created.
        Fragment restored1 = fragmentManager.findFragmentByTag(CaptureFragment.class.getSimpleName());
        Fragment restored2 = fragmentManager.findFragmentByTag(SnsTicketCheckNumFragment.class.getSimpleName());
        fragment1 = restored1 instanceof CaptureFragment ? (CaptureFragment) restored1 : new CaptureFragment();
        fragment2 = restored2 instanceof SnsTicketCheckNumFragment ? (SnsTicketCheckNumFragment) restored2 : new SnsTicketCheckNumFragment();

        fragmentList = new ArrayList<>();
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);

        viewPager.setAdapter(new pagerAdapter());
        // Gap between pages, taken from the default_10dp dimension.
        int pageMargin = (int) getResources().getDimension(R.dimen.default_10dp);
        viewPager.setPageMargin(pageMargin);
    }

    @Override
    public void initListener() {
        // Both pages report to the same callback, so a result from either page leads to the same
        // next screen.
        fragment1.setAnalyzeCallback(analyzeCallback);
        fragment2.setAnalyzeCallback(analyzeCallback);

        viewPager.setOnPageChangeListener(this);

        // Checks the first tab 50 ms later on the UI thread, through titleBar's handler.
        titleBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                radioGroup.check(R.id.rbTab1);
            }
        }, 50);
    }


    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.rbTab1:
                viewPager.setCurrentItem(0);
                if (channelType == 0) return;
                viewPager.setCurrentItem(0);
                break;
            case R.id.rbTab2:
                // channelType skips re-selecting the page already shown.
                if (channelType == 1) return;
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_qc_code);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Checking a radio button here changes only its checked state and does not go through onClick;
     * channelType records the new position.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            radioGroup.check(R.id.rbTab1);
        } else if (position == 1) {
            radioGroup.check(R.id.rbTab2);
        }
        channelType = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Puts the result in the Intent as "filter_id", with "from_code" set to "1", then starts the
     * next activity and finishes this one, so going back does not return here. A failed analysis
     * does nothing.
     */
    AnalyzeCallback analyzeCallback = new AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(String result) {
            ticketIntent.putExtra("filter_id", result);
            ticketIntent.putExtra("from_code", "1");
            startActivity(ticketIntent);
            finish();
        }

        public void onAnalyzeFailed() {

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The pager and listeners are built only here. initData must come before initListener, which
     * uses the fragments that initData creates.
     */
    @Override
    public void onSucceed(int requestCode, List<String> grantedPermissions) {
        if (requestCode == REQUEST_CODE_PERMISSION_OTHER) {
            initData();
            initListener();
        }
    }

    /**
     * A denial of request 101 shows a short rationale toast. If Android will no longer prompt for
     * a denied permission, AndPermission's settings dialog opens with code 300, which
     * onActivityResult handles.
     */
    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        if (requestCode == REQUEST_CODE_PERMISSION_OTHER) {
            Toast.makeText(this, R.string.permission_title_permission_rationale, Toast.LENGTH_SHORT).show();
        }
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission
                    .defaultSettingDialog(this, 300)
                    .show();
        }
    }

    /**
     * Pages are the fragments' views rather than the fragments themselves: each fragment is added
     * to the manager without a container, and its view is put into the pager by hand.
     */
    class pagerAdapter extends PagerAdapter {

        public pagerAdapter() {

        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Detaches only the view and leaves the fragment added, so a later instantiateItem just
         * re-adds its view.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(fragmentList.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragmentList.get(position);
            // Adds the fragment once, under its simple class name. executePendingTransactions runs
            // the add immediately, so its view is available below.
            if (!fragment.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            // A view that already has a parent is not added again, because ViewGroup.addView would
            // throw for it.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }
            return fragment.getView();
        }
    }
}
