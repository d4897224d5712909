/*
 * Binds a staggered grid of followed works. Each cell shows a cover image sized from the item's
 * own width and height, a title, read and like counts, and the author's name and avatar.
 * onCreateViewHolder always inflates one layout, and onBindViewHolder casts every holder to
 * AttentionHolder. Cover taps go to an ItemActionListener, so nothing happens on them until
 * setItemListener is called; avatar taps open either a designer page or a browser. Three intents
 * are created up front and reused, so each tap overwrites the extras left by the one before.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.activity.DesignerDetailActivity;
import com.mirinex.wutongtai.activity.WorksDetailsActivity;
import com.mirinex.wutongtai.base.BaseStaggeredGridAdapter;
import com.mirinex.wutongtai.model.AttentionModel;
import com.mirinex.wutongtai.model.FindNewModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.widgets.CircleImageView;
import com.mirinex.wutongtai.widgets.photoview.ScaleImageView;

import java.util.ArrayList;

/**
 * 关注adapter
 */
public class AttentionStaggeredAdapter extends BaseStaggeredGridAdapter<FindNewModel.DataBean.ListBean> {
    /**
     * Receives cover taps; while it is null, cover taps are ignored.
     */
    public ItemActionListener itemListener;
    private Context context;
    /**
     * The caller's list is kept, not copied, and getItemCount reads its size on every call.
     */
    private ArrayList<AttentionModel.DataBean.ListBean> items;
    private Intent browserIntent;
    private Intent designerIntent;
    private Intent worksIntent;

    public AttentionStaggeredAdapter(Context context, ArrayList<AttentionModel.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
        browserIntent = new Intent(context, BrowserActivity.class);
        designerIntent = new Intent(context, DesignerDetailActivity.class);
        worksIntent = new Intent(context, WorksDetailsActivity.class);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //设置内容
        final AttentionModel.DataBean.ListBean item = items.get(position);
        // The cast holds because onCreateViewHolder only ever returns AttentionHolder.
        final AttentionHolder viewHolder = (AttentionHolder) holder;

        // The item's width and height are set on the image view before the cover is loaded into
        // it.
        viewHolder.image.setImageWidth(item.getWidth());
        viewHolder.image.setImageHeight(item.getHeight());
        ImageDisplayUtil.displayImage(item.getCoverUrl(), viewHolder.image);
        Logger.logVerbose("HomeAttentionAdapter", item.getCoverUrl());
        viewHolder.titleView.setText(item.getWorksTitle());
        Logger.logVerbose("HomeAttentionAdapter", "line===" + viewHolder.titleView.getLineCount());

        //查看数
        viewHolder.pingCountView.setText(String.valueOf(item.getReadCount()));
        viewHolder.zanCountView.setText(String.valueOf(item.getGoodCount()));
        viewHolder.userNameView.setText(item.getNickName());
        ImageDisplayUtil.displayImage(item.getHeadImgUrl(), viewHolder.userHead);

        // Both user rows are made visible on every bind, so a recycled cell shows them whatever
        // its earlier state was.
        viewHolder.userLineLayout.setVisibility(View.VISIBLE);
        viewHolder.userLayout.setVisibility(View.VISIBLE);
        viewHolder.userNameView.setText(item.getNickName());
        ImageDisplayUtil.displayImage(item.getHeadImgUrl(), viewHolder.userHead);
        // The item and position are captured at bind time, and the listener receives that bound
        // position.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before any listener call.
                if (ToastUtil.isRapidClick()) {
                    return;
                }
                if (itemListener != null) {
                    // Look status 0 reports the position and opens the works detail with the works
                    // id and cover URL. Any other status goes to onLookStatus, and nothing is
                    // launched here.
                    if (item.getLookStatus() == 0) {
                        itemListener.onPosition(position);
                        worksIntent.putExtra("works_id", item.getWorksId());
                        worksIntent.putExtra("ahare_img_url", item.getCoverUrl());
                        context.startActivity(worksIntent);
                    } else {
                        itemListener.onLookStatus(position, item.getLookStatus());
                    }

                }
            }
        });

       viewHolder.userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no designer URL, a fresh designer intent carrying the member id is built on
                // each tap; otherwise the shared browser intent opens that URL with a title and
                // sharing turned on. This tap has no rapid-click check.
                if (TextUtils.isEmpty(item.getDesignerUrl())) {
                    designerIntent = new Intent(context, DesignerDetailActivity.class);
                    designerIntent.putExtra("designer_id", item.getMemberId());
                    context.startActivity(designerIntent);
                } else {
                    browserIntent.putExtra("browser_title", context.getString(R.string.designer_detail));
                    browserIntent.putExtra("is_share", true);
                    browserIntent.putExtra("browser_url", item.getDesignerUrl());
                    context.startActivity(browserIntent);
                }
            }
        });
    }

    /**
     * The view type is ignored; every cell uses the same layout.
     */
    @Override
    public AttentionHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_find_view, parent, false);
        AttentionHolder holder = new AttentionHolder(view);
        return holder;
    }

    public void setItemListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Implemented by the host screen to learn which cell was opened, and to respond when an item's
     * look status is not 0.
     */
    public interface ItemActionListener {
        void onPosition(int position);

        void onLookStatus(int position, int lookStatus);
    }

    public class AttentionHolder extends RecyclerView.ViewHolder {
        ScaleImageView image;
        CircleImageView userHead;
        TextView titleView;
        TextView pingCountView;
        TextView zanCountView;
        TextView userNameView;
        View userLineLayout;
        View userLayout;

        /**
         * The time view is looked up but not kept, so this adapter never fills it.
         */
        public AttentionHolder(View itemView) {
            super(itemView);
            image = (ScaleImageView) itemView.findViewById(R.id.ivFace);
            userHead = (CircleImageView) itemView.findViewById(R.id.ivUserHead);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            zanCountView = (TextView) itemView.findViewById(R.id.tvZanCount);
            pingCountView = (TextView) itemView.findViewById(R.id.tvPingCount);
            userNameView = (TextView) itemView.findViewById(R.id.tvUserName);
            userLayout = itemView.findViewById(R.id.userLayout);
            TextView timeView = (TextView) itemView.findViewById(R.id.tvTime);
            userLineLayout = itemView.findViewById(R.id.userLineLayout);
        }
    }
}
