/*
 * Lists ticket detail records in a RecyclerView, each showing a date, name and phone, with an
 * optional footer row after the last record. The showFooter flag adds one to the item count, and
 * getItemViewType marks position tags.size() as type 3. onCreateViewHolder and the holder
 * constructor then pick the layout and the view lookups by that type.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.model.SnsWalletModel;

import java.util.ArrayList;

/**
 * 折价卷明细
 */

public class WalletTicketAdapter extends RecyclerView.Adapter<WalletTicketAdapter.TicketViewHolder> {
    private ArrayList<SnsWalletModel.DataBean.TagBean> tags;
    /**
     * Starts true in the constructor and changes only through setShowFooter. That setter does not
     * notify the RecyclerView, so the count change shows only after the caller triggers a refresh.
     */
    private boolean showFooter;

    public WalletTicketAdapter(Context context, ArrayList<SnsWalletModel.DataBean.TagBean> tags) {
        this.showFooter = true;
        this.tags = tags;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getItemCount() {
        // Example: three tags with the footer on give four items, positions 0–2 as records and 3
        // as the footer.
        return showFooter ? tags.size() + 1 : tags.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the index one past the last record is the footer (type 3); every other position is
        // a record (type 1).
        if (position == tags.size()) {
            return 3;// 尾部
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(TicketViewHolder viewHolder, int position) {
        // The footer's holder has null text fields, so it must be skipped here; it has nothing to
        // bind.
        if (position != tags.size()) {
            SnsWalletModel.DataBean.TagBean data = tags.get(position);
            viewHolder.dateText.setText(data.getDate());
            viewHolder.nameText.setText(data.getName());
            viewHolder.phoneText.setText(data.getPhone());
        }
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        TicketViewHolder ticketViewHolder = null;
        // Type 1 inflates the record layout and type 3 the footer layout; the holder then receives
        // the same type to choose its lookups.
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_wallet_ticket_detail_view, viewGroup, false);
            ticketViewHolder = new TicketViewHolder(view, viewType);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.footer_layout, viewGroup, false);
            ticketViewHolder = new TicketViewHolder(view, viewType);
        }
        return ticketViewHolder;
    }

    public class TicketViewHolder extends RecyclerView.ViewHolder {
        TextView dateText, nameText, phoneText;

        public TicketViewHolder(View itemView, int type) {
            super(itemView);
            // Only the record type looks up text views; for the footer type the three fields stay
            // null.
            switch (type) {
                case 1:
                    dateText = (TextView) itemView.findViewById(R.id.tvDate);
                    nameText = (TextView) itemView.findViewById(R.id.tvName);
                    phoneText = (TextView) itemView.findViewById(R.id.tvPhone);
                    break;
            }
        }
    }
}
