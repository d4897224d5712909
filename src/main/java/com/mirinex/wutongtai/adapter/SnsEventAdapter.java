/*
 * Binds social event entries into a RecyclerView with an optional trailing footer. showFooter adds
 * a slot at index tags.size(), view type 3 marks that slot, and binding skips it. The type passed
 * to the constructor picks how each row is filled. Type 1 shows the sns name, read count and price
 * range; type 3 shows the title, visit count and price range. Any other value hides the count and
 * turns the price field into a ticket status label chosen by the entry's ticket type. Every mode
 * joins city and date the same way.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.SnsKeeperTicketActivity;
import com.mirinex.wutongtai.model.SnsEventModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;

import java.util.ArrayList;

public class SnsEventAdapter extends RecyclerView.Adapter<SnsEventAdapter.SnsEventViewHolder> {
    private Context context;
    private boolean showFooter = true;
    private ArrayList<SnsEventModel.DataBean.TagBean> tags;
    /**
     * The display mode is fixed at construction and has no setter.
     */
    private int type = 0;

    public SnsEventAdapter(Context context, ArrayList<SnsEventModel.DataBean.TagBean> tags, int type) {
        this.context = context;
        this.tags = tags;
        this.type = type;

        Intent intent = new Intent(context, SnsKeeperTicketActivity.class);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getItemCount() {
        if (showFooter) {
            return tags.size() + 1;
        } else {
            return tags.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the footer, which exists only while showFooter is
        // true.
        if (position == tags.size()) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(SnsEventViewHolder holder, int position) {
        // The footer holder has null child views, so it must not be bound.
        if (position != tags.size()) {
            SnsEventModel.DataBean.TagBean tag = tags.get(position);
            if (1 == type) {
                holder.titleView.setText(tag.getSnsName());
                // City and date are joined with three spaces: city "A" and date "B" show as "A
                // B".
                holder.cityView.setText(tag.getCity() + "   " + tag.getDateStr());
                holder.readView.setVisibility(View.VISIBLE);
                holder.readView.setText(tag.getReadNum());
                holder.priceView.setVisibility(View.VISIBLE);
                holder.priceView.setText(tag.getPriceArea());
                ImageDisplayUtil.displayImage(tag.getImgUrl(), holder.coverImage);

            } else if (3 == type) {
                holder.titleView.setText(tag.getTitle());
                holder.cityView.setText(tag.getCity() + "   " + tag.getDateStr());
                holder.readView.setVisibility(View.VISIBLE);
                holder.readView.setText(tag.getVisitNum());
                holder.priceView.setVisibility(View.VISIBLE);
                holder.priceView.setText(tag.getPriceArea());
                ImageDisplayUtil.displayImage(tag.getImgUrl(), holder.coverImage);
            } else {
                holder.titleView.setText(tag.getTitle());
                holder.cityView.setText(tag.getCity() + "   " + tag.getDateStr());
                // INVISIBLE rather than GONE keeps the count's space in the layout, so status rows
                // keep the same shape as the other modes.
                holder.readView.setVisibility(View.INVISIBLE);
                holder.priceView.setVisibility(View.VISIBLE);
                holder.readView.setText(tag.getVisitNum());
                ImageDisplayUtil.displayImage(tag.getImgUrl(), holder.coverImage);

                // Ticket types map to status strings: 0 sns_end, 1 sns_ongoing, 2 sns_receive, −1
                // sns_audit_fail, −2 sns_refund_ing, −3 sns_refund_fail, 3 sns_refund_ok. Any
                // other value leaves the price text and color from an earlier bind of this
                // recycled holder.
                if (0 == tag.getTicketType()) {
                    holder.priceView.setText(context.getString(R.string.sns_end));
                    // Every status branch uses the same yellow color.
                    holder.priceView.setTextColor(context.getResources().getColor(R.color.yellow));
                } else if (1 == tag.getTicketType()) {
                    holder.priceView.setText(context.getString(R.string.sns_ongoing));
                    holder.priceView.setTextColor(context.getResources().getColor(R.color.yellow));
                } else if (2 == tag.getTicketType()) {
                    holder.priceView.setText(context.getString(R.string.sns_receive));
                    holder.priceView.setTextColor(context.getResources().getColor(R.color.yellow));
                } else if (-1 == tag.getTicketType()) {
                    holder.priceView.setText(context.getString(R.string.sns_audit_fail));
                    holder.priceView.setTextColor(context.getResources().getColor(R.color.yellow));
                } else if (-2 == tag.getTicketType()) {
                    holder.priceView.setText(context.getString(R.string.sns_refund_ing));
                    holder.priceView.setTextColor(context.getResources().getColor(R.color.yellow));
                } else if (-3 == tag.getTicketType()) {
                    holder.priceView.setText(context.getString(R.string.sns_refund_fail));
                    holder.priceView.setTextColor(context.getResources().getColor(R.color.yellow));
                } else if (3 == tag.getTicketType()) {
                    holder.priceView.setText(context.getString(R.string.sns_refund_ok));
                    holder.priceView.setTextColor(context.getResources().getColor(R.color.yellow));
                }
            }
        }
    }

    @Override
    public SnsEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 gets the event layout and type 3 the footer layout.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sns_event_view, parent, false);
            return new SnsEventViewHolder(view, 1);
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            return new SnsEventViewHolder(view, 3);
        }
        return null;
    }

    public class SnsEventViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleView;
        TextView readView;
        TextView cityView;
        TextView priceView;

        public SnsEventViewHolder(View itemView, int ViewType) {
            super(itemView);
            // Child views are looked up only for type 1; footer holders keep null fields.
            if (ViewType == 1) {
                coverImage = (ImageView) itemView.findViewById(R.id.ivCover);
                titleView = (TextView) itemView.findViewById(R.id.tvTitle);
                cityView = (TextView) itemView.findViewById(R.id.tvCity);
                readView = (TextView) itemView.findViewById(R.id.tvRead);
                priceView = (TextView) itemView.findViewById(R.id.tvPrice);
            }
        }
    }
}
