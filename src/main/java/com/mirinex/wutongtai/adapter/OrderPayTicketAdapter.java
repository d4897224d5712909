/*
 * Fills a ListView with the tickets of an order, one row per ticket showing its name, count and
 * price. Rows are recycled through a TicketViewHolder kept as the view's tag.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.model.SnsOrderPayModel;

import java.util.ArrayList;

public class OrderPayTicketAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SnsOrderPayModel.DataBean.TagBean> tickets;
    private LayoutInflater inflater;
    /**
     * Reassigned at the start of every getView, so it carries nothing from one call to the next.
     */
    private TicketViewHolder holder;

    public OrderPayTicketAdapter(Context context, ArrayList<SnsOrderPayModel.DataBean.TagBean> tickets) {
        this.context = context;
        this.tickets = tickets;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public Object getItem(int i) {
        return tickets.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A new row's child views are looked up once and stored as the view tag; recycled rows
            // read them back from the tag.
            view = inflater.inflate(R.layout.item_order_pay_ticket_view, null);
            holder = new TicketViewHolder();
            holder.ticketName = (TextView) view.findViewById(R.id.tvName);
            holder.ticketNum = (TextView) view.findViewById(R.id.tvNum);
            holder.ticketTotal = (TextView) view.findViewById(R.id.tvTotal);
            view.setTag(holder);
        } else {
            holder = (TicketViewHolder) view.getTag();
        }

        SnsOrderPayModel.DataBean.TagBean ticketBean = tickets.get(i);
        holder.ticketName.setText(ticketBean.getTicketName());
        // The ticket count is formatted into the str_zhang string, and the price gets a '¥' prefix
        // with no further formatting.
        holder.ticketNum.setText(context.getString(R.string.str_zhang, ticketBean.getTicketNum()));
        holder.ticketTotal.setText("¥" + ticketBean.getTicketPrice());
        return view;
    }

    class TicketViewHolder {
        private TextView ticketName;
        private TextView ticketNum;
        private TextView ticketTotal;
    }
}
