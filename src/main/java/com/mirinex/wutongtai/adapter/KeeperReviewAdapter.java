/*
 * Lists keepers as RecyclerView rows with a round avatar, nickname and coloured review status, and
 * opens SnsKeeperReviewActivity for the tapped keeper. It uses the same footer scheme as the goods
 * list. While showFooter is true, one extra row at index keepers.size() is type 3, is inflated
 * from footer_layout and is left unbound. Type 1 rows find their views in the holder constructor.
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

public class KeeperReviewAdapter extends RecyclerView.Adapter<KeeperReviewAdapter.KeeperReviewViewHolder> {

    private Context context;
    private ArrayList<SnsKeeperOrganizersModel.DataBean.TagBean> keepers;
    /**
     * Built once; each click overwrites its extras before launching, so the activity always
     * receives the keeper that was tapped.
     */
    private Intent reviewIntent;
    private boolean showFooter = true;

    public KeeperReviewAdapter(Context context, ArrayList<SnsKeeperOrganizersModel.DataBean.TagBean> keepers) {

        this.context = context;
        this.keepers = keepers;
        reviewIntent = new Intent(context, SnsKeeperReviewActivity.class);
    }

    @Override
    public int getItemCount() {

        // An empty list with the footer on still yields one row, the footer alone.
        if (showFooter) {
            return (keepers.size() + 1);
        } else {
            return keepers.size();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // A position equal to the list size exists only when the footer row is counted.
        if (position == keepers.size()) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Changing this does not refresh the list; the caller must notify the adapter for the row
     * count to change on screen.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public KeeperReviewAdapter.KeeperReviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        if (type == 1) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_keeper_organizers_view, viewGroup, false);
            KeeperReviewViewHolder viewHolder = new KeeperReviewViewHolder(view, 1);
            return viewHolder;
        } else if (type == 3) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_layout, viewGroup, false);
            KeeperReviewViewHolder viewHolder = new KeeperReviewViewHolder(view, 3);
            return viewHolder;
        }

        // getItemViewType only yields 1 or 3, so this adapter's own view types never reach this
        // line.
        return null;
    }

    @Override
    public void onBindViewHolder(KeeperReviewAdapter.KeeperReviewViewHolder viewHolder, int i) {

        // The footer row has nothing to bind.
        if (i != keepers.size()) {

            final SnsKeeperOrganizersModel.DataBean.TagBean keeper = keepers.get(i);
            ImageDisplayUtil.displayImage(keeper.getHeadUrl(), viewHolder.logo);
            viewHolder.title.setText(keeper.getNickName());

            // Status 1, 0 and -1 each pick a label and a colour; any other value sets neither on
            // this bind.
            if (1 == keeper.getReviewStatus()) {
                viewHolder.review.setText(context.getString(R.string.user_serviec_status2));
                viewHolder.review.setTextColor(context.getResources().getColor(R.color.yellow));
            } else if (keeper.getReviewStatus() == 0) {
                viewHolder.review.setText(context.getString(R.string.user_serviec_status1));
                viewHolder.review.setTextColor(context.getResources().getColor(R.color.text_default_6));
            } else if (-1 == keeper.getReviewStatus()) {
                viewHolder.review.setText(context.getString(R.string.user_serviec_status3));
                viewHolder.review.setTextColor(context.getResources().getColor(R.color.red));
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps that ToastUtil.isRapidClick() reports as too quick are ignored.
                    if (ToastUtil.isRapidClick()) {

                        return;
                    }

                    reviewIntent.putExtra("from_find", true);
                    // The keeper TagBean travels as works_item, with from_find set to true.
                    reviewIntent.putExtra("works_item", keeper);
                    context.startActivity(reviewIntent);
                }
            });
        }
    }

    /**
     * Footer holders leave logo, title and review null, since views are looked up only when type
     * is 1.
     */
    public class KeeperReviewViewHolder extends RecyclerView.ViewHolder {

        CircleImageView logo;
        TextView title;
        TextView review;

        public KeeperReviewViewHolder(View itemView, int type) {
            super(itemView);

            if (type == 1) {

                logo = (CircleImageView) itemView.findViewById(R.id.ivLogo);
                title = (TextView) itemView.findViewById(R.id.tvTitle);
                review = (TextView) itemView.findViewById(R.id.tvReview);
            }
        }
    }
}
