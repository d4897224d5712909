/*
 * Lists events in a recycler view, each row showing an image and three text fields taken from the
 * event, with an optional footer row after the last event. Tapping an event row opens the chat
 * screen through one shared intent, unless ToastUtil reports a rapid click. The footer sits at
 * index events.size() and is skipped when binding.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.ChatActivity;
import com.mirinex.wutongtai.model.SnsEventModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.widgets.CircleImageView;

import java.util.ArrayList;

/**
 * 活动
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {

    private Context context;
    private ArrayList<SnsEventModel.DataBean.TagBean> events;
    /**
     * Built once and reused for every row; it carries no extras, so every row opens the chat
     * screen the same way.
     */
    private Intent chatIntent;

    private boolean showFooter = true;

    public EventAdapter(Context context, ArrayList<SnsEventModel.DataBean.TagBean> events) {
        this.context = context;
        this.events = events;

        chatIntent = new Intent(context, ChatActivity.class);
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer. For example, 4 events with the footer on give 5 items,
        // with index 4 as the footer.
        if (showFooter) {
            return events.size() + 1;
        } else {
            return events.size();
        }
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {

        CircleImageView headImage;
        TextView nameText, msgText, timeText;

        public EventViewHolder(View itemView, int type) {
            super(itemView);
            // Footer holders (type 3) skip these lookups and keep null fields.
            if (type == 1) {
                headImage = (CircleImageView) itemView.findViewById(R.id.ivExhibitionHead);
                nameText = (TextView) itemView.findViewById(R.id.tvName);
                msgText = (TextView) itemView.findViewById(R.id.tvMsg);
                timeText = (TextView) itemView.findViewById(R.id.tvTime);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the last event is the footer (type 3), and all other positions are
        // event rows (type 1).
        return position == events.size() ? 3 : 1;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_message_view, parent, false);
            EventViewHolder viewHolder = new EventViewHolder(view, 1);
            return viewHolder;
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            EventViewHolder viewHolder = new EventViewHolder(view, 3);
            return viewHolder;
        }
        // Not reached for the two types getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        // The footer has nothing to bind and its holder fields are null, so binding stops here.
        if ((position) == events.size()) {
            return;
        }
        SnsEventModel.DataBean.TagBean bean = events.get(position);
        holder.nameText.setText(bean.getEventTime());
        holder.timeText.setText(bean.getEventId());
        holder.msgText.setText(bean.getEventTitle());
        ImageDisplayUtil.displayImage(bean.getImgUrl(), holder.headImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToastUtil.isRapidClick()) {//防快速点击
                    return;
                }

                context.startActivity(chatIntent);
            }
        });
    }
}
