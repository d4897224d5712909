/*
 * Lists a user's service requests in a RecyclerView with an optional trailing footer row. Type 1
 * rows show the order number, status, title, creation time, type name and image. Type 3 marks the
 * footer slot, and the holder looks up views only for type 1. Tapping a row opens BrowserActivity
 * on the item's URL; if that URL is empty, one is built and stored on the item first.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.UserServiceModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;

import java.util.ArrayList;

public class UserServiceAdapter extends RecyclerView.Adapter<UserServiceAdapter.ServiceViewHolder> {

    /**
     * While true, getItemCount adds one footer row after the last service.
     */
    private boolean showFooter = true;
    private Context context;
    private ArrayList<UserServiceModel.DataBean.ListBean> works;

    /**
     * One intent reused by every row tap; each tap writes its extras again before starting.
     */
    private Intent browserIntent;

    public UserServiceAdapter(Context context, ArrayList<UserServiceModel.DataBean.ListBean> works) {
        this.context = context;
        this.works = works;
        browserIntent = new Intent(context, BrowserActivity.class);
    }

    //     进行判断显示类型
    @Override
    public int getItemCount() {
        // Example: 4 services with the footer shown give 5 rows, and the footer is at index 4.
        if (showFooter) {
            return works.size() + 1;
        }
        return works.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Index equal to the size is reached only when the footer is counted.
        if (position == works.size()) {
            return 3;
        }
        return 1;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == 1) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_service_view, viewGroup, false);

            return new ServiceViewHolder(v, 1);
        } else if (type == 3) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_layout, viewGroup, false);
            return new ServiceViewHolder(v, 3);
        }

        // Types other than 1 and 3 yield null.
        return null;
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, final int position) {
        // The footer slot is left unbound, because its holder has no views looked up.
        if (position != works.size()) {

            final UserServiceModel.DataBean.ListBean item = works.get(position);
            // service_order and application_time are used as format strings, with the service id
            // and the creation time filling their placeholders.
            holder.order.setText(String.format(context.getString(R.string.service_order), item.getServiceId()));
            holder.state.setText(item.getStatus());
            holder.name.setText(item.getTitle());
            holder.time.setText(String.format(context.getString(R.string.application_time), item.getCreateTime()));
            holder.type.setText(item.getTypeName());
            ImageDisplayUtil.displayImage(item.getImgUrl(), holder.image);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ToastUtil.isRapidClick()) {
                        return;
                    }
                    // An empty URL is replaced by one built from SERVICE_DETAIL_URL, the service
                    // id, the type, and the member id and token from UserPrefs. It is stored on
                    // the item, so later taps on the same item reuse it.
                    if (TextUtils.isEmpty(item.getUrl())) {
                        String url = ApiUrls.SERVICE_DETAIL_URL + item.getServiceId() + "&type=" + item.getType() + "&memberId=" + UserPrefs.getMemberId(context) + "&token=" + UserPrefs.getToken(context);
                        item.setUrl(url);
                        browserIntent.putExtra("browser_url", item.getUrl());
                    } else {
                        browserIntent.putExtra("browser_url", item.getUrl());
                    }
                    // The title goes into both browser_title and nick_name, and is_share is always
                    // true.
                    browserIntent.putExtra("browser_title", item.getTitle());
                    browserIntent.putExtra("is_share", true);
                    browserIntent.putExtra("nick_name", item.getTitle());
                    context.startActivity(browserIntent);
                }
            });
        }


    }

    /**
     * For the footer, every view field stays null.
     */
    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        TextView order, state, name, time, type;
        ImageView image;

        public ServiceViewHolder(View itemView, int itemType) {
            super(itemView);

//            进行显示界面
            if (itemType == 1) {
                image = (ImageView) itemView.findViewById(R.id.ivPage);
                order = (TextView) itemView.findViewById(R.id.tvOrder);
                state = (TextView) itemView.findViewById(R.id.tvState);
                name = (TextView) itemView.findViewById(R.id.tvName);
                time = (TextView) itemView.findViewById(R.id.tvTime);
                type = (TextView) itemView.findViewById(R.id.tvType);
            }

        }
    }


}
