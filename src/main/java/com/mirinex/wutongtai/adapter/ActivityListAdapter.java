/*
 * Shows a RecyclerView list of events, each with a cover image whose height is 56% of the screen
 * width, a title, a start–end time and a status label, and optionally one footer row after them.
 * getItemCount and getItemViewType together reserve the index equal to the list size for the
 * footer. onCreateViewHolder picks the layout by that type, and onBindViewHolder fills only the
 * real item rows. Tapping a row fills one shared browser intent with a detail URL and share
 * extras, then launches it with a slide animation.
 */
package com.mirinex.wutongtai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.ActivityModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.widgets.TImageView;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

/**
 * 活动列表adapter
 */

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ActivityHolder> {

    private Context context;
    private ArrayList<ActivityModel.DataBean.ListBean> items;
    /**
     * When true, one extra row is counted after the last item and drawn as the footer.
     */
    private boolean showFooter = true;

    /**
     * Created once and reused for every tap; each tap overwrites the same extras before starting
     * it.
     */
    private Intent browserIntent;

    private int imageHeight = 0;

    public ActivityListAdapter(Context context, ArrayList<ActivityModel.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
        browserIntent = new Intent(context, BrowserActivity.class);
        // Computed once from the screen width; a 1080-pixel-wide screen gives (int)(1080 * 0.56f)
        // = 604 pixels.
        imageHeight = (int) (DensityUtil.getScreenWidth() * 0.56f);
    }

    @Override
    public int getItemCount() {
        // With 10 items and the footer on, this returns 11, so index 10 becomes the footer.
        if (showFooter == true) {
            return items.size() + 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This index is only reached when the footer is counted, because without it the last index
        // is size minus one.
        if (position == items.size()) {
            return 3;
        }
        return 1;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * Type 1 builds an item holder that looks up its child views, and type 3 builds a footer
     * holder whose view fields stay null; any other type returns null.
     */
    @Override
    public ActivityHolder onCreateViewHolder(ViewGroup parent, int viewTypes) {

        if (viewTypes == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_list_view, parent, false);
            return new ActivityHolder(view, 1);
        }else if (viewTypes == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            return new ActivityHolder(view, 3);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ActivityHolder holder, int position) {

        // The footer row has no data and its holder has null view fields, so it is skipped here.
        if(position != items.size()){
            // New layout params are set on every bind, so a recycled image view always gets the
            // computed height.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
            holder.image.setLayoutParams(lp);
            final ActivityModel.DataBean.ListBean item = items.get(position);
            // Status 0, 1 and 2 each set a label and colour; any other value leaves the text and
            // colour from the row's previous bind.
            if(item.getStatus() == 0){//未开始
                holder.statusView.setTextColor(context.getResources().getColor(R.color.text_default_3));
                holder.statusView.setText(context.getString(R.string.activity_notat));
            }else if(1 == item.getStatus()){//进行中
                holder.statusView.setTextColor(context.getResources().getColor(R.color.text_default_3));
                holder.statusView.setText(context.getString(R.string.activity_ing));
            }else if(2 == item.getStatus()){//已结束
                holder.statusView.setTextColor(context.getResources().getColor(R.color.text_default_9));
                holder.statusView.setText(context.getString(R.string.activity_end));
            }
            holder.titleView.setText(item.getTitle());
            holder.timeIcon.setVisibility(View.VISIBLE);
            holder.timeView.setText(item.getStartTime()+"—"+item.getEndTime());
            ImageDisplayUtil.displayImage(item.getImgUrl(), holder.image);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Drops taps that ToastUtil reports as coming too soon after an earlier one.
                    if (ToastUtil.isRapidClick()) {
                        return;
                    }
                    // When the event has no URL of its own, the detail URL is built from
                    // ApiUrls.activityDetailUrl plus the event id, and the member id and token
                    // read from UserPrefs.
                    if(TextUtils.isEmpty(item.getEventsUrl())) {
                        browserIntent.putExtra("browser_url", ApiUrls.activityDetailUrl + item.getEventsId() +"&memberId=" + UserPrefs.getMemberId(context) + "&token=" + UserPrefs.getToken(context));
                    } else {
                        browserIntent.putExtra("browser_url", item.getEventsUrl());
                    }
                    browserIntent.putExtra("browser_title", context.getString(R.string.activity_detail));
                    browserIntent.putExtra("is_share", true);
                    browserIntent.putExtra("ahare_img_url", item.getImgUrl());
                    browserIntent.putExtra("nick_name", item.getTitle());
                    // The animation call after this casts the context to Activity, so the adapter
                    // must be created with an Activity context.
                    context.startActivity(browserIntent);
                    ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
    }

    public class ActivityHolder extends RecyclerView.ViewHolder {

        TImageView image;
        TextView titleView;
        TextView timeView;
        TextView statusView;
        ImageView timeIcon;
        public ActivityHolder(View itemView, int flag) {
            super(itemView);
            // Only item rows (flag 1) look up child views; footer holders keep every field null.
            if (flag == 1) {
                image = (TImageView) itemView.findViewById(R.id.ivPage);
                timeIcon = (ImageView) itemView.findViewById(R.id.ivTime);
                titleView = (TextView) itemView.findViewById(R.id.tvTitle);
                timeView = (TextView) itemView.findViewById(R.id.tvTime);
                statusView = (TextView) itemView.findViewById(R.id.tvStatus);

            }
        }
    }
}
