/*
 * Lists goods as RecyclerView rows showing a cover, title, supplier and a coloured review status,
 * and opens ExhibitionGoodsDetailActivity for the tapped item. While showFooter is true, one extra
 * row at index goods.size() uses the footer layout. getItemViewType marks that row as type 3,
 * onCreateViewHolder inflates footer_layout for it, and onBindViewHolder skips it.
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
import com.mirinex.wutongtai.activity.ExhibitionGoodsDetailActivity;
import com.mirinex.wutongtai.model.SnsKeeperOrganizersModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;

import java.util.ArrayList;

public class KeeperGoodsAdapter extends RecyclerView.Adapter<KeeperGoodsAdapter.KeeperGoodsViewHolder> {

    private Context context;
    private ArrayList<SnsKeeperOrganizersModel.DataBean.TagBean> goods;
    /**
     * Built once in the constructor; its extras are overwritten on every click, so each launch
     * carries the item just tapped.
     */
    private Intent detailIntent;
    private boolean showFooter = true;

    public KeeperGoodsAdapter(Context context, ArrayList<SnsKeeperOrganizersModel.DataBean.TagBean> goods) {

        this.context = context;
        this.goods = goods;
        detailIntent = new Intent(context, ExhibitionGoodsDetailActivity.class);
    }

    @Override
    public int getItemCount() {

        // With three goods and the footer on, the count is 4 and position 3 is the footer.
        if (showFooter) {
            return (goods.size() + 1);
        } else {
            return goods.size();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // A position equal to the list size exists only when the footer row is counted.
        if (position == goods.size()) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * RecyclerView does not pick up the changed count by itself, so the caller has to notify the
     * adapter for the footer to appear or vanish.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public KeeperGoodsAdapter.KeeperGoodsViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        if (type == 1) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_keeper_goods_view, viewGroup, false);
            KeeperGoodsViewHolder viewHolder = new KeeperGoodsViewHolder(view, 1);
            return viewHolder;
        } else if (type == 3) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_layout, viewGroup, false);
            KeeperGoodsViewHolder viewHolder = new KeeperGoodsViewHolder(view, 3);
            return viewHolder;
        }

        // getItemViewType only yields 1 or 3, so this adapter's own view types never reach this
        // line.
        return null;
    }

    @Override
    public void onBindViewHolder(KeeperGoodsAdapter.KeeperGoodsViewHolder viewHolder, int i) {

        // The footer row has nothing to bind.
        if (i != goods.size()) {

            final SnsKeeperOrganizersModel.DataBean.TagBean good = goods.get(i);
            ImageDisplayUtil.displayImage(good.getCoverUrl(), viewHolder.cover);
            viewHolder.title.setText(good.getGoodsTitle());
            viewHolder.supplier.setText(good.getSupplierName());

            // Review status 1, 0 and -1 each pick a label and a colour; any other value sets
            // neither on this bind.
            if (1 == good.getReviewStatus()) {
                viewHolder.review.setText(context.getString(R.string.user_serviec_status2));
                viewHolder.review.setTextColor(context.getResources().getColor(R.color.yellow));
            } else if (good.getReviewStatus() == 0) {
                viewHolder.review.setText(context.getString(R.string.user_serviec_status1));
                viewHolder.review.setTextColor(context.getResources().getColor(R.color.text_default_6));
            } else if (-1 == good.getReviewStatus()) {
                viewHolder.review.setText(context.getString(R.string.user_serviec_status3));
                viewHolder.review.setTextColor(context.getResources().getColor(R.color.red));
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps that ToastUtil.isRapidClick() reports as too quick are ignored.
                    if (ToastUtil.isRapidClick()) {

                        return;
                    }

                    // The whole TagBean is passed as the works_item extra, along with from_find
                    // set to true.
                    detailIntent.putExtra("from_find", true);
                    detailIntent.putExtra("works_item", good);
                    context.startActivity(detailIntent);
                }
            });
        }
    }

    /**
     * Fields are looked up only for type 1, so footer holders keep every field null.
     */
    public class KeeperGoodsViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView title;
        TextView supplier;
        TextView review;

        public KeeperGoodsViewHolder(View itemView, int type) {
            super(itemView);

            if (type == 1) {

                cover = (ImageView) itemView.findViewById(R.id.ivLogo);
                title = (TextView) itemView.findViewById(R.id.tvTitle);
                supplier = (TextView) itemView.findViewById(R.id.tvName);
                review = (TextView) itemView.findViewById(R.id.tvReview);
            }
        }
    }
}
