/*
 * Shows hot search tags in a RecyclerView as rounded images with names, one row per tag and no
 * footer. Tapping a tag's image sends the same event, carrying the tag name as keyWord, to both
 * analytics calls, then opens the search screen with that name as the search word. The search
 * Intent is built once in the constructor, and its extra is overwritten on each tap. The context
 * must be an Activity, because the click handler casts it to apply the slide transition.
 */
package com.mirinex.wutongtai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import analytics.page.stats.PageStatistics;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.SearchInfoActivity;
import com.mirinex.wutongtai.model.FindMain;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.widgets.TImageView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class HotLabelAdapter extends RecyclerView.Adapter<HotLabelAdapter.HotLabelViewHolder> {
    private Context context;
    private Intent searchIntent;
    private ArrayList<FindMain.DataBean.TagsBean> tags;

    public HotLabelAdapter(Context mContext, ArrayList<FindMain.DataBean.TagsBean> tags) {
        this.context = mContext;
        this.tags = tags;
        this.searchIntent = new Intent(mContext, SearchInfoActivity.class);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(HotLabelViewHolder holder, int position) {
        FindMain.DataBean.TagsBean tag = tags.get(position);

        // Corner radius 2.0 comes from the options that ImageDisplayUtil builds.
        ImageDisplayUtil.displayImageWithOptions(tag.getImgUrl(),holder.image, ImageDisplayUtil.buildRoundedOptions(2.0F));
        holder.nameText.setText(tag.getName());
        // Only the image takes taps; the name text has no listener.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ToastUtil.isRapidClick()) {
                    return ;
                }
                // Both analytics calls get the same event id and map, so each records the tag name
                // under keyWord.
                HashMap<String,String> map = new HashMap<String, String>();
                map.put("keyWord",tag.getName());
                PageStatistics.onEvent(context,"find_hot_lable",map);
                TCAgent.onEvent(context,"find_hot_lable", "hot_lable",map);
                searchIntent.putExtra("search_word", tag.getName());
                context.startActivity(searchIntent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });
    }

    @Override
    public HotLabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_lable_view, parent ,false);
        HotLabelViewHolder holder = new HotLabelViewHolder(view);
        return holder;
    }

    public class HotLabelViewHolder extends RecyclerView.ViewHolder {
        TImageView image;
        TextView nameText;

        public HotLabelViewHolder(View view) {
            super(view);

            image = (TImageView) view.findViewById(R.id.ivLable);
            nameText = (TextView) view.findViewById(R.id.tvName);
        }
    }
}
