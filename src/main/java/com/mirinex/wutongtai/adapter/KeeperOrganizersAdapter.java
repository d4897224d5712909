/*
 * Lists organizers for review in a RecyclerView, each row showing a circular head image, a
 * nickname and a colour-coded review status, optionally followed by one footer row. View type 1
 * marks organizer rows and 3 the footer, which sits at the position equal to the list size.
 * getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder all depend on that rule.
 * Tapping a row opens the review screen with that organizer attached.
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
import com.mirinex.wutongtai.activity.SnsKeeperReviewActivity;
import com.mirinex.wutongtai.model.SnsKeeperOrganizersModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.widgets.CircleImageView;

import java.util.ArrayList;

public class KeeperOrganizersAdapter extends RecyclerView.Adapter<KeeperOrganizersAdapter.OrganizerViewHolder> {
    private Context context;
    /**
     * The footer is on by default and adds one row to the count.
     */
    private boolean showFooter = true;
    private ArrayList<SnsKeeperOrganizersModel.DataBean.TagBean> tags;
    /**
     * A single Intent is shared by all rows, and its extras are rewritten on each tap.
     */
    private Intent reviewIntent;

    public KeeperOrganizersAdapter(Context context, ArrayList<SnsKeeperOrganizersModel.DataBean.TagBean> tags) {
        this.context = context;
        this.tags = tags;
        reviewIntent = new Intent(context, SnsKeeperReviewActivity.class);
    }

    public class OrganizerViewHolder extends RecyclerView.ViewHolder {
        CircleImageView logo;
        TextView nickName;
        TextView reviewStatus;

        /**
         * Footer holders leave all three fields null, so binding must never touch them for type 3.
         */
        public OrganizerViewHolder(View view, int viewType) {
            super(view);
            if (viewType == 1) {
                this.logo = (CircleImageView) view.findViewById(R.id.ivLogo);
                this.nickName = (TextView) view.findViewById(R.id.tvTitle);
                this.reviewStatus = (TextView) view.findViewById(R.id.tvReview);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (showFooter) {
            // With 5 tags and the footer on, the count is 6 and position 5 is the footer.
            return tags.size() + 1;
        } else
            return tags.size();
    }

    @Override
    public int getItemViewType(int i) {
        // the position after the last tag is the footer
        if (i == tags.size()) {
            // This check ignores showFooter; with the footer off, position tags.size() is never
            // requested because the count stops before it.
            return 3;
        } else
            return 1;
    }

    public void setShowFooter(boolean showFooter) {
        // This changes getItemCount, so the adapter has to be notified afterward for the
        // RecyclerView to pick up the new count.
        this.showFooter = showFooter;
    }

    @Override
    public OrganizerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keeper_organizers_view, parent, false);
            return new OrganizerViewHolder(view, 1);
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            return new OrganizerViewHolder(view, 3);
        }
        return null;

    }

    @Override
    public void onBindViewHolder(OrganizerViewHolder holder, int position) {
        // Skips the footer position, whose holder has no views to bind.
        if (position != tags.size()) {
            final SnsKeeperOrganizersModel.DataBean.TagBean tag = tags.get(position);
            holder.nickName.setText(tag.getNickName());
            // Status 1, 0 and -1 each set their own text and colour; any other value sets neither,
            // so a recycled holder keeps what it showed before.
            if (1 == tag.getReviewStatus()) {
                holder.reviewStatus.setText(context.getString(R.string.user_serviec_status2));
                holder.reviewStatus.setTextColor(context.getResources().getColor(R.color.yellow));
            } else if (0 == tag.getReviewStatus()) {
                holder.reviewStatus.setText(context.getString(R.string.user_serviec_status1));
                holder.reviewStatus.setTextColor(context.getResources().getColor(R.color.text_default_6));
            } else if (-1 == tag.getReviewStatus()) {
                holder.reviewStatus.setText(context.getString(R.string.user_serviec_status3));
                holder.reviewStatus.setTextColor(context.getResources().getColor(R.color.red));
            }
            ImageDisplayUtil.displayImage(tag.getHeadUrl(), holder.logo);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ToastUtil.isRapidClick())
                        return;
                    // These extras replace those from the previous tap on the shared Intent;
                    // from_jpush is always true from this screen.
                    reviewIntent.putExtra("from_jpush", true);
                    reviewIntent.putExtra("works_item", tag);
                    context.startActivity(reviewIntent);
                }
            });
        }
    }
}
