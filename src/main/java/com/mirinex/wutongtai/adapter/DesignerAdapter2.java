/*
 * Feeds a RecyclerView of designer cards. Every position except the last binds one tag's avatar
 * and nickname with a details label, and the last position becomes a "more" card. Card and avatar
 * sizes are computed once from the screen width, and the same LayoutParams objects are applied on
 * every bind. Tapping a designer card opens DesignerDetailActivity through one shared Intent that
 * carries the member id. Tapping the last card posts a NativeGotoEvent on the default EventBus
 * pointing at designerList.html under the wap host. Both taps are ignored while
 * ToastUtil.isRapidClick() returns true.
 */
package com.mirinex.wutongtai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.DesignerDetailActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.event.NativeGotoEvent;
import com.mirinex.wutongtai.model.FindDesignerModel;
import com.mirinex.wutongtai.model.HomeRecomModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.widgets.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.DensityUtil;

/**
 * 首页设计师绑定
 */
public class DesignerAdapter2 extends RecyclerView.Adapter<DesignerAdapter2.DesignerViewHolder> {
    private Context context;
    private ArrayList<HomeRecomModel.DataBean.TagBean> tags;
    /**
     * One Intent is reused for every click; each tap overwrites its "designer_id" extra before
     * starting the activity.
     */
    private Intent intent;

    private int itemWidth;
    private int avatarSize;
    private LinearLayout.LayoutParams itemParams;
    private LinearLayout.LayoutParams avatarParams;

    public DesignerAdapter2(Context context, ArrayList<HomeRecomModel.DataBean.TagBean> tags) {
        this.context = context;
        this.tags = tags;
        intent = new Intent(context, DesignerDetailActivity.class);

        // Example: on a 1080-px-wide screen the card is 378 px wide and 567 px tall (378 × 1.5),
        // and the avatar is 216 px square.
        itemWidth = (int) (DensityUtil.getScreenWidth() * 0.35);// 设计师项目宽度
        avatarSize = (int) (DensityUtil.getScreenWidth() * 0.2);// 设计师头像大小
        itemParams = new LinearLayout.LayoutParams(itemWidth, (int) (itemWidth * 1.5));
        avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
    }

    @Override
    public int getItemCount() {
        // The last element of tags is consumed by the "more" card, so its own data is never shown:
        // five tags give four designer cards plus one more card.
        return tags.size();
    }

    @Override
    public void onBindViewHolder(DesignerViewHolder viewHolder, int position) {
        viewHolder.parentLayout.setLayoutParams(itemParams);
        viewHolder.headImage.setLayoutParams(avatarParams);
        // The last position gets fixed text, a fixed drawable and the right divider instead of tag
        // data.
        if (position == tags.size() - 1) {
            viewHolder.nameText.setText("");
            viewHolder.detailText.setText(context.getString(R.string.xlistview_footer_hint_normal));
            viewHolder.rightLine.setVisibility(View.VISIBLE);
            viewHolder.headImage.setImageResource(R.drawable.icon_designer_more);
            // Each bind sets a new listener, which replaces the one left from whatever position
            // this recycled view showed before.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ToastUtil.isRapidClick()) {
                        return;
                    }
                    EventBus.getDefault().post(new NativeGotoEvent(ApiUrls.getWapHost() + "designerList.html"));
                }
            });
        } else {
            // Declared final so the click listener can read this position's member id when tapped.
            final HomeRecomModel.DataBean.TagBean tag = tags.get(position);
            FindDesignerModel.DataBean.ListBean data = new FindDesignerModel.DataBean.ListBean();
            ImageDisplayUtil.loadGlideImage(context, tag.getHeadImgUrl(), viewHolder.headImage);
            viewHolder.nameText.setText(tag.getNickName());
            viewHolder.detailText.setText(context.getString(R.string.str_look_details));
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.rightLine.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ToastUtil.isRapidClick()) {
                        return;
                    }
                    intent.putExtra("designer_id", String.valueOf(tag.getMemberId()));
                    // The transition call casts the context to Activity, so the adapter must be
                    // created with an Activity context.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
    }

    @Override
    public DesignerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the view detached;
        // RecyclerView attaches it itself. onBindViewHolder then replaces its root and avatar
        // sizes.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recom_designer_view, viewGroup, false);
        return new DesignerViewHolder(view);
    }

    public class DesignerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLayout;
        CircleImageView headImage;
        TextView nameText, detailText;
        TextView rightLine;

        public DesignerViewHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.llParent);
            headImage = (CircleImageView) itemView.findViewById(R.id.ivHead);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            detailText = (TextView) itemView.findViewById(R.id.tvDetail);
            TextView leftLine = (TextView) itemView.findViewById(R.id.tvLeftLine);
            rightLine = (TextView) itemView.findViewById(R.id.tvRightLine);
        }
    }
}
