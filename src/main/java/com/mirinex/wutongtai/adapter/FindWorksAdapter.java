/*
 * Feeds a staggered grid of works that starts with one full-width header row holding a horizontal
 * list of hot tags. Position 0 is the header, and positions 1 to n map to worksList index
 * position-1. footerCount is 0, so no rows are added at the end. Each work row shows the cover,
 * title, read and good counts and author. A cover tap either opens the works detail screen with a
 * slide transition or reports the work's nonzero look status through WorksClickListener. The tag
 * adapter and the horizontal layout manager are created once in the constructor and attached
 * whenever the header is bound.
 */
package com.mirinex.wutongtai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.activity.WorksDetailsActivity;
import com.mirinex.wutongtai.model.FindMain;
import com.mirinex.wutongtai.model.FindNewModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.widgets.photoview.ScaleImageView;

import java.util.ArrayList;

public class FindWorksAdapter extends RecyclerView.Adapter<FindWorksAdapter.WorksViewHolder> {
    private Context context;
    /**
     * Built once in the constructor and handed to the header's horizontal list each time the
     * header binds.
     */
    private HotLabelAdapter tagAdapter;
    /**
     * Horizontal manager for the header's tag row; created once and set on the header list on
     * every header bind.
     */
    private LinearLayoutManager layoutManager;

    private ArrayList<FindMain.DataBean.TagsBean> tagList;
    private ArrayList<FindNewModel.DataBean.ListBean> worksList;

    /**
     * Reused for every cover tap; its extras are overwritten before each start.
     */
    private Intent detailIntent;
    /**
     * Number of rows before the works. getItemViewType reads it, but onBindViewHolder hard-codes
     * position 0 and the position-1 offset, so those assume it stays 1.
     */
    private int headerCount = 1;
    private int footerCount = 0;

    public FindWorksAdapter(Context context, ArrayList<FindMain.DataBean.TagsBean> tags, ArrayList<FindNewModel.DataBean.ListBean> works) {
        this.context = context;
        tagList = tags;
        worksList = works;

        tagAdapter = new HotLabelAdapter(this.context, tagList);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        new Intent(context, BrowserActivity.class);
        detailIntent = new Intent(context, WorksDetailsActivity.class);
    }

    @Override
    public int getItemCount() {
        // With 10 works the count is 10 + 1 + 0 = 11.
        return worksList.size() + headerCount + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // 2: header with the tag list, 1: works item
        int itemType;
        // With headerCount 1, only position 0 is the header type 2.
        if (position < headerCount) {
            itemType = 2;
        } else {
            itemType = 1;
        }
        return itemType;
    }

