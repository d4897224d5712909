/*
 * Feeds a RecyclerView with exhibition goods cards. Each card shows the goods name, a formatted
 * goods number, a cover image sized from the screen width, and the supplier's logo and name. The
 * list can end in one extra footer row: getItemCount adds a slot when showFooter is true,
 * getItemViewType tags the position equal to the list size as type 3, onCreateViewHolder inflates
 * the footer layout for that type, and onBindViewHolder leaves it unbound. setShowFooter only
 * stores the flag and sends no change notification.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.ExhibitionGoodsDetailActivity;
import com.mirinex.wutongtai.model.ExhibitionGoodsModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.widgets.CircleImageView;
import com.mirinex.wutongtai.widgets.photoview.ScaleImageView;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public class ExhibitionGoodsAdapter extends RecyclerView.Adapter<ExhibitionGoodsAdapter.ExhibitionGoodsViewHolder> {
    private Context context;
    /**
     * Pixel width of one card, computed once in the constructor and reused by every bind.
     */
    private int itemWidth = 0;
    /**
     * Defaults to true, so a new adapter reserves the footer slot until setShowFooter(false) is
     * called.
     */
    private boolean showFooter = true;
    /**
     * Held by reference, not copied, so items the caller adds to this list appear the next time
     * rows are counted and bound.
     */
    private ArrayList<ExhibitionGoodsModel.DataBean.TagBean> goods;

    public ExhibitionGoodsAdapter(Context context, ArrayList<ExhibitionGoodsModel.DataBean.TagBean> goods) {
        this.context = context;
        this.goods = goods;
        // Screen width minus three default_10dp gaps, halved for two columns. The difference is
        // truncated to int before the integer halving: a 1080 px screen where default_10dp
        // resolves to 30 px gives (1080 − 90) / 2 = 495 px.
        itemWidth = (int) (DensityUtil.getScreenWidth() - context.getResources().getDimension(R.dimen.default_10dp) * 3) / 2;
        Intent intent = new Intent(context, ExhibitionGoodsDetailActivity.class);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getItemCount() {
        // The footer takes one slot after the last goods item.
        if (showFooter) {
            return goods.size() + 1;
        } else {
            return goods.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the footer slot, which exists only while
        // showFooter is true; 3 marks the footer and 1 a goods card, matching the branches in
        // onCreateViewHolder.
        if (position == goods.size()) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(ExhibitionGoodsViewHolder holder, int position) {
        // The footer holder's fields are never looked up and stay null, so binding must skip that
        // position.
        if (position != goods.size()) {
            ExhibitionGoodsModel.DataBean.TagBean tag = goods.get(position);
            holder.nameView.setText(tag.getGoodsName());
            holder.goodsIdView.setText(context.getString(R.string.goods_num, tag.getGoodsNum()));

            holder.coverImage.setImageWidth(itemWidth);
            // The cover is 1.36 times as tall as it is wide, truncated to int: a 495 px width
            // gives 673 px.
            holder.coverImage.setImageHeight((int) (itemWidth * 1.36));
            ImageDisplayUtil.displayImage(tag.getCoverUrl(), holder.coverImage);

            ImageDisplayUtil.displayImage(tag.getSupplierLogoUrl(), holder.supplierLogo);
            holder.supplierName.setText(tag.getSupplierName());
        }
    }

    @Override
    public ExhibitionGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View type 1 gets the goods card layout and type 3 the shared footer layout.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exhibition_goods_view, parent, false);
            return new ExhibitionGoodsViewHolder(view, 1);
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);

            GridLayoutManager manager = new GridLayoutManager(context, 1);
            //设置为纵向
            manager.setOrientation(GridLayoutManager.VERTICAL);
            manager.setSpanSizeLookup(new GridLayoutManager.DefaultSpanSizeLookup());

            return new ExhibitionGoodsViewHolder(view, 3);
        }
        return null;
    }

    //自定义一个ViewHolder，这里每一个item的组件自己定
    public class ExhibitionGoodsViewHolder extends RecyclerView.ViewHolder {
        ScaleImageView coverImage;
        CircleImageView supplierLogo;

        TextView nameView;
        TextView supplierName;
        TextView goodsIdView;

        /**
         * Child views are looked up only for type 1; for the footer (type 3) every field stays
         * null.
         */
        public ExhibitionGoodsViewHolder(View itemView, int ViewType) {
            super(itemView);
            if (ViewType == 1) {
                coverImage = (ScaleImageView) itemView.findViewById(R.id.ivFace);
                nameView = (TextView) itemView.findViewById(R.id.tvGoodsName);
                goodsIdView = (TextView) itemView.findViewById(R.id.tvGoodsId);

                supplierLogo = (CircleImageView) itemView.findViewById(R.id.ivUserHead);
                supplierName = (TextView) itemView.findViewById(R.id.tvUserName);
            }
        }
    }
}
