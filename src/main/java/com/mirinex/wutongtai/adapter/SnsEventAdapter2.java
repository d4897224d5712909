/*
 * Lists events with cover, title, city and date, visit count and price range, plus an optional
 * footer row at position events.size(). A tap opens either the in-app event detail screen or a
 * browser screen: an empty event detail string selects the detail screen, and a non-empty one is
 * loaded as the browser URL along with the event title. The context must be an Activity, because
 * the click handler casts it for transitions. Each tap creates a new Intent and stores it in the
 * shared intent field.
 */
package com.mirinex.wutongtai.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.activity.SnsEventDetailActivity;
import com.mirinex.wutongtai.model.SnsEventModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;

import java.util.ArrayList;

public class SnsEventAdapter2 extends RecyclerView.Adapter<SnsEventAdapter2.EventViewHolder> {
    private ArrayList<SnsEventModel.DataBean.TagBean> events;
    private Context context;
    private boolean showFooter = true;
    /**
     * Replaced on every tap inside the click handler; it holds no state between taps.
     */
    private Intent intent;

    public SnsEventAdapter2(Context mContext,ArrayList<SnsEventModel.DataBean.TagBean> events) {
        this.context = mContext;
        this.events = events;
    }

    @Override
    public int getItemCount() {
        if (showFooter) {
            return events.size() + 1;
        }else {
            return events.size();
        }
    }

    // 3 = footer, 1 = normal item
    @Override
    public int getItemViewType(int position) {
        if (position == events.size()) {
            return 3;
        }
        return 1;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sns_event_view, parent ,false);
            EventViewHolder holder = new EventViewHolder(view,1);
            return holder;
        }else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            EventViewHolder holder = new EventViewHolder(view,3);
            return holder;
        }

        // getItemViewType returns only 1 or 3, so this null is reached only for an unexpected view
        // type.
        return null;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        // The footer holder has null fields, so binding is skipped at that position.
        if (position != events.size()) {
            SnsEventModel.DataBean.TagBean event = events.get(position);
            holder.titleText.setText(event.getTitle());
            // City and date share one view, joined by three spaces.
            holder.cityText.setText(event.getCity() +"   "+ event.getDateStr());
            // Visibility is forced on every bind, so a reused row is never left with these views
            // hidden.
            holder.readText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.readText.setText(event.getVisitNum());
            holder.priceText.setText(event.getPriceArea());
            ImageDisplayUtil.displayImage(event.getImgUrl(), holder.cover);

            // Rebinding a reused holder replaces this listener, so a tap always uses the event and
            // cover from the latest bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ToastUtil.isRapidClick()) {
                        return ;
                    }
                    // An empty event detail string means the app shows its own detail screen;
                    // otherwise that string is the page the browser screen loads.
                    if (TextUtils.isEmpty(event.getEventDetail())) {
                        intent = new Intent(context,SnsEventDetailActivity.class);
                        intent.putExtra("works_id", event.getEventId());
                        // The cover image URL is also passed as browser_url to the detail screen.
                        intent.putExtra("browser_url",event.getImgUrl());
                        // On SDK 21 and above the cover animates into the detail screen as the
                        // shared element "transitionImg"; older versions start it normally with a
                        // slide.
                        if(Build.VERSION.SDK_INT>20){
                            context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((Activity)context, holder.cover, "transitionImg").toBundle());
                        }else{
                            context.startActivity(intent);
                            ((Activity)context).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }
                    }else {
                        intent = new Intent(context,BrowserActivity.class);
                        intent.putExtra("browser_url",event.getEventDetail());
                        intent.putExtra("browser_title", event.getEventTitle());
                        context.startActivity(intent);
                    }
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }
            });
        }
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView titleText;
        TextView cityText;
        TextView readText;
        TextView priceText;

        public EventViewHolder(View view,int flag) {
            super(view);

            // Only type-1 rows look up child views; the footer holder leaves every field null.
            if (flag == 1) {
                cover = (ImageView) view.findViewById(R.id.ivCover);
                titleText = (TextView) view.findViewById(R.id.tvTitle);
                cityText = (TextView) view.findViewById(R.id.tvCity);
                readText = (TextView) view.findViewById(R.id.tvRead);
                priceText = (TextView) view.findViewById(R.id.tvPrice);
            }
        }
    }
}
