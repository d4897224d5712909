/*
 * Shows co-organizers in a RecyclerView, with a footer row appended after the last entry while
 * showFooter is true. Each entry shows an avatar and a name. Tapping its 'with' text opens
 * ChatActivity for that co-organizer, or the login guide when no one is signed in. Tapping the row
 * copies the entry into an OrganizersMsgBean and opens SnsOrganizersActivity with it.
 * ToastUtil.isRapidClick drops repeated taps, and the two Intents and the bean are created once in
 * the constructor and reused, so each click overwrites the extras of the one before.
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
import com.mirinex.wutongtai.activity.ChatActivity;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.activity.SnsOrganizersActivity;
import com.mirinex.wutongtai.model.CoOrganizersListModel;
import com.mirinex.wutongtai.model.SnsEventDetailModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;

import java.util.ArrayList;

public class CoOrganizersAdapter extends RecyclerView.Adapter<CoOrganizersAdapter.CoOrganizerViewHolder> {
    private Context context;
    /**
     * True by default, so the footer row counts in getItemCount until setShowFooter(false) is
     * called.
     */
    private boolean showFooter = true;
    private ArrayList<CoOrganizersListModel.DataBean.TagBean> organizers;
    private SnsEventDetailModel.DataBean.OrganizersMsgBean organizersMsg;
    private Intent detailIntent, chatIntent;

    public CoOrganizersAdapter(Context context, ArrayList<CoOrganizersListModel.DataBean.TagBean> organizers) {
        this.context = context;
        this.organizers = organizers;
        detailIntent = new Intent(context, SnsOrganizersActivity.class);
        organizersMsg = new SnsEventDetailModel.DataBean.OrganizersMsgBean();
        chatIntent = new Intent(context, ChatActivity.class);
    }

    @Override
    public int getItemCount() {
        // Example: with 5 organizers and the footer on, the count is 6 and position 5 is the
        // footer.
        if (showFooter) {
            return organizers.size() + 1;
        }
        return organizers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position one past the last organizer is the footer; type 3 selects footer_layout in
        // onCreateViewHolder, and type 1 selects the organizer row.
        if (position == organizers.size()) {
            return 3;
        }
        return 1;
    }

    /**
     * Only changes what getItemCount reports; the caller must notify the adapter for the list to
     * add or drop the footer row.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public CoOrganizerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_co_organizer_view, parent, false);
            CoOrganizerViewHolder eventViewHolder = new CoOrganizerViewHolder(view, 1);
            return eventViewHolder;
        }
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            CoOrganizerViewHolder eventViewHolder = new CoOrganizerViewHolder(view, 3);
            return eventViewHolder;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(CoOrganizerViewHolder holder, int position) {
        // The footer position gets no binding, since its holder never looked up any child views.
        if (position != organizers.size()) {
            final CoOrganizersListModel.DataBean.TagBean organizer = organizers.get(position);
            ImageDisplayUtil.displayImage(organizer.getCoOrganizersUrl(), holder.avatar);
            holder.name.setText(organizer.getCoOrganizersStr());
            holder.withInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ToastUtil.isRapidClick()) {
                        return;
                    }
                    if (!UserPrefs.isLogin(context)) {
                        context.startActivity(new Intent(context, LoginGuideActivity.class));
                    } else {
                        // The same chatIntent is reused, so this extra replaces the id put there
                        // by any earlier tap.
                        chatIntent.putExtra("designer_id", organizer.getCoOrganizersId());
                        context.startActivity(chatIntent);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ToastUtil.isRapidClick()) {
                        return;
                    }
                    // Copies the co-organizer's fields into the single shared bean, which then
                    // travels as the 'works_id' extra to SnsOrganizersActivity.
                    organizersMsg.setOrganizersId(organizer.getCoOrganizersId());
                    organizersMsg.setOrganizersUrl(organizer.getCoOrganizersUrl());
                    organizersMsg.setBriefStr(organizer.getCoOrganizersDesc());
                    organizersMsg.setOrganizersStr(organizer.getCoOrganizersStr());
                    organizersMsg.setOrganizersPageUrl(organizer.getCoOrganizersPageUrl());
                    organizersMsg.setOrganizersWithState(organizer.getCoOrganizersWithState());
                    detailIntent.putExtra("works_id", organizersMsg);
                    context.startActivity(detailIntent);
                }
            });
        }
    }

    public class CoOrganizerViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView withInfo;

        public CoOrganizerViewHolder(View itemView, int i) {
            super(itemView);
            // Only organizer rows look up child views; for the footer type the three fields stay
            // null.
            if (i == 1) {
                avatar = (ImageView) itemView.findViewById(R.id.ivUserHead);
                name = (TextView) itemView.findViewById(R.id.tvName);
                withInfo = (TextView) itemView.findViewById(R.id.tvWith);
            }
        }
    }
}
