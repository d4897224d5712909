/*
 * Lists ticket entries, each with a name, avatar, ticket type, message and state label, plus an
 * optional footer row at the end. The footer is the position equal to tags.size(): getItemCount
 * adds it when showFooter is true, getItemViewType gives it type 3, and onBindViewHolder skips it.
 * Tapping an entry opens the ticket screen and passes its event, ticket and apply ids through one
 * Intent that is reused across taps.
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
import com.mirinex.wutongtai.activity.SnsKeeperTicketActivity;
import com.mirinex.wutongtai.model.SnsEventReport;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.widgets.CircleImageView;

import java.util.ArrayList;

public class KeeperEventDetailAdapter extends RecyclerView.Adapter<KeeperEventDetailAdapter.EventDetailViewHolder> {
    private Context context;
    private Intent intent;
    /**
     * Starts true, so a fresh adapter reserves one extra row; setShowFooter changes only the
     * count, so the adapter must be notified afterwards.
     */
    private boolean showFooter = true;
    private ArrayList<SnsEventReport.DataBean.TagBean> tags;

    public KeeperEventDetailAdapter(Context mContext, ArrayList<SnsEventReport.DataBean.TagBean> tags) {
        this.context = mContext;
        this.tags = tags;
        this.intent = new Intent(context, SnsKeeperTicketActivity.class);
    }

    @Override
    public int getItemCount() {
        if (showFooter) {
            return tags.size() + 1;
        }else {
            return tags.size();
        }
    }

    // 3 = footer, 1 = normal item
    @Override
    public int getItemViewType(int position) {
        // For example, 10 tags with the footer on give 11 rows, and position 10 is the footer.
        if (position == tags.size()) {
            return 3;
        }
        return 1;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public EventDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sns_keeper_event_detail_view, parent ,false);
            EventDetailViewHolder holder = new EventDetailViewHolder(view,1);
            return holder;
        }else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            EventDetailViewHolder holder = new EventDetailViewHolder(view,3);
            return holder;
        }

        // getItemViewType returns only 1 or 3, so this null is reached only for an unexpected view
        // type.
        return null;
    }

    @Override
    public void onBindViewHolder(EventDetailViewHolder holder, int position) {
        // The footer holder has null fields, so binding is skipped at that position.
        if (position != tags.size()) {
            final SnsEventReport.DataBean.TagBean tag = tags.get(position);
            holder.nameText.setText(tag.getName());
            ImageDisplayUtil.displayImage(tag.getHeadUrl(), holder.headImage);
            holder.typeText.setText(tag.getTicketTypeStr());
            holder.msgText.setText(tag.getTicketMsg());

            // ticket state decides the label text and its color
            if (1 == tag.getTicketState()) {
                // Across this chain, states 0 and -1 use yellow, while 1, 2, 3, -2 and -3 use
                // text_default_6. A state outside these values sets nothing, so a reused row keeps
                // the previous row's label and color.
                holder.stateText.setText(context.getString(R.string.sns_ticket_check_success));
                holder.stateText.setTextColor(context.getResources().getColor(R.color.text_default_6));
            }else if (0 == tag.getTicketState()) {
                holder.stateText.setText(context.getString(R.string.sns_ticket_check));
                holder.stateText.setTextColor(context.getResources().getColor(R.color.yellow));
            }else if (-1 == tag.getTicketState()) {
                holder.stateText.setText(context.getString(R.string.sns_audit));
                holder.stateText.setTextColor(context.getResources().getColor(R.color.yellow));
            }else if (2 == tag.getTicketState()) {
                holder.stateText.setText(context.getString(R.string.sns_audit_fail));
                holder.stateText.setTextColor(context.getResources().getColor(R.color.text_default_6));
            }else if (3 == tag.getTicketState()) {
                holder.stateText.setText(context.getString(R.string.sns_refund_ok));
                holder.stateText.setTextColor(context.getResources().getColor(R.color.text_default_6));
            }else if (-2 == tag.getTicketState()) {
                holder.stateText.setText(context.getString(R.string.sns_refund_ing));
                holder.stateText.setTextColor(context.getResources().getColor(R.color.text_default_6));
            }else if (-3 == tag.getTicketState()) {
                holder.stateText.setText(context.getString(R.string.sns_refund_fail));
                holder.stateText.setTextColor(context.getResources().getColor(R.color.text_default_6));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns early when ToastUtil.isRapidClick() reports true, so no screen is
                    // opened for that tap.
                    if (ToastUtil.isRapidClick()) {
                        return ;
                    }
                    // The ticket screen receives the event id as works_id, the ticket id as
                    // filter_id, the apply id as apply_id and the string "0" as from_code. Because
                    // the Intent is shared, each tap overwrites all four extras.
                    intent.putExtra("works_id",tag.getEventId());
                    intent.putExtra("filter_id",tag.getTicketId());
                    intent.putExtra("apply_id",tag.getApplyId());
                    intent.putExtra("from_code", "0");

                    context.startActivity(intent);
                }
            });
        }
    }

    public class EventDetailViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView typeText;
        CircleImageView headImage;
        TextView msgText;
        TextView stateText;

        public EventDetailViewHolder(View view,int flag) {
            super(view);

            // Only type-1 rows look up child views; the footer holder leaves every field null.
            if (flag == 1) {
                headImage = (CircleImageView) view.findViewById(R.id.ivHead);
                nameText = (TextView) view.findViewById(R.id.tvTitle);
                typeText = (TextView) view.findViewById(R.id.tvMsg);
                msgText = (TextView) view.findViewById(R.id.tvPrice);
                stateText = (TextView) view.findViewById(R.id.tvState);
            }
        }
    }

}
