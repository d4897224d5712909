/*
 * Lists wallet tickets by name and count, with an optional footer row at the end. A tap goes to
 * one of two screens, chosen by the type given at construction: type 1 opens the pay screen and
 * type 0 the ticket detail screen, each receiving the tapped ticket as works_item. Both Intents
 * are built once and reused, so their extras are overwritten on each tap. The footer sits at
 * position tags.size(), a rule shared by getItemCount, getItemViewType and onBindViewHolder.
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
import com.mirinex.wutongtai.activity.KeeperTicketPayDetailActivity;
import com.mirinex.wutongtai.activity.SnsKeeperTicketPayActivity;
import com.mirinex.wutongtai.model.SnsWalletModel;
import com.mirinex.wutongtai.util.ToastUtil;

import java.util.ArrayList;

public class KeeperTicketPayAdapter extends RecyclerView.Adapter<KeeperTicketPayAdapter.PayViewHolder>{
    private Context context;
    private boolean showFooter = true;
    private ArrayList<SnsWalletModel.DataBean.TagBean> tags;
    private Intent ticketDetailIntent;
    private Intent payIntent;
    /**
     * Picks the tap target in onBindViewHolder; a value other than 0 or 1 makes taps do nothing
     * beyond the rapid-click check.
     */
    private int type = 0;

    public KeeperTicketPayAdapter(Context mContext, ArrayList<SnsWalletModel.DataBean.TagBean> tags,int type) {
        this.context = mContext;
        this.tags = tags;
        this.type = type;
        this.ticketDetailIntent =  new Intent(context, KeeperTicketPayDetailActivity.class);
        this.payIntent =  new Intent(context, SnsKeeperTicketPayActivity.class);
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
        // For example, 4 tickets with the footer on give 5 rows, and position 4 is the footer.
        if (position == tags.size()) {
            return 3;
        }
        return 1;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public PayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keeper_ticket_pay_view, parent ,false);
            PayViewHolder holder = new PayViewHolder(view,1);
            return holder;
        }else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            PayViewHolder holder = new PayViewHolder(view,3);
            return holder;
        }

        // getItemViewType yields only 1 or 3, so this null is reached only for an unexpected view
        // type.
        return null;
    }

    @Override
    public void onBindViewHolder(PayViewHolder holder, int position) {
        // The footer holder has null fields, so binding is skipped at that position.
        if (position != tags.size()) {
            final SnsWalletModel.DataBean.TagBean ticket = tags.get(position);
            holder.titleText.setText(ticket.getTicketName());
            // The ticket count is the format argument of the str_zhang string resource.
            holder.numText.setText(context.getString(R.string.str_zhang,ticket.getTicketNum()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ToastUtil.isRapidClick()) {
                        return ;
                    }
                    if (1 == type) {
                        payIntent.putExtra("works_item",ticket);
                        // from_find is set to 2 only on the pay path; the detail path sends just
                        // works_item.
                        payIntent.putExtra("from_find",2);
                        context.startActivity(payIntent);
                    }else if (0 == type) {
                        ticketDetailIntent.putExtra("works_item",ticket);
                        context.startActivity(ticketDetailIntent);
                    }
                }
            });
        }
    }

    public class PayViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView numText;

        public PayViewHolder(View view,int flag) {
            super(view);

            // Only type-1 rows look up child views; the footer holder leaves both fields null.
            if (flag == 1) {
                titleText = (TextView) view.findViewById(R.id.tvName);
                numText = (TextView) view.findViewById(R.id.tvNum);
            }
        }
    }
}
