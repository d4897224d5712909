/*
 * Binds recommended events into list rows with a full-width cover, city and date, visit count and
 * title. getView recycles rows through RecomHolder and sizes the cover from the screen width read
 * at construction. It also sets a tap listener that opens the event detail screen with the event
 * id and image URL. One Intent, created in the constructor, is reused for every tap.
 */
package com.mirinex.wutongtai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.SnsEventDetailActivity;
import com.mirinex.wutongtai.model.HomeRecomModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.widgets.TImageView;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public class RecomActivityAdapter extends BaseAdapter {

    private ArrayList<HomeRecomModel.DataBean.TagBean> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holder of the row being bound by the current getView call; it is reassigned on every call.
     */
    private RecomHolder holder;
    /**
     * Read once in the constructor and used for every cover.
     */
    private int screenWidth;
    private Intent detailIntent;

    public RecomActivityAdapter(Context context, ArrayList<HomeRecomModel.DataBean.TagBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        detailIntent = new Intent(context, SnsEventDetailActivity.class);
        screenWidth = DensityUtil.getScreenWidth();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_recom_activity_list_view, null);
            holder = new RecomHolder();
            holder.image = (TImageView) view.findViewById(R.id.ivPage);
            holder.timeIcon = (ImageView) view.findViewById(R.id.ivTime);
            holder.visitIcon = (ImageView) view.findViewById(R.id.ivVisit);
            holder.time = (TextView) view.findViewById(R.id.tvTime);
            holder.title = (TextView) view.findViewById(R.id.tvTitle);
            holder.status = (TextView) view.findViewById(R.id.tvStatus);
            holder.visit = (TextView) view.findViewById(R.id.tvVisit);
            view.setTag(holder);
        } else {
            holder = (RecomHolder) view.getTag();
        }

        final HomeRecomModel.DataBean.TagBean item = items.get(position);
        // The cover spans the screen width, with its height set to 0.56 of that width and
        // truncated to an int. For example, 1080 px gives 604.8, which becomes 604 px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.56));
        holder.image.setLayoutParams(lp);
        ImageDisplayUtil.loadGlideImage(context, item.getImgUrl(), holder.image);

        // Status is always hidden, while the icons and visit count are always shown. They are set
        // on every bind so a recycled row never keeps an older state.
        holder.status.setVisibility(View.GONE);
        holder.timeIcon.setImageResource(R.drawable.icon_ticket_address_w);
        holder.timeIcon.setVisibility(View.VISIBLE);
        holder.time.setText(item.getCity() + "  " + item.getDateStr());
        holder.visitIcon.setVisibility(View.VISIBLE);
        holder.visit.setText(item.getVisitNum());
        holder.visit.setVisibility(View.VISIBLE);

        holder.title.setText(item.getTitle());


        // The listener is replaced on each bind so that it captures this row's item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ToastUtil.isRapidClick()) {
                    return;
                }
                // Both extras overwrite those from earlier taps; the cast for the slide animation
                // requires context to be an Activity.
                detailIntent.putExtra("works_id", item.getEventId());
                detailIntent.putExtra("browser_url", item.getImgUrl());
                context.startActivity(detailIntent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        return view;
    }

    class RecomHolder {
        private TImageView image;
        private ImageView timeIcon;
        private ImageView visitIcon;
        private TextView time;
        private TextView title;
        private TextView status;
        private TextView visit;
    }
}
