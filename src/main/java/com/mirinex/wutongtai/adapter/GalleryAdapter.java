/*
 * Turns a list of recommended images into a row of fixed-size cards. Each card is 60 percent of
 * the screen width wide and 60 percent of that width high. Every card loads its image through
 * Glide and shows a left divider, and the last card also shows a right divider. Taps are reported
 * to OnGalleryItemClickListener with the position and the item's link.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.model.HomeRecomModel;
import com.mirinex.wutongtai.util.DeviceUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    private Context context;

    private ArrayList<HomeRecomModel.DataBean.TagBean> tagList;

    /**
     * One params object shared by every bound image; updateItemSize replaces it rather than
     * changing it.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    private int itemWidth;

    public GalleryAdapter(Context context, ArrayList<HomeRecomModel.DataBean.TagBean> tags) {
        this.context = context;
        tagList = tags;

        updateItemSize();
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    /**
     * On a 1080 px wide screen this gives width 648 and height (int)(648*0.6) = 388. Rows that are
     * already bound keep the old params until they are bound again.
     */
    public void updateItemSize() {
        itemWidth = (int) (DeviceUtil.getScreenWidth(context) * 0.6);
        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, (int) (itemWidth * 0.6));
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_published_image_view, parent, false);
        GalleryViewHolder viewHolder = new GalleryViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, final int position) {
        // Applied on every bind so recycled views pick up the current size.
        holder.image.setLayoutParams(itemLayoutParams);

        HomeRecomModel.DataBean.TagBean tag = tagList.get(position);
        ImageDisplayUtil.loadGlideImage(context, tag.getImgUrl(), holder.image);
        // Every card draws a left divider and only the last card adds a right one, so n cards show
        // n+1 dividers.
        holder.leftLine.setVisibility(View.VISIBLE);
        if (position == tagList.size() - 1) {
            holder.rightLine.setVisibility(View.VISIBLE);
        } else {
            holder.rightLine.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is ignored when ToastUtil.isRapidClick() returns true.
                if (ToastUtil.isRapidClick()) return;
                if (listener != null) {
                    // The link is read from the list at tap time, using the position captured at
                    // bind time.
                    listener.onGalleryItemClick(position, tagList.get(position).getImgLink());
                }
            }
        });
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView image;        // 图片
        TextView leftLine;      // 分割线
        TextView rightLine;     // 分割线

        public GalleryViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.iv_push);
            leftLine = (TextView) itemView.findViewById(R.id.tvLeftLine);
            rightLine = (TextView) itemView.findViewById(R.id.tvRightLine);
        }
    }

    private OnGalleryItemClickListener listener;

    public void setOnGalleryItemClickListener(OnGalleryItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnGalleryItemClickListener {
        void onGalleryItemClick(int position, String link);
    }
}
