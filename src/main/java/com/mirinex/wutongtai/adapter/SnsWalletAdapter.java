/*
 * Lists wallet transactions in a RecyclerView with an optional trailing footer, counted and typed
 * the same way as the other list adapters. Each row shows the deal name, a status text chosen by
 * deal status, and the deal sum colored by the sign of the deal type. Tapping a row opens the
 * keeper ticket payment screen when the deal type is 2 and the income detail screen otherwise,
 * passing the tapped entry under "works_item". Both intents are created once in the constructor
 * and reused for every tap, so extras from an earlier tap stay on them until overwritten.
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
import com.mirinex.wutongtai.activity.SnsKeeperTicketPayActivity;
import com.mirinex.wutongtai.activity.SnsWalletIncomeDetailActivity;
import com.mirinex.wutongtai.model.SnsWalletModel;
import com.mirinex.wutongtai.util.ToastUtil;

import java.util.ArrayList;

public class SnsWalletAdapter extends RecyclerView.Adapter<SnsWalletAdapter.SnsWalletViewHolder> {
    private Context context;
    private boolean showFooter = true;
    private ArrayList<SnsWalletModel.DataBean.TagBean> tags;
    /**
     * Built once and shared by all rows; each tap overwrites the "works_item" extra before
     * starting the activity.
     */
    private Intent incomeIntent;
    private Intent payIntent;

    public SnsWalletAdapter(Context context, ArrayList<SnsWalletModel.DataBean.TagBean> tags) {
        this.context = context;
        this.tags = tags;

        incomeIntent = new Intent(context, SnsWalletIncomeDetailActivity.class);
        payIntent = new Intent(context, SnsKeeperTicketPayActivity.class);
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
        // The position equal to the list size is the footer slot, present only while showFooter is
        // true.
        if (position == tags.size()) {
            return 3;
        } else {
            return 1;
        }
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public SnsWalletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sns_wallet_view, parent, false);
            return new SnsWalletViewHolder(view, 1);
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            return new SnsWalletViewHolder(view, 3);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(SnsWalletViewHolder holder, int position) {
        // The footer holder has null child views and must not be bound.
        if (position != tags.size()) {
            final SnsWalletModel.DataBean.TagBean tag = tags.get(position);
            holder.nameView.setText(tag.getDealName());

            // Status 1 shows success, 0 in progress, −1 failure and 2 waiting for money; any other
            // value keeps whatever text a recycled holder showed before.
            if (1 == tag.getDealStatus()) {
                holder.statusView.setText(context.getString(R.string.str_deal_success));
            } else if (0 == tag.getDealStatus()) {
                holder.statusView.setText(context.getString(R.string.str_deal_ing));
            } else if (-1 == tag.getDealStatus()) {
                holder.statusView.setText(context.getString(R.string.str_deal_fail));
            } else if (2 == tag.getDealStatus()) {
                holder.statusView.setText(context.getString(R.string.str_waiting_for_money));
            }

            // A negative deal type shows the sum in red_price and zero or above in yellow: −1
            // gives red and 2 gives yellow.
            if (tag.getDealType() < 0) {
                holder.totalView.setTextColor(context.getResources().getColor(R.color.red_price));
            } else {
                holder.totalView.setTextColor(context.getResources().getColor(R.color.yellow));
            }

            holder.totalView.setText(tag.getDealSum());
            // The listener is replaced on every bind and captures the final tag, so a recycled row
            // always opens the entry it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is ignored when ToastUtil.isRapidClick() returns true.
                    if (ToastUtil.isRapidClick()) return;

                    // Only the payment path adds "from_find" = 2; the income intent gets just the
                    // entry.
                    if (2 == tag.getDealType()) {
                        payIntent.putExtra("from_find", 2);
                        payIntent.putExtra("works_item", tag);
                        context.startActivity(payIntent);
                    } else {
                        incomeIntent.putExtra("works_item", tag);
                        context.startActivity(incomeIntent);
                    }


                }
            });
        }
    }

    //自定义一个ViewHolder，这里每一个item的组件自己定
    public class SnsWalletViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView statusView;
        TextView totalView;

        public SnsWalletViewHolder(View itemView, int ViewType) {
            super(itemView);
            // Child views are looked up only for type 1; the footer keeps null fields.
            if (ViewType == 1) {
                nameView = (TextView) itemView.findViewById(R.id.tvName);
                totalView = (TextView) itemView.findViewById(R.id.tvTotal);
                statusView = (TextView) itemView.findViewById(R.id.tvStatus);
            }
        }
    }
}
