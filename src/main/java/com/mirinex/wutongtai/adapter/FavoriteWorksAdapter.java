/*
 * Binds a user's favourite works into staggered-grid cards showing a cover sized from the item's
 * cover dimensions, the title, the read count and the good count, with the user parts of the card
 * layout hidden. A tap on the cover is debounced and routed through the listener set via
 * setListener. Items with look status 0 open the works detail screen with the work's id, and any
 * other status is handed back to the listener. With no listener set, taps do nothing at all.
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
import com.mirinex.wutongtai.model.FavoriteModel;
import com.mirinex.wutongtai.model.FindNewModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.widgets.photoview.ScaleImageView;

import java.util.ArrayList;

public class FavoriteWorksAdapter extends BaseStaggeredGridAdapter<FindNewModel.DataBean.ListBean> {
    private Context context;
    private ArrayList<FavoriteModel.DataBean.ListBean> items;
    /**
     * One Intent is reused for every tap; its works_id extra is overwritten before each launch, so
     * the detail screen gets the id of the work just tapped.
     */
    private Intent worksIntent;

    public FavoriteWorksAdapter(Context context, ArrayList<FavoriteModel.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
        Intent advintent = new Intent(context, BrowserActivity.class);
        worksIntent = new Intent(context, WorksDetailsActivity.class);
    }

    public class WorksViewHolder extends RecyclerView.ViewHolder {
        ScaleImageView cover;
        TextView title;
        TextView zanCount;
        TextView pingCount;
        RelativeLayout zanLayout;
        View userLayout, userLineLayout;


        public WorksViewHolder(View view) {
            super(view);
            this.cover = (ScaleImageView) view.findViewById(R.id.ivFace);
            ImageView userHead = (ImageView) view.findViewById(R.id.ivUserHead);
            this.title = (TextView) view.findViewById(R.id.tvTitle);
            this.zanCount = (TextView) view.findViewById(R.id.tvZanCount);
            this.pingCount = (TextView) view.findViewById(R.id.tvPingCount);
            TextView userName = (TextView) view.findViewById(R.id.tvUserName);
            TextView time = (TextView) view.findViewById(R.id.tvTime);
            this.userLineLayout = view.findViewById(R.id.userLineLayout);
            this.zanLayout = (RelativeLayout) view.findViewById(R.id.zanLayout);
            this.userLayout = (View) view.findViewById(R.id.userLayout);
        }
    }

    @Override
    public WorksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_find_view, parent, false);
        return new WorksViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the whole item count, with no header or footer
        // rows.
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FavoriteModel.DataBean.ListBean item = items.get(position);
        WorksViewHolder viewHolder = (WorksViewHolder) holder;
        // The cover's width and height are given to the scale view before the image is requested.
        viewHolder.cover.setImageWidth(item.getCoverWidth());
        viewHolder.cover.setImageHeight((int) item.getCoverHeight());
        ImageDisplayUtil.displayImage(item.getCoverUrl(), viewHolder.cover);
        Logger.logVerbose("MyFavoriteAdapter",item.getCoverUrl());
        viewHolder.title.setText(item.getWorksTitle());
        // The pingCount view shows the read count and zanCount the good count.
        viewHolder.pingCount.setText(String.valueOf(item.getReadCount()));
        viewHolder.zanCount.setText(String.valueOf(item.getGoodCount()));
        // This card layout also has user-info parts; the user line and user block are hidden on
        // every bind, and the like area gets its rounded background.
        viewHolder.zanLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_white_bottom_rounded_selector));
        viewHolder.userLineLayout.setVisibility(View.GONE);
        viewHolder.userLayout.setVisibility(View.GONE);
        viewHolder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToastUtil.isRapidClick())
                    return;
                if (listener != null) {
                    // Look status 0 is the only case that navigates: the listener is told the
                    // position first, then the detail screen starts. Any other status goes to
                    // onLookStatus, and nothing is launched here.
                    if (item.getLookStatus() == 0) {
                        listener.onPosition(position);
                        worksIntent.putExtra("works_id", String.valueOf(item.getWorksId()));
                        context.startActivity(worksIntent);
                    } else {
                        listener.onLookStatus(position, item.getLookStatus());
                    }
                }
            }
        });

    }

    public interface OnWorksClickListener {
        void onPosition(int position);

        void onLookStatus(int position, int lookStatus);
    }

    /**
     * Public and also settable through setListener; it is read at click time, not at bind time.
     */
    public OnWorksClickListener listener;

    public void setListener(OnWorksClickListener listener) {
        this.listener = listener;
    }
}
