/*
 * Shows organizer tags in a RecyclerView, with an avatar, a name and a two-state toggle button on
 * each row, plus an optional footer row at the end. Rows are bound straight from the tag list.
 * Tapping a row copies that tag's organizer fields into one reused bean and opens
 * SnsOrganizersActivity with it. Tapping the toggle reports the row position and the requested new
 * state to the registered OnWithClickListener. The footer only changes the item count while
 * showFooter is true, and the toggle handler expects setWithClickListener to have been called
 * before rows are tapped.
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
import com.mirinex.wutongtai.activity.SnsOrganizersActivity;
import com.mirinex.wutongtai.model.SnsEventDetailModel;
import com.mirinex.wutongtai.model.SnsEventModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;

import java.util.ArrayList;

public class FansAdapter extends RecyclerView.Adapter<FansAdapter.FansViewHolder> {
    private Context context;
    /**
     * Built once in the constructor and reused for every row tap; each tap overwrites the extra
     * before starting the activity.
     */
    private Intent organizersIntent;//主办方详情

    private ArrayList<SnsEventModel.DataBean.TagBean> tagList;

    /**
     * Defaults to true. setShowFooter only changes the value the count reads, so the caller has to
     * notify the adapter afterwards for the list to change.
     */
    private boolean showFooter = true;
    /**
     * One bean is shared by all rows and refilled from the tapped tag on each click, so it always
     * holds the last tapped row's data.
     */
    private SnsEventDetailModel.DataBean.OrganizersMsgBean organizersMsg;

    public FansAdapter(Context context, ArrayList<SnsEventModel.DataBean.TagBean> tags) {
        this.context = context;
        tagList = tags;

        organizersIntent = new Intent(context, SnsOrganizersActivity.class);
        organizersMsg = new SnsEventDetailModel.DataBean.OrganizersMsgBean();
    }

    @Override
    public int getItemCount() {
        // The footer adds one slot after the tags: 5 tags give 6 items with the footer and 5
        // without it.
        if (showFooter) {
            return tagList.size() + 1;
        } else {
            return tagList.size();
        }
    }

    /**
     * The slot right after the last tag (position == size) is the footer, type 3. With the footer
     * off, no position reaches size, so every row is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        // 3: footer, 1: organizer item
        if (position == tagList.size()) {
            return 3;
        }
        return 1;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public FansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only produces types 1 and 3; any other type falls through to null.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans_view, parent, false);
            FansViewHolder viewHolder = new FansViewHolder(view, viewType);
            return viewHolder;
        } else if (viewType == 3) {
            // The footer holder looks up no child views, so its fields stay null.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            FansViewHolder viewHolder = new FansViewHolder(view, viewType);
            return viewHolder;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(FansViewHolder holder, final int position) {
        // Binding is skipped for the footer slot, because that holder has no avatar, name or
        // toggle views.
        if (position != tagList.size()) {
            final SnsEventModel.DataBean.TagBean tag = tagList.get(position);
            ImageDisplayUtil.displayImage(tag.getOrganizersUrl(), holder.userHead);
            holder.nameText.setText(tag.getOrganizersStr());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When ToastUtil.isRapidClick() returns true, the tap is dropped.
                    if (ToastUtil.isRapidClick()) return;
                    // A tag with no organizer id does nothing when tapped.
                    if (!TextUtils.isEmpty(tag.getOrganizersId())) {
                        organizersMsg.setOrganizersId(tag.getOrganizersId());
                        organizersMsg.setOrganizersWithState(tag.getOrganizersWithState());
                        organizersMsg.setOrganizersUrl(tag.getOrganizersUrl());
                        organizersMsg.setOrganizersStr(tag.getOrganizersStr());
                        organizersMsg.setBriefStr(tag.getBriefStr());
                        organizersMsg.setOrganizersPageUrl(tag.getOrganizersPageUrl());
                        // The bean is stored under the key works_id, and the receiving screen has
                        // to read that same key.
                        organizersIntent.putExtra("works_id", (SnsEventDetailModel.DataBean.OrganizersMsgBean) organizersMsg);
                        context.startActivity(organizersIntent);//主办方页面
                    }
                }
            });

            // Sets the text, colour and background for the current state. The click listener it
            // installs is replaced by the one set on the next line.
            updateWithButton(position, holder.withText, tag.getOrganizersWithState());
            holder.withText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ToastUtil.isRapidClick()) return;
                    // Sends the target state rather than the current one: a state of 1 sends 0,
                    // and any other value sends 1. The listener is called without a null check.
                    if (1==tag.getOrganizersWithState()) {
                        listener.onClickWith(position, 0);
                    } else {
                        listener.onClickWith(position, 1);
                    }
                }
            });
        }
    }

    /**
     * A state of 1 uses the designer_with_already text, text_default_9 colour and btn_with_g
     * background; any other value uses designer_with, main_yellow and btn_with_y. The listeners
     * set here pass the current state unchanged.
     */
    private void updateWithButton(final int position, TextView withButton, final int isWith) {
        if (isWith == 1) {
            withButton.setText(context.getString(R.string.designer_with_already));
            withButton.setTextColor(context.getResources().getColor(R.color.text_default_9));
            withButton.setBackgroundResource(R.drawable.btn_with_g);
            withButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickWith(position, isWith);
                    }
                }
            });
        } else {
            withButton.setText(context.getString(R.string.designer_with));
            withButton.setTextColor(context.getResources().getColor(R.color.main_yellow));
            withButton.setBackgroundResource(R.drawable.btn_with_y);
            withButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickWith(position, isWith);
                    }
                }
            });
        }
    }

    public class FansViewHolder extends RecyclerView.ViewHolder {
        ImageView userHead;     // 用户头像
        TextView nameText;      // 名字
        TextView withText;      // 与他同在

        /**
         * Only type 1 looks up the child views; footer holders keep null fields.
         */
        public FansViewHolder(View view, int viewType) {
            super(view);
            if (viewType == 1) {
                userHead = (ImageView) view.findViewById(R.id.ivUserHead);
                nameText = (TextView) view.findViewById(R.id.tvName);
                withText = (TextView) view.findViewById(R.id.tvWith);
            }
        }
    }

    /**
     * Public, and null until setWithClickListener is called. The toggle handler in
     * onBindViewHolder calls it without checking.
     */
    public OnWithClickListener listener;

    public void setWithClickListener(OnWithClickListener listener) {
        this.listener = listener;
    }

    public interface OnWithClickListener {
        /**
         * isWith is 0 when the row's state was 1 and 1 otherwise, as computed in onBindViewHolder.
         */
        void onClickWith(int position, int isWith);
    }
}
