/*
 * Shows recommended images in a recycler view, each image a 4.5th of the screen width wide and one
 * and a half times that tall. Every bound image gets the one shared LayoutParams built by
 * updateItemSize, and only the first item shows its left line. A tap reports the position and the
 * item's image link to the registered OnTabItemClickListener, unless ToastUtil flags a rapid
 * click.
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

/**
 *首页 -首页推荐
 */

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {

    private ArrayList<HomeRecomModel.DataBean.TagBean> tags;
    private Context context;

    private LinearLayout.LayoutParams itemLayoutParams;
    private int itemWidth;

    public RecommendAdapter(Context context, ArrayList<HomeRecomModel.DataBean.TagBean> tags) {
        this.context = context;
        this.tags = tags;

        // Sizes must exist before the first bind, since onBindViewHolder applies itemLayoutParams
        // to every image.
        updateItemSize();
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Width is the screen width divided by 4.5 and height is 1.5 times that width; for example, a
     * 1080 px screen gives 240 by 360. Rows already on screen keep the old params until they are
     * bound again.
     */
    public void updateItemSize() {
        itemWidth = (int) (DeviceUtil.getScreenWidth(context) / 4.5);
        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, (int) (itemWidth * 1.5));
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {

        ImageView pushImage;
        TextView leftLine;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            pushImage = (ImageView) itemView.findViewById(R.id.iv_push);
            leftLine = (TextView) itemView.findViewById(R.id.tvLeftLine);
            TextView rightLine = (TextView) itemView.findViewById(R.id.tvRightLine);
        }
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_published_image_view, parent, false);
        RecommendViewHolder viewHolder = new RecommendViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, final int position) {
        // The same LayoutParams instance is set on every image, so all images share one size.
        holder.pushImage.setLayoutParams(itemLayoutParams);
        final HomeRecomModel.DataBean.TagBean bean = tags.get(position);
        // Shown only for the first item and hidden explicitly otherwise, because holders are
        // recycled between positions.
        if (0 == position) {
            holder.leftLine.setVisibility(View.VISIBLE);
        } else {
            holder.leftLine.setVisibility(View.GONE);
        }
        ImageDisplayUtil.loadGlideImage(context, bean.getImgUrl(), holder.pushImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToastUtil.isRapidClick()) {//防快速点击
                    return;
                }

                if (null != listener) {
                    // Passes getImgLink() as the callback's tagName argument, together with the
                    // position captured at bind time.
                    listener.onTabItemClick(position, tags.get(position).getImgLink());
                }
            }
        });
    }

    /**
     * Optional; when null, taps do nothing.
     */
    private OnTabItemClickListener listener;


    public interface OnTabItemClickListener {

        void onTabItemClick(int position, String tagName);
    }

    public void setListener(OnTabItemClickListener listener) {
        this.listener = listener;
    }
}
