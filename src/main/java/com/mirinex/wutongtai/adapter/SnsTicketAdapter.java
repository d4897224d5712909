/*
 * Lists the tickets of an event in a RecyclerView, with a trailing footer row while showFooter is
 * true. Each row shows a title, a description and, when the ticket is charged, a price. Unless the
 * adapter was built with hide set, each row also has an action button whose text, colours and
 * click handler follow the ticket status and the member's claim state. Only an open, unclaimed
 * ticket gets a click handler, which sends the event id, ticket id and charge flag to
 * SnsJoinMsgActivity when the member is signed in, or to RegisterActivity otherwise. Both Intents
 * are built once per adapter, and each tap overwrites their extras.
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
import com.mirinex.wutongtai.activity.RegisterActivity;
import com.mirinex.wutongtai.activity.SnsJoinMsgActivity;
import com.mirinex.wutongtai.model.SnsTicket;
import com.mirinex.wutongtai.util.UserPrefs;

import java.util.ArrayList;

public class SnsTicketAdapter extends RecyclerView.Adapter<SnsTicketAdapter.SnsTicketViewHolder> {
    private Context context;
    private ArrayList<SnsTicket.DataBean.TagBean> tickets;
    private Intent registerIntent, joinIntent;
    private boolean showFooter = true;
    /**
     * Set only by the three-argument constructor; when true, the action button is hidden on every
     * row.
     */
    private boolean hideAction = false;

    public SnsTicketAdapter(Context context, ArrayList<SnsTicket.DataBean.TagBean> tickets) {
        this.context = context;
        this.tickets = tickets;
        registerIntent = new Intent(context, RegisterActivity.class);
        joinIntent = new Intent(context, SnsJoinMsgActivity.class);
        // Every registration launched from this list carries 'sns_phone' set to true.
        registerIntent.putExtra("sns_phone", true);
    }

    /**
     * Same setup as the two-argument constructor, plus the flag that hides the action button.
     */
    public SnsTicketAdapter(Context context, ArrayList<SnsTicket.DataBean.TagBean> tickets, boolean hide) {
        this.context = context;
        this.tickets = tickets;
        hideAction = hide;
        registerIntent = new Intent(context, RegisterActivity.class);
        joinIntent = new Intent(context, SnsJoinMsgActivity.class);
        registerIntent.putExtra("sns_phone", true);
    }

    @Override
    public int getItemCount() {
        if (showFooter) {
            return tickets.size() + 1;
        }
        return tickets.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One past the last ticket is the footer, type 3; with showFooter false, getItemCount
        // never reaches that position.
        if (position == tickets.size()) {
            return 3;
        }
        return 1;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public SnsTicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sns_ticket_list_view, parent, false);
            SnsTicketViewHolder eventViewHolder = new SnsTicketViewHolder(view, 1);
            return eventViewHolder;
        }
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            SnsTicketViewHolder eventViewHolder = new SnsTicketViewHolder(view, 3);
            return eventViewHolder;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(SnsTicketViewHolder holder, int position) {
        if (position != tickets.size()) {
            final SnsTicket.DataBean.TagBean ticket = tickets.get(position);
            holder.title.setText(ticket.getTicketTitle());
            holder.message.setText(ticket.getTicketDesc());
            // The price shows when isfree is 2 or isCharge is 1. For example, a ticket with isfree
            // 1 and isCharge 0 hides both the price and the divider.
            if (2 == ticket.getIsfree() || 1 == ticket.getIsCharge()) {
                holder.price.setText("¥" + ticket.getTicketPrice());
                // Both branches set visibility because a recycled holder may still carry another
                // ticket's state.
                holder.price.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.price.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
            if (!hideAction) {
                holder.actionButton.setVisibility(View.VISIBLE);
                // Each inactive state uses grey text on a grey background and clears the click
                // listener, so a recycled row cannot keep the handler of an open ticket.
                if (-1 == ticket.getTicketStatus()) {    //票务未开始
                    holder.actionButton.setText(context.getString(R.string.sns_before));
                    holder.actionButton.setTextColor(context.getResources().getColor(R.color.text_default_6));
                    holder.actionButton.setBackgroundResource(R.color.text_default_8);
                    holder.actionButton.setOnClickListener(null);
                } else if (1 == ticket.getTicketStatus()) {  //票务开始
                    // An already claimed ticket shows the bought text when charged and the
                    // received text otherwise, and its button does nothing.
                    if (1 == ticket.getPullState()) {        //是否领取
                        if (1 == ticket.getIsCharge()) {     //是否收费
                            holder.actionButton.setText(context.getString(R.string.have_buy_ticket));
                        } else {
                            holder.actionButton.setText(context.getString(R.string.have_to_receive));
                        }
                        holder.actionButton.setTextColor(context.getResources().getColor(R.color.text_default_6));
                        holder.actionButton.setBackgroundResource(R.color.text_default_8);
                        holder.actionButton.setOnClickListener(null);
                    } else if (0 == ticket.getPullState()) {
                        if (1 == ticket.getIsCharge()) {
                            holder.actionButton.setText(context.getString(R.string.buy_ticket));
                        } else {
                            holder.actionButton.setText(context.getString(R.string.to_receive));
                        }
                        holder.actionButton.setTextColor(context.getResources().getColor(R.color.text_default_3));
                        holder.actionButton.setBackgroundResource(R.drawable.selector_report_away_bg);
                        holder.actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Both targets receive the same three extras, and 'from_find'
                                // carries the isCharge value.
                                if (UserPrefs.isLogin(context)) {
                                    joinIntent.putExtra("works_id", ticket.getEventId());
                                    joinIntent.putExtra("filter_id", ticket.getTicketId());
                                    joinIntent.putExtra("from_find", ticket.getIsCharge());
                                    context.startActivity(joinIntent);
                                } else {
                                    registerIntent.putExtra("works_id", ticket.getEventId());
                                    registerIntent.putExtra("filter_id", ticket.getTicketId());
                                    registerIntent.putExtra("from_find", ticket.getIsCharge());
                                    context.startActivity(registerIntent);
                                }
                            }
                        });
                    } else if (-1 == ticket.getPullState()) {   //票务已领完
                        holder.actionButton.setText(context.getString(R.string.sold_out));
                        holder.actionButton.setTextColor(context.getResources().getColor(R.color.text_default_6));
                        holder.actionButton.setBackgroundResource(R.color.text_default_8);
                        holder.actionButton.setOnClickListener(null);
                    }
                } else if (0 == ticket.getTicketStatus()) {   //票务结束
                    holder.actionButton.setText(context.getString(R.string.sns_end));
                    holder.actionButton.setTextColor(context.getResources().getColor(R.color.text_default_6));
                    holder.actionButton.setBackgroundResource(R.color.text_default_8);
                    holder.actionButton.setOnClickListener(null);
                }
            } else {
                // With hideAction true, the button is hidden and its text and listener are left
                // untouched.
                holder.actionButton.setVisibility(View.GONE);
            }
        }
    }

    public class SnsTicketViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView message;
        TextView price;
        TextView actionButton;
        TextView divider;

        public SnsTicketViewHolder(View itemView, int i) {
            super(itemView);
            // Footer holders leave all five fields null.
            if (i == 1) {
                title = (TextView) itemView.findViewById(R.id.tvTitle);
                message = (TextView) itemView.findViewById(R.id.tvMsg);
                actionButton = (TextView) itemView.findViewById(R.id.tvPull);
                price = (TextView) itemView.findViewById(R.id.tvPrice);
                divider = (TextView) itemView.findViewById(R.id.tvLine);
            }
        }
    }
}
