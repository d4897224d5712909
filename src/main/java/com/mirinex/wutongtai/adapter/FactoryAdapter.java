/*
 * Fills a list of factory showroom entries. Each row shows a cover image sized to a third of the
 * screen width, plus the factory name, area and type text. Rows are recycled through a holder kept
 * in the view tag. Tapping a row fills one shared browser Intent with a title, a share flag, an
 * image and a nickname, then opens BrowserActivity. The URL is the entry's own link when it has
 * one; otherwise it is built from the factory id and the member id and token read from UserPrefs.
 */
package com.mirinex.wutongtai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.HomeRecomModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

/**
 * 首页工厂样板房
 */
public class FactoryAdapter extends BaseAdapter {
    private FactoryViewHolder holder;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared across all rows. Every extra, including browser_url in both branches, is rewritten on
     * each tap, so nothing carries over from an earlier entry.
     */
    private Intent browserIntent;
    private int imageWidth;
    private ArrayList<HomeRecomModel.DataBean.TagBean> factories;

    public FactoryAdapter(Context context, ArrayList<HomeRecomModel.DataBean.TagBean> factories) {
        this.context = context;
        this.factories = factories;
        this.inflater = LayoutInflater.from(context);
        // Integer division: on a 1080-px screen each cover is 360 px wide.
        this.imageWidth = DensityUtil.getScreenWidth() / 3;// 3个样板房展示宽度
        this.browserIntent = new Intent(context, BrowserActivity.class);
    }

    @Override
    public int getCount() {
        return factories.size();
    }

    @Override
    public Object getItem(int position) {
        return factories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recom_factory_view, null);
            holder = new FactoryViewHolder();
            holder.coverImage = (ImageView) convertView.findViewById(R.id.ivCover);
            holder.areaText = (TextView) convertView.findViewById(R.id.tvArea);
            holder.typeText = (TextView) convertView.findViewById(R.id.tvType);
            holder.titleText = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        } else {
            holder = (FactoryViewHolder) convertView.getTag();
        }

        final HomeRecomModel.DataBean.TagBean data = factories.get(position);
        // Continuing the example, the cover height is 360 × 0.65 = 234 px. A fresh LayoutParams
        // object is made for every row bound.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, (int) (imageWidth * 0.65));
        holder.coverImage.setLayoutParams(params);
        // When the image is empty, clearing the drawable keeps a recycled row from still showing
        // the previous factory's cover.
        if (!TextUtils.isEmpty(data.getFactoryImg())) {
            ImageDisplayUtil.loadGlideImage(context, data.getFactoryImg(), holder.coverImage);
        } else {
            holder.coverImage.setImageDrawable(null);
        }
        holder.titleText.setText(data.getFactoryName());// 工厂名称
        holder.areaText.setText(data.getFactoryArea());// 地区
        holder.typeText.setText(data.getFactoryTypeStr());// 样式
        // The listener is replaced on each bind and captures the final data of this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToastUtil.isRapidClick()) {
                    return;
                }
                browserIntent.putExtra("browser_title", context.getString(R.string.str_factory_details));
                browserIntent.putExtra("is_share", true);
                browserIntent.putExtra("ahare_img_url", data.getImgUrl());
                browserIntent.putExtra("nick_name", data.getTitle());// 分享标题内容
                // TextUtils.isEmpty treats both null and "" as missing, and either falls back to
                // the built URL. That URL appends the factory id directly to
                // ApiUrls.factoryDetailUrl, followed by &memberId= and &token= parameters.
                if (TextUtils.isEmpty(data.getLink())) {
                    browserIntent.putExtra("browser_url", ApiUrls.factoryDetailUrl + data.getFactoryId()
                            + "&memberId=" + UserPrefs.getMemberId(context) + "&token=" + UserPrefs.getToken(context));
                } else {
                    browserIntent.putExtra("browser_url", data.getLink());
                }
                // The overridePendingTransition call after this casts the context to Activity, so
                // the adapter needs an Activity context.
                context.startActivity(browserIntent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        return convertView;
    }

    class FactoryViewHolder {
        private ImageView coverImage;
        private TextView areaText, typeText, titleText;
    }
}
