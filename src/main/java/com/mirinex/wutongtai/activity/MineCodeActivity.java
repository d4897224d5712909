/*
 * Shows a member's QR code card with their name and avatar, and lets the user share their home
 * page from the title bar. The data comes from one of two places, chosen by the "from_find" intent
 * extra: the signed-in user's saved preferences, or extras passed by the caller. The QR image is
 * taken from an extra when one is given; otherwise getNetCode() asks the server for it. The code
 * card is made visible and the share button enabled only after a QR source is known. onResume and
 * onPause report page start and end to two analytics services.
 */
package com.mirinex.wutongtai.activity;

import com.mirinex.wutongtai.callback.ResponseCallback;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.TImageView;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MineCodeActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener{
    private static final String TAG = "MineCodeActivity";

    private TitleBar titleBar;
    private TextView tvName;
    private ImageView ivHead;
    private TImageView ivCode;
    private String nickNmae, memberId, memberToken, homePageUrl, headImgUrl, qrCodeUrl;
    private LinearLayout layoutCode;
    /**
     * True when the screen was opened with "from_find" set; it decides where initData reads the
     * member's details from.
     */
    private boolean isFind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_code);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        tvName = (TextView) findViewById(R.id.tvName);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        ivCode = (TImageView) findViewById(R.id.ivCode);
        layoutCode = (LinearLayout) findViewById(R.id.layoutCode);
    }

    @Override
    public void initData() {
        // Without the "from_find" extra the screen shows the signed-in user's own card, built from
        // UserPrefs, and always fetches the QR code from the server.
        isFind = getIntent().getBooleanExtra("from_find", false);
        if(!isFind){
            memberId = UserPrefs.getMemberId(context);
            memberToken = UserPrefs.getToken(context);
            nickNmae = UserPrefs.getString(this,"nick_name");
            homePageUrl = UserPrefs.getString(this,"home_page");
            headImgUrl = UserPrefs.getString(this,"head_img_url");
            getNetCode();
        }else{
            // Every detail, including the token sent to the QR request, comes from the intent
            // here, so the caller must supply them for a fetch to work.
            memberId = getIntent().getStringExtra("memberId");
            memberToken = getIntent().getStringExtra("token");
            homePageUrl = getIntent().getStringExtra("home_page");
            nickNmae = getIntent().getStringExtra("nick_name");
            headImgUrl = getIntent().getStringExtra("headImgUrl");
            qrCodeUrl = getIntent().getStringExtra("member_qrcode");
            // A non-empty "member_qrcode" extra skips the network call: the image is shown,
            // sharing is enabled and the card is revealed at once. A null or empty extra falls
            // back to getNetCode().
            if(!TextUtils.isEmpty(qrCodeUrl)){
                ImageDisplayUtil.displayImage(qrCodeUrl, ivCode);
                titleBar.showRight();
                layoutCode.setVisibility(View.VISIBLE);
            }else{
                getNetCode();
            }
        }
        // Avatar and name are filled in for both sources, before any QR response arrives.
        ImageDisplayUtil.displayImage(headImgUrl, ivHead);
        tvName.setText(nickNmae);
    }

    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRightClick() {
        // Shares the app name as title, a text built from share_content with the nickname, the
        // designer_detail string and the home page URL filled in, the home page URL as the link,
        // and an empty last argument.
        showShare(getString(R.string.app_name),
                String.format(getString(R.string.share_content), nickNmae , getString(R.string.designer_detail), homePageUrl), homePageUrl,"");
    }

    /**
     * Posts the member id, token, home page and avatar URL to MEMBER_QRCODE and shows the returned
     * image. With no network only a toast appears, and the loading indicator is never shown.
     */
    private void getNetCode(){
        if(NetworkUtil.checkNetwork(context)){
            showLoading(false);
            HashMap<String,String> map = new HashMap<>();
            map.put("memberId", memberId);
            map.put("token", memberToken);
            map.put("homePage", homePageUrl);
            map.put("headImgUrl", headImgUrl);
            HttpUtil.post(context, ApiUrls.MEMBER_QRCODE, map, new ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    // Both onSuccess and onFinished do nothing unless the base class's
                    // isOnPauseBefore flag is true; onError has no such check.
                    if(!isOnPauseBefore)
                        return;
                    // The body is parsed twice: fastjson into BaseBean for code and desc, then
                    // org.json to dig out data.qrLogoCodeUrl.
                    BaseBean bean = JSON.parseObject(result, BaseBean.class);
                    if(bean == null){
                        ToastUtil.showToast(context, getString(R.string.data_error));
                        return;
                    }
                    // Only code 1 counts as success; any other code shows the failure image and
                    // the server's desc as a toast.
                    if(bean.code == 1){
                        try {
                            JSONObject object = new JSONObject(result);
                            if(object.optJSONObject("data") != null){
                                // A missing "data" object, an empty "qrLogoCodeUrl" or a JSON
                                // parse error all end the same way: failure image plus the
                                // data_error toast.
                                String qrUrl = object.optJSONObject("data").optString("qrLogoCodeUrl");
                                if(!TextUtils.isEmpty(qrUrl)){
                                    ImageDisplayUtil.displayImage(qrUrl, ivCode);
                                    // The share button appears only once a QR image URL exists.
                                    titleBar.showRight();
                                }else{
                                    ivCode.setImageResource(R.drawable.ic_picture_loadfailed);
                                    ToastUtil.showToast(context, getString(R.string.data_error));
                                }
                            }else{
                                ivCode.setImageResource(R.drawable.ic_picture_loadfailed);
                                ToastUtil.showToast(context, getString(R.string.data_error));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ivCode.setImageResource(R.drawable.ic_picture_loadfailed);
                            ToastUtil.showToast(context, getString(R.string.data_error));
                        }
                    }else{
                        ivCode.setImageResource(R.drawable.ic_picture_loadfailed);
                        ToastUtil.showToast(context, bean.desc);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ivCode.setImageResource(R.drawable.ic_picture_loadfailed);
                    ToastUtil.showToast(context, getString(R.string.data_error));
                }

                @Override
                public void onFinished() {
                    if(!isOnPauseBefore)
                        return;
                    // The card is revealed in onFinished, so it shows after success and failure
                    // alike, with the failure image in the latter case.
                    layoutCode.setVisibility(View.VISIBLE);
                    hideLoading();
                }

                public void onCancelled(Exception e) {

                }
            });
        }else{
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Page end is reported to both analytics services under TAG, matching the start reported
        // in onResume.
        PageStatistics.onPause(MineCodeActivity.this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(MineCodeActivity.this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(MineCodeActivity.this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(MineCodeActivity.this, TAG);
        // The "mine_code" event is logged on every resume, not just the first opening.
        PageStatistics.onEvent(MineCodeActivity.this, "mine_code");
        TCAgent.onEvent(MineCodeActivity.this, "mine_code");
    }
}
