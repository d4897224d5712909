/*
 * Shows a RecyclerView list of news items, with an optional footer row, using the event-list item
 * layout. The cover height is 56% of the screen width, the time icon is removed, the status label
 * is hidden and the publish date is padded in its place. The index equal to the list size is the
 * footer; onCreateViewHolder picks the layout by view type and onBindViewHolder fills only the
 * real rows. A tap builds or takes a detail URL and opens it through one shared browser intent
 * with a slide animation.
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
import com.mirinex.wutongtai.model.InformationModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.widgets.TImageView;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

/**
 * 资讯列表adapter
 */

public class InformationListAdapter extends RecyclerView.Adapter<InformationListAdapter.InformationHolder> {

    private Context context;
    private ArrayList<InformationModel.DataBean.ListBean> items;
    /**
     * When true, getItemCount adds one row after the items, and that row is shown as the footer.
     */
    private boolean hasFooter = true;
    /**
     * Reused for every tap; each tap overwrites all five extras.
     */
    private Intent browserIntent;
    private int imageHeight = 0;
    public InformationListAdapter(Context context, ArrayList<InformationModel.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
        browserIntent = new Intent(context, BrowserActivity.class);
        // For example, a 720-pixel-wide screen gives (int)(720 * 0.56f) = 403.
        imageHeight = (int) (DensityUtil.getScreenWidth() * 0.56f);
    }

    @Override
    public int getItemCount() {
        if (hasFooter == true) {
            return items.size() + 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only matched when the footer is counted, because without it the last index is size minus
        // one.
        if (position == items.size()) {
            return 3;
        }
        return 1;
    }

    public void setShowFooter(boolean showFooter) {
        this.hasFooter = showFooter;
    }

    @Override
    public InformationHolder onCreateViewHolder(ViewGroup parent, int viewTypes) {

        if (viewTypes == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_list_view, parent, false);
            return new InformationHolder(view, 1);
        } else if (viewTypes == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            return new InformationHolder(view, 3);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(InformationHolder holder, int position) {
        // Skips the footer row, whose holder has no child views.
        if (position != items.size()) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
            holder.image.setLayoutParams(lp);
            final InformationModel.DataBean.ListBean item = items.get(position);
            holder.titleView.setText(item.getTitle());
            // GONE takes the icon out of the layout, and the padding below keeps a 10dp gap before
            // the date.
            holder.timeIcon.setVisibility(View.GONE);
            holder.timeView.setText(item.getPublishDate());
            holder.timeView.setPadding((int) context.getResources().getDimension(R.dimen.default_10dp), 0, 0, 0);
            // INVISIBLE hides the status view but keeps its space in the layout.
            holder.statusView.setVisibility(View.INVISIBLE);
            ImageDisplayUtil.displayImage(item.getImgUrl(), holder.image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ToastUtil judges too close to an earlier one are dropped.
                    if (ToastUtil.isRapidClick()) {
                        return;
                    }
                    browserIntent.putExtra("browser_title", context.getString(R.string.information_detail));
                    browserIntent.putExtra("is_share", true);
                    browserIntent.putExtra("ahare_img_url", item.getImgUrl());
                    browserIntent.putExtra("nick_name", item.getTitle());
                    // When the item has no link of its own, the URL is built from
                    // ApiUrls.informationDetailUrl plus the information id, and the member id and
                    // token from UserPrefs.
                    if (TextUtils.isEmpty(item.getLink())) {
                        browserIntent.putExtra("browser_url", ApiUrls.informationDetailUrl + item.getInformationId() + "&memberId=" + UserPrefs.getMemberId(context) + "&token=" + UserPrefs.getToken(context));
                    } else {
                        browserIntent.putExtra("browser_url", item.getLink());
                    }
                    // The next line casts the context to Activity, so this adapter needs an
                    // Activity context.
                    context.startActivity(browserIntent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
    }

    public class InformationHolder extends RecyclerView.ViewHolder {
        TImageView image;
        ImageView timeIcon;
        TextView titleView;
        TextView timeView;
        TextView statusView;

        public InformationHolder(View itemView, int flag) {
            super(itemView);
            // Footer holders (flag 3) skip the lookups and keep null fields.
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
