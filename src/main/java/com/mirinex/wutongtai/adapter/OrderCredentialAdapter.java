/*
 * Lists order credentials in a RecyclerView by reusing the event row layout, with a trailing
 * footer row while showFooter is true. Each row shows the event title and cover, puts the order
 * number in the city slot, hides the read count, and uses the price slot for the payment status.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.model.OrderCredentialModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;

import java.util.ArrayList;

public class OrderCredentialAdapter extends RecyclerView.Adapter<OrderCredentialAdapter.EventViewHolder> {
    private Context context;
    private ArrayList<OrderCredentialModel.DataBean.TagBean> tags;
    /**
     * While true, getItemCount adds one row after the last tag, and getItemViewType reports that
     * row as type 3.
     */
    private boolean showFooter = true;

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public OrderCredentialAdapter(Context context, ArrayList<OrderCredentialModel.DataBean.TagBean> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getItemCount() {
        if (showFooter) {
            return tags.size() + 1;
        }
        return tags.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == tags.size()) {
            return 3;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        // The footer position has no looked-up fields, so it is skipped.
        if (position != tags.size()) {
            OrderCredentialModel.DataBean.TagBean tag = tags.get(position);
            holder.title.setText(tag.getEventTitle());
            // The order id is formatted into str_order_num and shown where the event layout would
            // show a city.
            holder.city.setText(context.getString(R.string.str_order_num, tag.getOrderId()));
            // INVISIBLE rather than GONE keeps the read count's space in the row.
            holder.read.setVisibility(View.INVISIBLE);
            holder.price.setVisibility(View.VISIBLE);
            ImageDisplayUtil.displayImage(tag.getCoverUrl(), holder.cover);
            // isPayOk 1 shows the paid text, 2 the unpaid text, and any other value the
            // in-progress text; all three use yellow.
            if (1 == tag.getIsPayOk()) {
                holder.price.setText(context.getString(R.string.str_pay_ok));
                holder.price.setTextColor(context.getResources().getColor(R.color.yellow));
            } else if (2 == tag.getIsPayOk()) {
                holder.price.setText(context.getString(R.string.str_pay_unpay));
                holder.price.setTextColor(context.getResources().getColor(R.color.yellow));
            } else {
                holder.price.setText(context.getString(R.string.str_deal_ing));
                holder.price.setTextColor(context.getResources().getColor(R.color.yellow));
            }
        }
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates item_sns_event_view, the row layout shared with event lists; type 3
        // inflates the footer.
        if(viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sns_event_view, parent, false);
            EventViewHolder eventViewHolder = new EventViewHolder(view, 1);
            return eventViewHolder;
        }
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            EventViewHolder eventViewHolder = new EventViewHolder(view, 3);
            return eventViewHolder;
        }

        return null;
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView city;
        TextView read;
        TextView price;

        public EventViewHolder(View itemView, int i) {
            super(itemView);
            // Footer holders keep all five fields null.
            if (i == 1) {
                cover = (ImageView) itemView.findViewById(R.id.ivCover);
                title = (TextView) itemView.findViewById(R.id.tvTitle);
                city = (TextView) itemView.findViewById(R.id.tvCity);
                read = (TextView) itemView.findViewById(R.id.tvRead);
                price = (TextView) itemView.findViewById(R.id.tvPrice);
            }
        }
    }
}
