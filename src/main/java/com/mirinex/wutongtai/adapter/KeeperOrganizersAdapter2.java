/*
 * Lists the member's organizer profiles in a RecyclerView, with a trailing footer row while
 * showFooter is true. The mode passed to the constructor switches behaviour. In mode 2 the review
 * label is hidden and the rows act as a single-choice list driven by selectedId. In any other mode
 * each row shows its review status and opens OrganizersRedactActivity to edit that profile.
 * selectedId is the state shared across rows: a tap changes it, and notifyDataSetChanged rebinds
 * every row, which recomputes each row's check flag from it.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.OrganizersRedactActivity;
import com.mirinex.wutongtai.model.SnsKeeperOrganizersModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.widgets.CircleImageView;

import java.util.ArrayList;

public class KeeperOrganizersAdapter2 extends RecyclerView.Adapter<KeeperOrganizersAdapter2.KeeperViewHolder> {
    private Context context;
    private boolean showFooter = true;
    private ArrayList<SnsKeeperOrganizersModel.DataBean.TagBean> tags;
    private Intent redactIntent;
    /**
     * 2 makes the list a selection list; any other value shows the review and edit list.
     */
    private int mode;
    /**
     * Id of the chosen organizer in mode 2; null or empty means nothing is chosen.
     */
    private String selectedId;

    public KeeperOrganizersAdapter2(Context context, ArrayList<SnsKeeperOrganizersModel.DataBean.TagBean> tags, int mode, String selectedId) {
        this.context = context;
        this.tags = tags;
        this.mode = mode;
        this.selectedId = selectedId;
        redactIntent = new Intent(context, OrganizersRedactActivity.class);
    }

    @Override
    public int getItemCount() {
        if (showFooter) {
            return tags.size() + 1;
        }
        return tags.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == tags.size()) {
            return 3;
        }
        return 1;
    }

    @Override
    public KeeperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keeper_organizers_view, parent, false);
            KeeperViewHolder eventViewHolder = new KeeperViewHolder(view, 1);
            return eventViewHolder;
        }
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            KeeperViewHolder eventViewHolder = new KeeperViewHolder(view, 3);
            return eventViewHolder;
        }

        return null;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public void onBindViewHolder(final KeeperViewHolder holder, int position) {
        // The footer position is skipped because its holder has no child views.
        if (position != tags.size()) {
            final SnsKeeperOrganizersModel.DataBean.TagBean tag = tags.get(position);
            holder.title.setText(tag.getOrganizersTitle());
            if (2 == mode) {
                holder.review.setVisibility(View.GONE);
                // The check flag is rewritten from selectedId on every bind, so at most one row,
                // the one whose id equals selectedId, shows the selected icon.
                if (!TextUtils.isEmpty(selectedId) && selectedId.equals(tag.getOrganizersId())) {
                    tag.setCheck(true);
                } else {
                    tag.setCheck(false);
                }
                if (tag.isCheck()) {
                    holder.arrow.setImageResource(R.drawable.icon_payment_select);
                } else {
                    holder.arrow.setImageResource(R.drawable.icon_payment_unselect);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the checked row clears the choice, and tapping any other row
                        // moves the choice there. Example: with rows A and B and A selected,
                        // tapping B sets selectedId to B's id, and the full rebind unchecks A and
                        // checks B.
                        if (tag.isCheck()) {
                            selectedId = "";
                        } else {
                            selectedId = tag.getOrganizersId();
                        }
                        // A full refresh is needed because the previously checked row, which may
                        // be anywhere in the list, must also be redrawn.
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.review.setVisibility(View.VISIBLE);
                // Review status 1, 0 and -1 each get their own string, in yellow, text_default_6
                // and red respectively.
                if (1 == tag.getReviewStatus()) {
                    holder.review.setText(context.getString(R.string.user_serviec_status2));
                    holder.review.setTextColor(context.getResources().getColor(R.color.yellow));
                } else if (0 == tag.getReviewStatus()) {
                    holder.review.setText(context.getString(R.string.user_serviec_status1));
                    holder.review.setTextColor(context.getResources().getColor(R.color.text_default_6));
                } else if (-1 == tag.getReviewStatus()) {
                    holder.review.setText(context.getString(R.string.user_serviec_status3));
                    holder.review.setTextColor(context.getResources().getColor(R.color.red));
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ToastUtil.isRapidClick()) {
                            return;
                        }
                        // The shared redactIntent carries the tapped profile as 'works_item' with
                        // 'edit_work' true, replacing the extras from any earlier tap.
                        redactIntent.putExtra("edit_work", true);
                        redactIntent.putExtra("works_item", tag);
                        if (2 == mode) {
                            redactIntent.putExtra("from_event", true);
                        }
                        context.startActivity(redactIntent);
                    }
                });
            }
            // The logo is loaded in both modes.
            ImageDisplayUtil.displayImage(tag.getOrganizersLogoUrl(), holder.logo);
        }
    }

    public class KeeperViewHolder extends RecyclerView.ViewHolder {
        CircleImageView logo;
        TextView title;
        TextView review;
        ImageView arrow;

        public KeeperViewHolder(View itemView, int i) {
            super(itemView);
            // Footer holders leave all four fields null.
            if (i == 1) {
                logo = (CircleImageView) itemView.findViewById(R.id.ivLogo);
                title = (TextView) itemView.findViewById(R.id.tvTitle);
                review = (TextView) itemView.findViewById(R.id.tvReview);
                arrow = (ImageView) itemView.findViewById(R.id.ivArrow);
            }
        }
    }
}
