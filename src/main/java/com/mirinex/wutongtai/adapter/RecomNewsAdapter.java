/*
 * Fills an adapter-backed list of recommended news entries, each with a cover sized to a third of
 * the screen width, a title and a publish date. getView reuses row views through a holder stored
 * as the view's tag and sets a fresh click listener on each row. A tap that is not a rapid repeat
 * fills the shared BrowserActivity intent with a title, share extras and a URL. The URL is either
 * the entry's own link or a detail URL built from the information id, member id and token. The
 * activity then starts with a slide-in transition.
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
 * 推荐最新列表适配器
 */
public class RecomNewsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<HomeRecomModel.DataBean.TagBean> items;
    /**
     * Holds the holder of the row currently being bound; getView reassigns it on every call, so it
     * only refers to the right row during that call.
     */
    private RecomNewsHolder holder;
    /**
     * A third of the screen width in pixels, computed once in the constructor; on a
     * 1080-pixel-wide screen it is 360.
     */
    private int itemWidth;
    /**
     * One Intent is reused for every tap; each tap rewrites every extra it sets before starting
     * the activity.
     */
    private Intent intent;

    public RecomNewsAdapter(Context context, ArrayList<HomeRecomModel.DataBean.TagBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        itemWidth = (int) (DensityUtil.getScreenWidth() / 3);
        intent = new Intent(context, BrowserActivity.class);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the layout_ attributes on the row's root element are not
            // applied.
            convertView = inflater.inflate(R.layout.item_recom_news_view, null);
            this.holder = new RecomNewsHolder();
            holder.coverImage = (ImageView) convertView.findViewById(R.id.ivCover);
            holder.dateText = (TextView) convertView.findViewById(R.id.tvDate);
            holder.titleText = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        } else {
            this.holder = (RecomNewsHolder) convertView.getTag();
        }
        final HomeRecomModel.DataBean.TagBean tag = this.items.get(position);
        // Cover height is 65% of itemWidth, so a width of 360 gives a height of 234; new params
        // are set on every bind.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, (int) (itemWidth * 0.65));
        holder.coverImage.setLayoutParams(params);
        // With an empty URL no load starts and the cover is cleared.
        if (!TextUtils.isEmpty(tag.getImgUrl())) {
            ImageDisplayUtil.loadGlideImage(context, tag.getImgUrl(), this.holder.coverImage);
        } else {
            this.holder.coverImage.setImageDrawable(null);
        }
        holder.titleText.setText(tag.getTitle());
        holder.dateText.setText(tag.getPublishDate());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToastUtil.isRapidClick()) {
                    return;
                }
                intent.putExtra("browser_title", context.getString(R.string.information_detail));
                intent.putExtra("is_share", true);
                intent.putExtra("ahare_img_url", tag.getImgUrl());
                intent.putExtra("nick_name", tag.getTitle());
                // An entry with no link gets the information detail URL with its id, memberId and
                // token appended; a non-empty link is used as it is.
                if (TextUtils.isEmpty(tag.getLink())) {
                    intent.putExtra("browser_url", ApiUrls.INFORMATION_DETAIL_URL + tag.getInformationId() +
                            "&memberId=" + UserPrefs.getMemberId(context) + "&token=" + UserPrefs.getToken(context));
                } else {
                    intent.putExtra("browser_url", tag.getLink());
                }
                // The context must be an Activity, since it is cast to apply the slide transition
                // right after the browser starts.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        return convertView;
    }

    class RecomNewsHolder {
        private ImageView coverImage;
        private TextView titleText, dateText;
    }
}
