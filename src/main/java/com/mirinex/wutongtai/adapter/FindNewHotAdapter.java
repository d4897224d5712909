/*
 * Binds a list of works into staggered-grid cards, each showing a cover sized from the item's
 * cover dimensions, an ellipsized title, read and like counts, and optionally an author row.
 * onCreateViewHolder inflates item_photo_find_view, and onBindViewHolder fills each card from the
 * list given to the constructor. A tap on a cover is ignored if it is a rapid repeat or if no
 * FindNewItemListener is set. Otherwise, an item with look status 0 reports its position and opens
 * WorksDetailsActivity with its works id, and any other status goes to the listener's
 * onLookStatus.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.activity.WorksDetailsActivity;
import com.mirinex.wutongtai.base.BaseStaggeredGridAdapter;
import com.mirinex.wutongtai.model.FindNewModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.widgets.photoview.ScaleImageView;

import java.util.ArrayList;

/**
 * 最新最熱列表適配器
 */
public class FindNewHotAdapter extends BaseStaggeredGridAdapter<FindNewModel.DataBean.ListBean> {
    /**
     * Used to resolve colours and drawables while binding and to start WorksDetailsActivity when a
     * cover is tapped.
     */
    private Context context;
    /**
     * The constructor keeps the caller's list itself, so getItemCount and binding see whatever
     * that list holds at the time.
     */
    private ArrayList<FindNewModel.DataBean.ListBean> items;
    /**
     * Picks which author-row layout onBindViewHolder applies; the constructor sets it to false and
     * nothing in this class sets it true, so every card takes the branch with the rounded bottom
     * background.
     */
    private boolean showAuthor = false;
    /**
     * One Intent is shared by every card; each tap overwrites its works_id extra just before
     * starting the activity, so the activity gets the id of the card just tapped.
     */
    private Intent intent;
    /**
     * Stays null until setListener is called; while it is null, cover taps do nothing.
     */
    public FindNewItemListener listener;

    public FindNewHotAdapter(Context context, ArrayList<FindNewModel.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
        this.showAuthor = false;
        new Intent(context, BrowserActivity.class);
        intent = new Intent(context, WorksDetailsActivity.class);
    }

    /**
     * Looks up a card's child views once, so binding a recycled card needs no further findViewById
     * calls.
     */
    public class FindNewViewHolder extends RecyclerView.ViewHolder {
        ScaleImageView coverImage;    //作品图片
        ImageView avatar;      //用户头像
        TextView titleText;     //标题
        TextView zanCountText, pingCountText;
        TextView nameText;
        View userLine;
        RelativeLayout zanLayout;
        View userLayout;

        public FindNewViewHolder(View itemView) {
            super(itemView);
            coverImage = (ScaleImageView) itemView.findViewById(R.id.ivFace);
            avatar = (ImageView) itemView.findViewById(R.id.ivUserHead);
            titleText = (TextView) itemView.findViewById(R.id.tvTitle);
            zanCountText = (TextView) itemView.findViewById(R.id.tvZanCount);
            pingCountText = (TextView) itemView.findViewById(R.id.tvPingCount);
            nameText = (TextView) itemView.findViewById(R.id.tvUserName);
            zanLayout = (RelativeLayout) itemView.findViewById(R.id.zanLayout);
            TextView timeText = (TextView) itemView.findViewById(R.id.tvTime);
            userLine = itemView.findViewById(R.id.userLineLayout);
            userLayout = itemView.findViewById(R.id.userLayout);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recycViewHolder, final int position) {
        final FindNewModel.DataBean.ListBean item = items.get(position);
        FindNewViewHolder holder = (FindNewViewHolder) recycViewHolder;
        // The cover view gets the item's width and height before displayImage starts loading the
        // cover URL; the height is cast to int for setImageHeight.
        holder.coverImage.setImageWidth(item.getCoverWidth());
        holder.coverImage.setImageHeight((int) (item.getCoverHeight()));
        ImageDisplayUtil.displayImage(item.getCoverUrl(), holder.coverImage);
        Logger.logVerbose("FindNewHotAdapter", item.getCoverUrl());
        holder.titleText.setText(item.getTitle());
        holder.titleText.setText(StringUtil.ellipsize(holder.titleText, item.getTitle(), 1));
        holder.pingCountText.setText(String.valueOf(item.getReadCount()));
        holder.zanCountText.setText(String.valueOf(item.getGoodCount()));
        // With the author shown, the name, avatar, separator and user row appear and the like bar
        // gets a plain white background; otherwise both user views are GONE and the like bar uses
        // the rounded-bottom selector.
        if (showAuthor) {
            holder.nameText.setText(item.getNickName());
            ImageDisplayUtil.displayImage(item.getHeadImgUrl(), holder.avatar);
            holder.userLine.setVisibility(View.VISIBLE);
            holder.userLayout.setVisibility(View.VISIBLE);
            holder.zanLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.zanLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_white_bottom_rounded_selector));
            holder.userLine.setVisibility(View.GONE);
            holder.userLayout.setVisibility(View.GONE);
        }
        // The listener captures the item and position of this bind; binding the holder again
        // installs a new listener for the new item.
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isRapidClick drops a tap that comes too soon after the previous one.
                if (ToastUtil.isRapidClick()) {
                    return;
                }
                if (listener != null) {
                    // Look status 0 tells the listener the position and then opens the details
                    // page for this works id; any other status, such as 1, is only passed to
                    // onLookStatus, and no activity starts.
                    if (0 == item.getLookStatus()) {
                        listener.onPosition(position);
                        intent.putExtra("works_id", String.valueOf(item.getWorksId()));
                        context.startActivity(intent);
                    } else {
                        listener.onLookStatus(position, item.getLookStatus());
                    }
                }
            }
        });
    }

    public void setListener(FindNewItemListener listener) {
        this.listener = listener;
    }

    @Override
    public FindNewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_find_view, parent, false);
        return new FindNewViewHolder(view);
    }

    /**
     * Cover-tap callbacks: onPosition runs before details open for look status 0, and onLookStatus
     * receives every other status.
     */
    public interface FindNewItemListener {
        void onPosition(int position);

        void onLookStatus(int position, int status);
    }
}
