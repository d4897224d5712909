/*
 * Bottom-anchored share sheet built from a grid of share targets. The grid has six entries when
 * one particular app package is installed and four otherwise. showShare stores the title, text,
 * link and image URL, then shows the dialog. A grid tap maps its position to a SharePlatform
 * share, a SinaShareActivity fallback or a clipboard copy, then dismisses the dialog and logs the
 * choice to two analytics services. Tapping the empty content area or outside the dialog closes it
 * without sharing.
 */
package com.mirinex.wutongtai.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import analytics.page.stats.PageStatistics;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.SinaShareActivity;
import com.mirinex.wutongtai.adapter.ShareGridAdapter;
import com.mirinex.wutongtai.api.AppConstants.SharePlatform;
import com.mirinex.wutongtai.service.ShareHelper;
import com.mirinex.wutongtai.util.DeviceUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

public class ShareDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity activity;
    private View contentView;
    private GridView gridView;
    private String title;
    private String text;
    private String url;
    private String imageUrl;
    /**
     * Icons and labels are parallel arrays indexed by position. The short arrays drop the first
     * two entries, and the cases in onItemClick must follow the same order.
     */
    private int[] imageIds = new int[]{R.drawable.share_wxmoment, R.drawable.share_weixin, R.drawable.share_qzone, R.drawable.share_qq, R.drawable.share_sina, R.drawable.share_copy};
    private int[] shortImageIds = new int[]{R.drawable.share_qzone, R.drawable.share_qq, R.drawable.share_sina, R.drawable.share_copy};

    private int[] labels = new int[]{R.string.share_wxmoment, R.string.share_weixin, R.string.share_qzone, R.string.share_qq, R.string.share_sina1, R.string.share_copy};
    private int[] shortLabels = new int[]{R.string.share_qzone, R.string.share_qq, R.string.share_sina1, R.string.share_copy};

    public ShareDialog(Activity context) {
        super(context, R.style.DialogStyleBottom);
        this.activity = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        gridView = (GridView) contentView.findViewById(R.id.gridView1);
        // onItemClick repeats this same package check to decide how positions map, so both must
        // agree for a tap to reach the matching target.
        if (DeviceUtil.isAppInstalled(context, "com.tencent.mm")) {
            gridView.setAdapter(new ShareGridAdapter(context, imageIds, labels));
        } else {
            gridView.setAdapter(new ShareGridAdapter(context, shortImageIds, shortLabels));
        }
        setupWindow();
        bindListeners();
    }

    private void bindListeners() {
        // Taps on the content view that no child handles reach onClick, which only dismisses.
        contentView.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    private void setupWindow() {
        setContentView(contentView);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        // Bottom gravity places the sheet at the screen's bottom edge, and touching outside the
        // sheet cancels it.
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Gets one "share" entry naming the chosen target. It stays empty if the position matches
        // no case, and is still sent to analytics.
        HashMap<String, String> paramsMap = new HashMap<>();
        int index = position;
        // Example: position 2 is QZONE in the six-entry grid but the SINA entry in the four-entry
        // grid, because the short grid lacks the first two targets.
        if (DeviceUtil.isAppInstalled(activity, "com.tencent.mm")) {
            switch (index) {
                case 0:
                    // The first two targets get text as both title and body, while the other
                    // targets receive the separate title.
                    ShareHelper.share(activity, SharePlatform.WXMOMENT, text, text, imageUrl, url);
                    paramsMap.put("share", "wxmoment");
                    break;
                case 1:
                    ShareHelper.share(activity, SharePlatform.WEIXIN, text, text, imageUrl, url);
                    paramsMap.put("share", "wenxin");
                    break;
                case 2:
                    ShareHelper.share(activity, SharePlatform.QZONE, title, text, imageUrl, url);
                    paramsMap.put("share", "qzone");
                    break;
                case 3:
                    ShareHelper.share(activity, SharePlatform.QQ, title, text, imageUrl, url);
                    paramsMap.put("share", "qq");
                    break;
                case 4:
                    // When that package is missing, SinaShareActivity is started instead, with the
                    // four fields as extras; the analytics value is "sina" either way.
                    if (DeviceUtil.isAppInstalled(activity, "com.sina.weibo")) {
                        ShareHelper.share(activity, SharePlatform.SINA, title, text, imageUrl, url);
                    } else {
                        Intent i = new Intent(activity, SinaShareActivity.class);
                        i.putExtra("sina_title", title);
                        i.putExtra("sina_txt", text);
                        i.putExtra("sina_img", imageUrl);
                        i.putExtra("sina_url", url);
                        activity.startActivity(i);
                    }
                    paramsMap.put("share", "sina");
                    break;
                case 5:
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Only the link is copied, not the title or the text.
                    ClipData clip = ClipData.newPlainText("simple text", url);
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.showToast(activity, activity.getString(R.string.copy_ok));
                    paramsMap.put("share", "copy");
                    break;
            }
            dismiss();
        } else {
            switch (index) {
                case 0:
                    ShareHelper.share(activity, SharePlatform.QZONE, title, text, imageUrl, url);
                    paramsMap.put("share", "qzone");
                    break;
                case 1:
                    ShareHelper.share(activity, SharePlatform.QQ, title, text, imageUrl, url);
                    paramsMap.put("share", "qq");
                    break;
                case 2:
                    if (DeviceUtil.isAppInstalled(activity, "com.sina.weibo")) {
                        ShareHelper.share(activity, SharePlatform.SINA, title, text, imageUrl, url);
                    } else {
                        Intent i = new Intent(activity, SinaShareActivity.class);
                        i.putExtra("sina_title", title);
                        i.putExtra("sina_txt", text);
                        i.putExtra("sina_img", imageUrl);
                        i.putExtra("sina_url", url);
                        activity.startActivity(i);
                    }
                    paramsMap.put("share", "sina");
                    break;
                case 3:
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("simple text", url);
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.showToast(activity, activity.getString(R.string.copy_ok));
                    paramsMap.put("share", "copy");
                    break;
            }
            dismiss();
        }
        // Both analytics calls run after dismissal, once per tap, with the same map.
        PageStatistics.onEvent(activity, "share", paramsMap);
        TCAgent.onEvent(activity, "share", "share_info", paramsMap);
    }

    /**
     * Fields are assigned before showing, so a later grid tap uses these values. If the dialog is
     * already visible, only the fields change.
     */
    public void showShare(String title, String text, String url, String imageUrl) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.imageUrl = imageUrl;

        if (!isShowing()) {
            try {
                show();
            } catch (Exception e) {
                // A failure to show is logged and swallowed, which leaves the dialog hidden.
                Logger.logError("DialogShare", "share dialog error: " + e.getMessage());
            }
        }
    }
}
