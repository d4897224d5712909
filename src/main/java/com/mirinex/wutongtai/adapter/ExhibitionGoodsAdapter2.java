/*
 * Shows goods in a RecyclerView as image cards, with an optional footer row after the last item;
 * in mode 2 each card also gets a check mark the user can toggle. getItemCount, getItemViewType
 * and onBindViewHolder share one rule: the position equal to goods.size() is the footer, so it is
 * created as view type 3 and skipped at bind time. Tapping the check flips the item's flag in the
 * caller's list and redraws everything. Tapping the card opens the goods detail screen through one
 * Intent that is reused across taps. setShowFooter only changes the row count, so the adapter must
 * be notified afterwards before the list shows the change.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.ExhibitionGoodsDetailActivity;
import com.mirinex.wutongtai.model.ExhibitionGoodsModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.widgets.photoview.ScaleImageView;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public class ExhibitionGoodsAdapter2 extends RecyclerView.Adapter<ExhibitionGoodsAdapter2.GoodsViewHolder>{
    private ArrayList<ExhibitionGoodsModel.DataBean.TagBean> goods;
    private Context context;
    private boolean showFooter = true;
    /**
     * Card width in pixels, computed once in the constructor and used for the cover's width and
     * height in every bind.
     */
    private int itemWidth = 0;
    private Intent detailIntent;
    private int mode;

    public ExhibitionGoodsAdapter2(Context mContext, ArrayList<ExhibitionGoodsModel.DataBean.TagBean> goods,int mode) {
        this.context = mContext;
        this.goods = goods;
        this.mode = mode;
        // Screen width minus three default_10dp gaps, halved for two columns. For example, a
        // 1080px screen with 30px gaps gives (1080 - 90) / 2 = 495. The int cast applies before
        // the division, so the halving is integer division.
        this.itemWidth = (int) (DensityUtil.getScreenWidth() - (mContext.getResources().getDimension(R.dimen.default_10dp) * 3)) / 2;
        // Built once and reused: each tap overwrites its extras before starting the activity.
        this.detailIntent = new Intent(mContext, ExhibitionGoodsDetailActivity.class);
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, which sits at index goods.size().
        if (showFooter) {
            return goods.size() + 1;
        }else {
            return goods.size();
        }
    }

    // 3 = footer, 1 = normal item
    @Override
    public int getItemViewType(int position) {
        // When showFooter is false the count equals goods.size(), so this position is never
        // requested and no footer is created.
        if (position == goods.size()) {
            return 3;
        }
        return 1;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keeper_goods_house_view, parent ,false);
            GoodsViewHolder holder = new GoodsViewHolder(view,1);
            return holder;
        }else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            GoodsViewHolder holder = new GoodsViewHolder(view,3);
            GridLayoutManager manager =  new GridLayoutManager(context,1);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            manager.setSpanSizeLookup(new GridLayoutManager.DefaultSpanSizeLookup());
            return holder;
        }

        // getItemViewType only ever returns 1 or 3, so this null is reached only for an unexpected
        // view type.
        return null;
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        // The footer holder was built with flag 3 and has no looked-up views, so binding skips
        // that position entirely.
        if (position != goods.size()) {
            final ExhibitionGoodsModel.DataBean.TagBean good = goods.get(position);
            holder.goodsNameText.setText(good.getGoodsName());
            holder.goodsIdText.setText(context.getString(R.string.goods_num,good.getGoodsNum()));
            holder.cover.setImageWidth(itemWidth);
            // Height is 1.36 times the width; for example, 495 * 1.36 = 673.2, which truncates to
            // 673.
            holder.cover.setImageHeight((int) (itemWidth * 1.36));
            ImageDisplayUtil.displayImage(good.getCoverUrl(), holder.cover);
            // The check icon is shown and wired only in mode 2; in any other mode it is hidden and
            // has no listener set here.
            if (2 == mode) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                // Checked cards get a yellow frame and unchecked cards a gray one. In the checked
                // state the cover has no bottom padding and the text block has no top padding.
                // Both branches reset background and padding because a recycled holder keeps the
                // last row's values.
                if (good.isCheck()) {
                    holder.checkIcon.setImageResource(R.drawable.icon_payment_select);
                    holder.coverLayout.setBackgroundResource(R.drawable.bg_yellow_top_rounded_selector);
                    holder.coverLayout.setPadding(DensityUtil.dip2px(1),DensityUtil.dip2px(1),DensityUtil.dip2px(1),0);
                    holder.textLayout.setBackgroundResource(R.drawable.bg_yellow_bottom_rounded_selector);
                    holder.textLayout.setPadding(DensityUtil.dip2px(1),0,DensityUtil.dip2px(1),DensityUtil.dip2px(1));
                } else {
                    holder.checkIcon.setImageResource(R.drawable.icon_payment_unselect);
                    holder.coverLayout.setBackgroundResource(R.drawable.bg_gray_top_rounded_selector);
                    holder.coverLayout.setPadding(DensityUtil.dip2px(1),DensityUtil.dip2px(1),DensityUtil.dip2px(1),DensityUtil.dip2px(1));
                    holder.textLayout.setBackgroundResource(R.drawable.bg_gray_bottom_rounded_selector);
                    holder.textLayout.setPadding(DensityUtil.dip2px(1),DensityUtil.dip2px(1),DensityUtil.dip2px(1),DensityUtil.dip2px(1));
                }

                holder.checkIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag lives on the model object in the caller's list, so the
                        // selection survives rebinding; notifyDataSetChanged rebinds every row,
                        // not just this one.
                        good.setCheck(!good.isCheck());
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }

            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns early when ToastUtil.isRapidClick() reports true, so no activity is
                    // started for that tap.
                    if (ToastUtil.isRapidClick()) {
                        return ;
                    }
                    String id = good.getGoodsId();
                    // The goods id travels under the "filter_id" key, and from_keeper is set to
                    // true.
                    detailIntent.putExtra("filter_id",id);
                    detailIntent.putExtra("from_keeper",true);
                    context.startActivity(detailIntent);
                }
            });
        }
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLayout;
        LinearLayout coverLayout;
        LinearLayout textLayout;
        ScaleImageView cover;
        TextView goodsNameText;
        TextView goodsIdText;
        ImageView checkIcon;

        public GoodsViewHolder(View view,int flag) {
            super(view);

            // Only type-1 rows look up child views; the footer holder keeps every field null,
            // which is why onBindViewHolder must never bind it.
            if (flag == 1) {
                cover = (ScaleImageView) view.findViewById(R.id.ivFace);
                parentLayout = (LinearLayout) view.findViewById(R.id.llParent);
                coverLayout = (LinearLayout) view.findViewById(R.id.llCover);
                textLayout = (LinearLayout) view.findViewById(R.id.llTxt);
                goodsNameText = (TextView) view.findViewById(R.id.tvGoodsName);
                goodsIdText = (TextView) view.findViewById(R.id.tvGoodsId);
                checkIcon = (ImageView) view.findViewById(R.id.ivCheck);
            }
        }
    }
}
