/*
 * Shares a title, text, image and link to one of five social platforms through ShareSDK and
 * reports how it went. share first settles on either a remote http image URL or a local image path
 * from BitmapFileUtil, then builds one PlatformActionListener that whichever platform is chosen
 * will call. The switch fills Platform.ShareParams with the fields that platform takes and calls
 * share on the ShareSDK platform object. Each outcome shows a toast, records an event in two
 * analytics services and posts a ShareResult on the default EventBus.
 */
package com.mirinex.wutongtai.service;

import android.app.Activity;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.AppConstants;
import com.mirinex.wutongtai.util.BitmapFileUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.model.ShareResult;
import com.tendcloud.tenddata.TCAgent;
import analytics.page.stats.PageStatistics;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class ShareHelper {

    /**
     * The result is not returned; it arrives later through the listener, which also holds the
     * activity for toasts and analytics. Example: imageUrl null gives localImageUrl from
     * BitmapFileUtil and imageUrl "", so whichever case runs calls setImagePath.
     */
    public static void share(final Activity activity, AppConstants.SharePlatform platform, String title, String content, String imageUrl, String url) {
        String localImageUrl = "";
        // Only http image URLs are shared directly; otherwise a local image file is used
        if (TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http://")) {
            localImageUrl = BitmapFileUtil.getShareImagePath(activity);
            // Blanking imageUrl is what makes each case's isEmpty test pick setImagePath; a
            // leftover non-http value would be passed on as setImageUrl.
            imageUrl = "";
        }

        // One listener serves every case. Subscribers get ShareResult(true) only from onComplete,
        // while onError and onCancel both post false, so the event alone does not tell a failure
        // from a cancel.
        PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.showToast(activity, "分享成功");
                PageStatistics.onEvent(activity, "share_success");
                TCAgent.onEvent(activity, "share_success");
                EventBus.getDefault().post(new ShareResult(true));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showToast(activity, "分享失败");
                // Only the throwable's message is logged, under the ShareService tag.
                Logger.logError("ShareService", "error_msg:" + throwable.getMessage());
                PageStatistics.onEvent(activity, "share_fail");
                TCAgent.onEvent(activity, "share_fail");
                EventBus.getDefault().post(new ShareResult(false));
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showToast(activity, "分享取消");
                PageStatistics.onEvent(activity, "share_cancel");
                TCAgent.onEvent(activity, "share_cancel");
                EventBus.getDefault().post(new ShareResult(false));
            }
        };
        Platform.ShareParams params = new Platform.ShareParams();
        switch (platform) {
            case WEIXIN:
                // WeChat friends and Moments build the same parameters, including the same share
                // type; only the platform name looked up differs.
                params.setShareType(4);
                params.setTitle(title);
                params.setText(content);
                if (TextUtils.isEmpty(imageUrl)) {
                    params.setImagePath(localImageUrl);
                } else {
                    params.setImageUrl(imageUrl);
                }
                params.setUrl(url);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(listener);
                wechat.share(params);
                break;

            case WXMOMENT:
                params.setShareType(4);
                params.setTitle(title);
                params.setText(content);
                if (TextUtils.isEmpty(imageUrl)) {
                    params.setImagePath(localImageUrl);
                } else {
                    params.setImageUrl(imageUrl);
                }
                params.setUrl(url);
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(listener);
                wechatMoments.share(params);
                break;

            case SINA:
                // Sina gets only text and an image; no title or link is set for it.
                params.setText(content);
                if (TextUtils.isEmpty(imageUrl)) {
                    params.setImagePath(localImageUrl);
                } else {
                    params.setImageUrl(imageUrl);
                }
                Platform sinaPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
                // An already valid Sina session is removed before sharing, so the share does not
                // reuse the stored account.
                if (sinaPlatform.isValid()) {
                    sinaPlatform.removeAccount(true);
                }
                sinaPlatform.setPlatformActionListener(listener);
                sinaPlatform.share(params);
                break;

            case QZONE:
                params.setTitle(title);
                params.setText(content);
                if (TextUtils.isEmpty(imageUrl)) {
                    params.setImagePath(localImageUrl);
                } else {
                    params.setImageUrl(imageUrl);
                }
                // QZone takes the link through setTitleUrl rather than setUrl, and adds the
                // app_name string as site name and a fixed site URL.
                params.setTitleUrl(url);
                params.setSite(activity.getString(R.string.app_name));
                params.setSiteUrl("http://www.share-site.example");

                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(listener);
                qzone.share(params);
                break;

            case QQ:
                params.setTitle(title);
                params.setText(content);
                if (TextUtils.isEmpty(imageUrl)) {
                    params.setImagePath(localImageUrl);
                } else {
                    params.setImageUrl(imageUrl);
                }
                // QQ uses the same title-link field as QZone but sets no site fields.
                params.setTitleUrl(url);

                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(listener);
                qq.share(params);

                break;
            // An unlisted platform shares nothing, so no listener method fires and no ShareResult
            // is posted.
            default:
                break;
        }
    }
}