    @Override
    public void onBindViewHolder(WorksViewHolder holder, final int position) {
        if (position == 0) {
            holder.horizontalRecyclerView.setLayoutManager(layoutManager);
            // When the tag list is null or empty, the header keeps its slot in the grid but is
            // hidden with GONE.
            if (tagList != null && tagList.size() > 0) {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.horizontalRecyclerView.setAdapter(tagAdapter);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        } else if (position <= worksList.size()) {
            final FindNewModel.DataBean.ListBean work = worksList.get(position - 1);
            // The cover's width and height are given to the ScaleImageView before the image loads;
            // the height is cast to int.
            holder.coverImage.setImageWidth(work.getCoverWidth());
            holder.coverImage.setImageHeight((int)(work.getCoverHeight()));
            ImageDisplayUtil.displayImage(work.getCoverUrl(), holder.coverImage);
            Logger.logVerbose("FindWorksAdapter", (work.getCoverUrl()));
            holder.titleText.setText(work.getTitle());
            // The comment-count view shows the work's read count.
            holder.commentCountText.setText(String.valueOf(work.getReadCount()));
            holder.zanCountText.setText(String.valueOf(work.getGoodCount()));
            holder.userNameText.setText(work.getNickName());
            ImageDisplayUtil.displayImage(work.getHeadImgUrl(), holder.userHead);

            // The net result of these five lines is that the zan area gets the rounded background
            // and both the user row and its divider end up hidden.
            holder.userLineLayout.setVisibility(View.VISIBLE);
            holder.userLayout.setVisibility(View.VISIBLE);
            holder.zanLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_white_bottom_rounded_selector));
            holder.userLineLayout.setVisibility(View.GONE);
            holder.userLayout.setVisibility(View.GONE);

            // Only the cover handles taps. With no listener set, a tap does nothing, and the
            // detail screen does not open.
            holder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ToastUtil.isRapidClick()) return;
                    if (listener != null) {
                        // A look status of 0 opens the detail screen; any other status goes to the
                        // listener instead.
                        if (work.getLookStatus() == 0) {
                            listener.onPosition(position - 1);
                            detailIntent.putExtra("works_id", String.valueOf(work.getWorksId()));
                            // The whole work bean is stored under the key ahare_img_url, next to
                            // the id string under works_id.
                            detailIntent.putExtra("ahare_img_url", work);
                            // The transition call that follows casts context to Activity, so this
                            // adapter must be given an Activity context.
                            context.startActivity(detailIntent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else {
                            // position - 1 turns the adapter position into the works list index.
                            listener.onLookStatus(position - 1, work.getLookStatus());
                        }
                    }
                }
            });
        }
    }

    @Override
    public WorksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Works rows inflate with the adapter's own context, while the header inflates with the
        // parent's.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_photo_find_view, parent, false);
            WorksViewHolder viewHolder = new WorksViewHolder(view, viewType);
            return viewHolder;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_find_works, parent, false);
            WorksViewHolder viewHolder = new WorksViewHolder(view, viewType);
            // Full-span layout params make the header stretch across every column of the staggered
            // grid.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
            return viewHolder;
        }
        // getItemViewType only yields 1 and 2; any other type returns null.
        return null;
    }

    public class WorksViewHolder extends RecyclerView.ViewHolder {

        ScaleImageView coverImage;      // 封面图片
        ImageView userHead;             // 用户头像
        TextView userNameText;          // 用户名
        TextView titleText;             // 标题
        TextView commentCountText;      // 评论数
        TextView zanCountText;          // 赞数
        RelativeLayout zanLayout;

        View userLayout, userLineLayout;            // 用户信息

        RecyclerView horizontalRecyclerView;
        public WorksViewHolder(View itemView, int viewType) {
            super(itemView);
            // Each type looks up only its own views, so the fields for the other type stay null.
            if (viewType == 1) {
                coverImage = (ScaleImageView) itemView.findViewById(R.id.ivFace);
                userHead = (ImageView) itemView.findViewById(R.id.ivUserHead);
                titleText = (TextView) itemView.findViewById(R.id.tvTitle);
                zanCountText = (TextView) itemView.findViewById(R.id.tvZanCount);
                commentCountText = (TextView) itemView.findViewById(R.id.tvPingCount);
                userNameText = (TextView) itemView.findViewById(R.id.tvUserName);
                TextView timeText = (TextView) itemView.findViewById(R.id.tvTime);
                userLineLayout = itemView.findViewById(R.id.userLineLayout);
                zanLayout = (RelativeLayout) itemView.findViewById(R.id.zanLayout);
                userLayout = itemView.findViewById(R.id.userLayout);
            } else if (viewType == 2) {
                horizontalRecyclerView = (RecyclerView) itemView.findViewById(R.id.horizontalRecyclerView);
            }
        }
    }

    /**
     * Public field; the cover tap checks it for null before using it.
     */
    public WorksClickListener listener;

    public void setWorksClickListener(WorksClickListener listener) {
        this.listener = listener;
    }

    /**
     * onPosition gets the works-list index of a work being opened; onLookStatus gets that index
     * and the nonzero status that stopped it opening.
     */
    public interface WorksClickListener {
        void onPosition(int position);

        void onLookStatus(int position, int LookStatus);
    }
}
