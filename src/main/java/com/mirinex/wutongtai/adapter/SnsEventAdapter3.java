/*
 * Lists events as RecyclerView rows showing title, event time, cover, review status and visit,
 * join and like counts. Each row has three tap targets: the body opens SnsEventDetailActivity, the
 * more area opens SnsEventMoreActivity, and the editor area opens PublishEventActivity. The
 * filterId given to the constructor decides whether each row shows the editor area or the keeper
 * area, and it is forwarded to the detail screen. One Intent per target is built once and refilled
 * on each tap. While showFooter is true, a footer row at index events.size() is added and is not
 * bound.
 */
package com.mirinex.wutongtai.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.PublishEventActivity;
import com.mirinex.wutongtai.activity.SnsEventDetailActivity;
import com.mirinex.wutongtai.activity.SnsEventMoreActivity;
import com.mirinex.wutongtai.model.SnsEventModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;

import java.util.ArrayList;

public class SnsEventAdapter3 extends RecyclerView.Adapter<SnsEventAdapter3.SnsEventViewHolder> {

    /**
     * Always overwritten by the constructor; -2 selects the editor area in each row, and any other
     * value selects the keeper area.
     */
    private int filterId = 1;

    private Context context;
    private ArrayList<SnsEventModel.DataBean.TagBean> events;
    /**
     * These Intents take the constructor's context, which must be an Activity because the detail
     * tap casts it.
     */
    private Intent detailIntent;
    private Intent moreIntent;
    private Intent publishIntent;

    private boolean showFooter = true;

    public SnsEventAdapter3(Context context, ArrayList<SnsEventModel.DataBean.TagBean> events, int filterId) {

        this.context = context;
        this.events = events;
        this.filterId = filterId;

        moreIntent = new Intent(context, SnsEventMoreActivity.class);
        detailIntent = new Intent(context, SnsEventDetailActivity.class);
        publishIntent = new Intent(context, PublishEventActivity.class);
    }

