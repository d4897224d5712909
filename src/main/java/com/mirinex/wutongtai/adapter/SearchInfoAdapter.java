/*
 * Lists search-result works in a staggered grid with no header, so each position is also the index
 * into worksList. Each card shows the cover sized from the work's dimensions, a title passed
 * through StringUtil.ellipsize, the read and good counts, and the author. A cover tap opens the
 * works detail screen when the look status is 0, and otherwise reports the status through
 * SearchInfoClickListener. Every view holder is created as the works-item type.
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
import com.mirinex.wutongtai.widgets.photoview.ScaleImageView;

import java.util.ArrayList;

public class SearchInfoAdapter extends BaseStaggeredGridAdapter<FindNewModel.DataBean.ListBean> {
    private Context context;
    /**
     * One intent is reused for every tap, and works_id is overwritten each time.
     */
    private Intent detailIntent;
    private ArrayList<FindNewModel.DataBean.ListBean> worksList;

    public SearchInfoAdapter(Context context, ArrayList<FindNewModel.DataBean.ListBean> works) {
        this.context = context;
        worksList = works;

        new Intent(context, BrowserActivity.class);
        detailIntent = new Intent(context, WorksDetailsActivity.class);
    }

    @Override
    public int getItemCount() {
        // There is no header or footer, so the count equals the size of the works list.
        return worksList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final FindNewModel.DataBean.ListBean work = worksList.get(position);
        // The cast holds because onCreateViewHolder only creates SearchInfoViewHolder.
        SearchInfoViewHolder holder = (SearchInfoViewHolder) holder1;
        holder.coverImage.setImageWidth(work.getCoverWidth());
        holder.coverImage.setImageHeight((int) (work.getCoverHeight()));
        ImageDisplayUtil.displayImage(work.getCoverUrl(), holder.coverImage);
        Logger.logVerbose("SearchInfoAdapter", (work.getCoverUrl()));
        TextView textView = holder.titleText;
        // The title goes through StringUtil.ellipsize together with its TextView before it is
        // shown.
        textView.setText(StringUtil.ellipsize(textView, work.getTitle(), 1));
        // The comment-count view shows the work's read count.
        holder.commentCountText.setText(String.valueOf(work.getReadCount()));
        holder.zanCountText.setText(String.valueOf(work.getGoodCount()));
        holder.userNameText.setText(work.getNickName());
        ImageDisplayUtil.displayImage(work.getHeadImgUrl(), holder.userHead);

        // The net effect is that the zan area gets the rounded background and both the user row
        // and its divider end up hidden.
        holder.userLineLayout.setVisibility(View.VISIBLE);
        holder.userLayout.setVisibility(View.VISIBLE);
        holder.zanLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_white_bottom_rounded_selector));
        holder.userLineLayout.setVisibility(View.GONE);
        holder.userLayout.setVisibility(View.GONE);

        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a cover tap does nothing, and the detail screen does not
                // open.
                if (listener != null) {
                    // Status 0 opens the detail screen with only the id string as an extra; any
                    // other status goes to onLookStatus with the same position.
                    if (work.getLookStatus() == 0) {
                        listener.onPosition(position);
                        detailIntent.putExtra("works_id", String.valueOf(work.getWorksId()));
                        context.startActivity(detailIntent);
                    } else {
                        listener.onLookStatus(position, work.getLookStatus());
                    }
                }
            }
        });
    }

    @Override
    public SearchInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same works layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_find_view, parent, false);
        // Type 1 is passed whatever viewType is, so every holder looks up all of its works views.
        SearchInfoViewHolder viewHolder = new SearchInfoViewHolder(view, 1);
        return viewHolder;
    }

    public class SearchInfoViewHolder extends RecyclerView.ViewHolder {

        ScaleImageView coverImage;      // 封面图片
        ImageView userHead;             // 用户头像
        TextView userNameText;          // 用户名
        TextView titleText;             // 标题
        TextView commentCountText;      // 评论数
        TextView zanCountText;          // 赞数
        RelativeLayout zanLayout;

        View userLayout, userLineLayout;            // 用户信息

        public SearchInfoViewHolder(View itemView, int viewType) {
            super(itemView);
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
                RecyclerView horizontalRecyclerView = (RecyclerView) itemView.findViewById(R.id.horizontalRecyclerView);
            }
        }
    }

    /**
     * Public, and null until setOnWorksClickListener is called.
     */
    public SearchInfoClickListener listener;

    public void setOnWorksClickListener(SearchInfoClickListener listener) {
        this.listener = listener;
    }

    /**
     * onPosition receives the tapped index when a work opens; onLookStatus receives the index and
     * the nonzero status.
     */
    public interface SearchInfoClickListener {
        void onPosition(int position);

        void onLookStatus(int position, int LookStatus);

    }
}
