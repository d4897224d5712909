/*
 * Binds members into a recycler view: one row per member with avatar, name and a follow-state
 * button, plus an optional footer row after the last member. Tapping a row opens the member's
 * detail screen, passing the member id as an extra. Tapping the follow button reports the position
 * and the member's follow status to the registered OnFollowClickListener. Both taps are dropped
 * when ToastUtil reports a rapid click.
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
import com.mirinex.wutongtai.activity.DesignerDetailActivity;
import com.mirinex.wutongtai.model.DesignerFollows;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;

import java.util.ArrayList;

/**
 * 设计师、用户关注、粉丝Adapter
 */

public class DesignerFollowAdapter extends RecyclerView.Adapter<DesignerFollowAdapter.DesignerViewHolder> {

    private Context context;
    private ArrayList<DesignerFollows.DataBean.ToMemberArrayBean> members;
    /**
     * One intent is shared by every row; each tap overwrites its designer_id extra before starting
     * the activity.
     */
    private Intent intent;
    /**
     * While true, the item count is one more than the member list, and that extra last position is
     * the footer.
     */
    private boolean showFooter = true;

    public DesignerFollowAdapter(Context context, ArrayList<DesignerFollows.DataBean.ToMemberArrayBean> members) {
        this.context = context;
        this.members = members;
        intent = new Intent(context, DesignerDetailActivity.class);
    }

    @Override
    public int getItemCount() {
        // Example: 10 members with the footer on give 11 items, with position 10 as the footer;
        // with the footer off there are 10 items and no footer.
        if (showFooter) {
            return members.size() + 1;
        } else {
            return members.size();
        }
    }

    public class DesignerViewHolder extends RecyclerView.ViewHolder {

        ImageView headImage;
        TextView nameText, followButton;

        public DesignerViewHolder(View itemView, int type) {
            super(itemView);
            // Only member rows (type 1) look up child views; a footer holder keeps all three
            // fields null, so binding must skip it.
            if (type == 1) {
                headImage = (ImageView) itemView.findViewById(R.id.ivUserHead);
                nameText = (TextView) itemView.findViewById(R.id.tvName);
                followButton = (TextView) itemView.findViewById(R.id.tvWith);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 3 marks the footer at the index just past the last member, and every other position
        // is a member row of type 1. With the footer off, no position reaches members.size(), so
        // only type 1 appears.
        return position == members.size() ? 3 : 1;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public DesignerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans_view, parent, false);
            DesignerViewHolder viewHolder = new DesignerViewHolder(view, 1);
            return viewHolder;
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            DesignerViewHolder viewHolder = new DesignerViewHolder(view, 3);
            return viewHolder;
        }
        // Not reached for the two types getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(DesignerViewHolder holder, final int position) {
        // The footer has no member to bind and its holder fields are null, so binding stops here.
        if ((position) == members.size()) {
            return;
        }

        final DesignerFollows.DataBean.ToMemberArrayBean member = members.get(position);

        ImageDisplayUtil.loadGlideImage(context, member.getHeadImg(), holder.headImage);
        holder.nameText.setText(member.getUserName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToastUtil.isRapidClick()) {//防快速点击
                    return;
                }
                //跳转设计师主页
                intent.putExtra("designer_id", String.valueOf(member.getMemberId()));
                context.startActivity(intent);
            }
        });

        // Styles the button from the member's follow status: 1 shows the already-followed state,
        // and any other value shows the follow state.
        updateFollowButton(position, holder.followButton, Integer.valueOf(member.getToMemberStaus()));

        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToastUtil.isRapidClick()) {//防快速点击
                    return;
                }

                if (null != listener) {
                    listener.onClickWith(position, member.getToMemberStaus());
                }
            }
        });
    }

    /**
     * Sets the button's text, color and background for a status. For example, status 1 uses
     * designer_with_already with text_default_9 on btn_with_g, while status 0 uses designer_with
     * with main_yellow on btn_with_y.
     */
    private void updateFollowButton(final int position, TextView button, final int status) {
        if (status == 1) {
            button.setText(context.getString(R.string.designer_with_already));
            button.setTextColor(context.getResources().getColor(R.color.text_default_9));
            button.setBackgroundResource(R.drawable.btn_with_g);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onClickWith(position, status);
                    }
                }
            });
        } else {
            button.setText(context.getString(R.string.designer_with));
            button.setTextColor(context.getResources().getColor(R.color.main_yellow));
            button.setBackgroundResource(R.drawable.btn_with_y);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onClickWith(position, status);
                    }
                }
            });
        }
    }

    /**
     * Receives follow-button taps; when null, those taps do nothing.
     */
    public OnFollowClickListener listener;

    public interface OnFollowClickListener {

        /**
         * position is the adapter position bound to the tapped row, and status is the member's
         * follow status at bind time.
         */
        void onClickWith(int position, int status);
    }

    public void setListener(OnFollowClickListener listener) {
        this.listener = listener;
    }

}