    @Override
    public int getItemCount() {

        // With five events and the footer on, the count is 6 and position 5 is the footer.
        if (showFooter) {
            return (events.size() + 1);
        } else {
            return events.size();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // A position equal to the list size exists only when the footer row is counted.
        if (position == events.size()) {
            return 3;
        } else {
            return 1;
        }
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public SnsEventViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        if (type == 1) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sns_event_view, viewGroup, false);
            SnsEventViewHolder viewHolder = new SnsEventViewHolder(view, 1);
            return viewHolder;
        } else if(type == 3) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_layout, viewGroup, false);
            SnsEventViewHolder viewHolder = new SnsEventViewHolder(view, 3);
            return viewHolder;
        }

        // getItemViewType only yields 1 or 3, so this adapter's own view types never reach this
        // line.
        return null;
    }

    @Override
    public void onBindViewHolder(final SnsEventViewHolder viewHolder, int i) {

        if (i != events.size()) {

            final SnsEventModel.DataBean.TagBean event = this.events.get(i);
            viewHolder.title.setText(event.getEventTitle());
            // The read count and price views of the shared layout are hidden for events.
            viewHolder.readCount.setVisibility(View.GONE);
            viewHolder.price.setVisibility(View.GONE);
            // The city view is used here to show the event time.
            viewHolder.city.setText(event.getEventTime());
            ImageDisplayUtil.displayImage(event.getImgUrl(), viewHolder.cover);

            // The review label is forced visible; status 1, 0 and -1 choose its text, and any
            // other value sets none.
            viewHolder.review.setVisibility(View.VISIBLE);

            if (1 == event.getReviewStatus()) {
                viewHolder.review.setText(context.getString(R.string.user_serviec_status2));
            } else if (event.getReviewStatus() == 0) {
                viewHolder.review.setText(context.getString(R.string.user_serviec_status1));
            } else if (-1 == event.getReviewStatus()) {
                viewHolder.review.setText(context.getString(R.string.user_serviec_status3));
            }

            // With filterId 3, for example, the keeper area shows and the editor area is hidden.
            if (-2 == filterId) {

                viewHolder.editorLayout.setVisibility(View.VISIBLE);
                viewHolder.keeperLayout.setVisibility(View.GONE);
            } else {

                viewHolder.editorLayout.setVisibility(View.GONE);
                viewHolder.keeperLayout.setVisibility(View.VISIBLE);
            }

            viewHolder.visitText.setText(event.getVisitNum());
            viewHolder.joinText.setText(event.getJoinNum());
            viewHolder.collectionText.setText(event.getLikeNum());

            viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps that ToastUtil.isRapidClick() reports as too quick are ignored.
                    if (ToastUtil.isRapidClick()) {

                        return;
                    }

                    // The more screen receives the whole TagBean as works_item.
                    moreIntent.putExtra("works_item", event);
                    context.startActivity(moreIntent);
                }
            });


            viewHolder.eventLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (ToastUtil.isRapidClick()) {

                        return;
                    }

                    // The detail screen gets only the event id, the filterId and the cover URL as
                    // browser_url, not the TagBean.
                    detailIntent.putExtra("works_id", event.getEventId());
                    detailIntent.putExtra("filter_id", filterId);
                    detailIntent.putExtra("browser_url", event.getImgUrl());

                    // SDK_INT above 20 means API 21 or later, where a shared-element transition
                    // animates the cover view under the name transitionImg. Older versions fall
                    // back to a right-to-left slide. Both paths cast context to Activity.
                    if (android.os.Build.VERSION.SDK_INT > 20) {
                        context.startActivity(detailIntent, ActivityOptions.makeSceneTransitionAnimation((Activity) context, viewHolder.cover, "transitionImg").toBundle());
                    } else {
                        context.startActivity(detailIntent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            });

            viewHolder.editorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (ToastUtil.isRapidClick()) {

                        return;
                    }

                    // Only events with appEditor 1 open the publish screen; others show the
                    // hint_event_editer_for_pc toast instead.
                    if (1 == event.getAppEditor()) {

                        // The publish screen receives from_event and is_draft as true, along with
                        // the event id.
                        publishIntent.putExtra("from_event", true);
                        publishIntent.putExtra("works_id", event.getEventId());
                        publishIntent.putExtra("is_draft", true);
                        context.startActivity(publishIntent);
                    } else {

                        ToastUtil.showToast(context, context.getString(R.string.hint_event_editer_for_pc));
                    }
                }
            });
        }
    }

    public class SnsEventViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView title;
        TextView city;
        TextView readCount;
        TextView price;
        TextView review;
        LinearLayout eventLayout;
        LinearLayout keeperLayout;
        LinearLayout editorLayout;
        LinearLayout moreLayout;
        TextView visitText;
        TextView joinText;
        TextView collectionText;

        public SnsEventViewHolder(View itemView, int type) {
            super(itemView);

            // Views are looked up only for type 1, so footer holders leave every field null.
            if (type == 1) {

                cover = (ImageView) itemView.findViewById(R.id.ivCover);
                title = (TextView) itemView.findViewById(R.id.tvTitle);
                city = (TextView) itemView.findViewById(R.id.tvCity);
                readCount = (TextView) itemView.findViewById(R.id.tvRead);
                price = (TextView) itemView.findViewById(R.id.tvPrice);
                review = (TextView) itemView.findViewById(R.id.tvReview);
                eventLayout = (LinearLayout) itemView.findViewById(R.id.llEvent);
                keeperLayout = (LinearLayout) itemView.findViewById(R.id.llKeeper);
                LinearLayout visitLayout = (LinearLayout) itemView.findViewById(R.id.llVisit);
                LinearLayout joinLayout = (LinearLayout) itemView.findViewById(R.id.llJoin);
                LinearLayout collectionLayout = (LinearLayout) itemView.findViewById(R.id.llCollection);
                editorLayout = (LinearLayout) itemView.findViewById(R.id.llEditor);
                moreLayout = (LinearLayout) itemView.findViewById(R.id.llMore);
                visitText = (TextView) itemView.findViewById(R.id.tvVisit);
                joinText = (TextView) itemView.findViewById(R.id.tvJoin);
                collectionText = (TextView) itemView.findViewById(R.id.tvCollection);
            }
        }
    }
}
