/*
 * Feeds a RecyclerView with designer cards followed by an optional footer row. Cards use item view
 * type 1, and the slot one past the last card uses type 3. onCreateViewHolder inflates the
 * matching layout, and DesignerHolder looks up child views only for cards. Binding fills the
 * avatar, cover, name and counts, and wires the follow button to report state 1 or 2 with the
 * position to the registered listener. A tap on the card opens the detail screen with the item.
 * mode picks which label precedes the works count.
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
import com.mirinex.wutongtai.activity.DesignerDetailActivity;
import com.mirinex.wutongtai.model.FindDesignerModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.widgets.TImageView;

import java.util.ArrayList;

public class DesignerAdapter extends RecyclerView.Adapter<DesignerAdapter.DesignerHolder> {

    /**
     * While true, the count includes one extra footer row after the last designer. setShowFooter
     * only stores the flag, so callers refresh the list themselves for the change to show.
     */
    private boolean showFooter = true;
    private Context context;
    private ArrayList<FindDesignerModel.DataBean.ListBean> designers;
    /**
     * Built once in the constructor and reused for every card tap; each tap writes its extras
     * again before starting the activity.
     */
    private Intent detailIntent;
    /**
     * Zero by default; any value above zero makes the works count use the menu_5 label instead of
     * designer_works.
     */
    private int mode = 0;

    public interface OnFollowClickListener {
        void withOnClick(int state, int position);
    }


    /**
     * Receives follow-button taps; while it is null, those taps do nothing.
     */
    public OnFollowClickListener listener;

    public DesignerAdapter(Context context, ArrayList<FindDesignerModel.DataBean.ListBean> designers) {
        this.context = context;
        this.designers = designers;
        detailIntent = new Intent(context, DesignerDetailActivity.class);
    }

    //     进行判断显示类型
    @Override
    public int getItemCount() {
        // Example: 10 designers with the footer shown give 11 rows, and the footer sits at index
        // 10.
        if (showFooter) {
            return designers.size() + 1;
        }
        return designers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size only exists when the footer is counted, so that slot
        // gets type 3 and every other slot gets type 1.
        if (position == designers.size()) {
            return 3;
        }
        return 1;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public DesignerHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The type is passed on to the holder so it knows whether to look up card views; any type
        // other than 1 or 3 yields null.
        if (type == 1) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_find_designer_view, viewGroup, false);

            return new DesignerHolder(v, 1);
        } else if (type == 3) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_layout, viewGroup, false);
            return new DesignerHolder(v, 3);
        }

        return null;
    }

    /**
     * Same as the two-argument constructor, but also sets mode, which changes the works label in
     * onBindViewHolder.
     */
    public DesignerAdapter(Context context, ArrayList<FindDesignerModel.DataBean.ListBean> designers, int mode) {
        this.context = context;
        this.designers = designers;
        this.mode = mode;
        detailIntent = new Intent(context, DesignerDetailActivity.class);
    }

    public void setOnFollowClickListener(OnFollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final DesignerHolder holder, final int position) {
        // The footer slot is left unbound, because its holder has no card views.
        if (position != designers.size()) {

            final FindDesignerModel.DataBean.ListBean item = designers.get(position);
            ImageDisplayUtil.loadGlideImage(context, item.getHeadImgUrl(), holder.head);
            // With no background URL, the avatar URL is loaded a second time through the
            // transformed-image path to fill the cover. Otherwise the background URL is shown
            // directly.
            if (TextUtils.isEmpty(item.getHeadImgBackGroundUrl())) {
                ImageDisplayUtil.loadTransformedImage(context, item.getHeadImgUrl(), holder.image);
            } else {
                ImageDisplayUtil.displayImage(item.getHeadImgBackGroundUrl(), holder.image);
            }

            // The auth badge shows only when isAuth is exactly 1.
            if (1 == item.getIsAuth()) {
                holder.auth.setVisibility(View.VISIBLE);
            } else {
                holder.auth.setVisibility(View.GONE);
            }

            holder.name.setText(item.getNickName());
            if (mode > 0) {
                holder.works.setText(context.getString(R.string.menu_5) + String.valueOf(item.getWorksCount()));
            } else {
                holder.works.setText(context.getString(R.string.designer_works) + String.valueOf(item.getWorksCount()));
            }

            holder.articles.setText(context.getString(R.string.designer_txt) + String.valueOf(item.getArticleCount()));
            holder.fans.setText(context.getString(R.string.designer_fensi) + String.valueOf(item.getFansCount()));

            // Follow status 1 gets the grey style, and a tap reports state 2; any other value gets
            // the yellow style, and a tap reports state 1. Both branches set a fresh listener
            // because holders are recycled, and taps are dropped whenever ToastUtil.isRapidClick()
            // returns true.
            if (1 == item.getFollowStatus()) {
                holder.followButton.setTextColor(context.getResources().getColor(R.color.text_default_6));
                holder.followButton.setText(context.getString(R.string.designer_with_already));
                holder.followButton.setBackgroundResource(R.drawable.btn_with_g);
                holder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ToastUtil.isRapidClick()) {
                            return;
                        }
                        if (null != listener) {
                            // position is the index captured when this row was bound, not looked
                            // up at tap time.
                            listener.withOnClick(2, position);
                        }
                    }
                });
            } else {
                holder.followButton.setTextColor(context.getResources().getColor(R.color.yellow));
                holder.followButton.setText(context.getString(R.string.designer_with));
                holder.followButton.setBackgroundResource(R.drawable.btn_with_y);
                holder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ToastUtil.isRapidClick()) {
                            return;
                        }
                        if (null != listener) {
                            listener.withOnClick(1, position);
                        }
                    }
                });
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ToastUtil.isRapidClick()) {
                        return;
                    }
                    // The same intent is reused, so both extras are overwritten on every tap; the
                    // item goes in as an intent extra, so its type must be Parcelable or
                    // Serializable.
                    detailIntent.putExtra("from_find", true);
                    detailIntent.putExtra("designer_item", item);
                    // API levels above 20 get a scene transition that shares the avatar view under
                    // the name "designerHead". Older levels start normally and then apply slide
                    // animations. Both paths cast context to Activity.
                    if (Build.VERSION.SDK_INT > 20) {
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, holder.head, "designerHead");
                        context.startActivity(detailIntent, options.toBundle());
                    } else {
                        context.startActivity(detailIntent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            });
        }


    }

    /**
     * Used for both row kinds; for the footer (type 3), every view field stays null.
     */
    public class DesignerHolder extends RecyclerView.ViewHolder {
        TImageView image;
        ImageView head;
        ImageView auth;
        TextView name;
        TextView works;
        TextView articles;
        TextView fans;
        TextView followButton;

        public DesignerHolder(View itemView, int itemType) {
            super(itemView);

//            进行显示界面
            if (itemType == 1) {
                image = (TImageView) itemView.findViewById(R.id.ivPage);
                head = (ImageView) itemView.findViewById(R.id.ivHead);
                auth = (ImageView) itemView.findViewById(R.id.ivAuth);
                name = (TextView) itemView.findViewById(R.id.tvName);
                works = (TextView) itemView.findViewById(R.id.tvWorks);
                articles = (TextView) itemView.findViewById(R.id.tvTxt);
                fans = (TextView) itemView.findViewById(R.id.tvFensi);
                followButton = (TextView) itemView.findViewById(R.id.tvFollowWith);
            }

        }
    }
}
