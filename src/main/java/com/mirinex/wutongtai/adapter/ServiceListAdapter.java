/*
 * Lists enterprise services in a RecyclerView, with an optional footer row after the last item.
 * Each item row shows a cover image whose height is 56% of the screen width and a title. Tapping a
 * row opens a detail page through one reused browser intent. The index equal to the list size is
 * kept for the footer, and onBindViewHolder leaves that row unbound.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.ServiceModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.widgets.TImageView;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

/**
 * 企业服务列表adapter
 */

public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ServiceHolder> {

    private Context context;
    private ArrayList<ServiceModel.DataBean.ListBean> items;
    /**
     * While true, one footer row is added to the count.
     */
    private boolean showFooter = true;

    /**
     * Shared by all rows; each tap rewrites the URL, title, image, share and name extras before
     * launching.
     */
    private Intent browserIntent;

    public ServiceListAdapter(Context context, ArrayList<ServiceModel.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
        browserIntent = new Intent(context, BrowserActivity.class);
    }

    @Override
    public int getItemCount() {
        if (showFooter == true) {
            return items.size() + 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Matches only when the footer is counted.
        if (position == items.size()) {
            return 3;
        }
        return 1;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * Type 1 inflates the service item and finds its image and title, and type 3 inflates the
     * footer with null fields; any other type returns null.
     */
    @Override
    public ServiceHolder onCreateViewHolder(ViewGroup parent, int viewTypes) {

        if (viewTypes == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_enterprise_view, parent, false);
            return new ServiceHolder(view, 1);
        } else if (viewTypes == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            return new ServiceHolder(view, 3);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ServiceHolder holder, int position) {

        // Footer holders have null views, so binding stops here for them.
        if (position != items.size()) {
            // Recomputed on each bind; a 1080-pixel-wide screen gives 604 pixels.
            int imageHeight = (int) (DensityUtil.getScreenWidth() * 0.56f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
            holder.image.setLayoutParams(lp);
            final ServiceModel.DataBean.ListBean item = items.get(position);
            ImageDisplayUtil.displayImage(item.getImgUrl(), holder.image);
            holder.titleView.setText(item.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When the item has no URL of its own, the detail URL combines
                    // ApiUrls.serviceDetailUrl, the service id, the service type, and the member
                    // id and token from UserPrefs. This handler has no rapid-click check.
                    if(TextUtils.isEmpty(item.getUrl())){
                        browserIntent.putExtra("browser_url", ApiUrls.serviceDetailUrl + item.getServiceId()+"&service_type="+ item.getType() + "&memberId=" + UserPrefs.getMemberId(context) + "&token=" + UserPrefs.getToken(context));
                    } else {
                        browserIntent.putExtra("browser_url", item.getUrl());
                    }
                    browserIntent.putExtra("browser_title", context.getResources().getString(R.string.service_details));
                    browserIntent.putExtra("ahare_img_url", item.getImgUrl());
                    browserIntent.putExtra("is_share", true);
                    browserIntent.putExtra("nick_name", item.getTitle());
                    // The animation call that follows casts the context to Activity, so an
                    // Activity context is required.
                    context.startActivity(browserIntent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }
            });
        }
    }

    public class ServiceHolder extends RecyclerView.ViewHolder {

        TImageView image;
        TextView titleView;

        public ServiceHolder(View itemView, int flag) {
            super(itemView);
            if (flag == 1) {
                image = (TImageView) itemView.findViewById(R.id.ivPage);
                titleView = (TextView) itemView.findViewById(R.id.tvTitle);
                // These two views are found but not stored, so the adapter never updates them.
                TextView understandView = (TextView) itemView.findViewById(R.id.tvTime);
                Button introduceBtn = (Button) itemView.findViewById(R.id.btnIntroduce);
            }
        }
    }
}
