/*
 * Shows comments on a work in a RecyclerView with an optional trailing footer. Each comment row
 * shows the author's avatar, name, time and content. When the comment has replies, a nested
 * ChildListView is filled by a new WorksReplyAdapter on each bind. Tapping the name or avatar
 * opens the designer detail screen for the commenter. Tapping the row sends logged-out users to
 * the login guide; otherwise it opens the comment screen prefilled with "@name " and ids taken
 * from the comment. The row tap casts the context to FragmentActivity to apply a slide-in
 * animation, so the adapter must be given an activity of that type.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.activity.CommentActivity;
import com.mirinex.wutongtai.activity.DesignerDetailActivity;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.model.WorksCommentModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.widgets.ChildListView;
import com.mirinex.wutongtai.widgets.CircleImageView;

import java.util.ArrayList;

public class WorksCommentAdapter extends RecyclerView.Adapter<WorksCommentAdapter.WorksCommentViewHolder> {
    private Context context;
    /**
     * Both intents are created once and reused for all rows; each tap rewrites its extras before
     * starting the activity.
     */
    private Intent detailIntent;
    private Intent commentIntent;
    private boolean showFooter = true;
    /**
     * Held by reference, not copied, so the caller's later changes to the list show on the next
     * count and bind.
     */
    private ArrayList<WorksCommentModel.DataBean.CommentBean> comments;

    public WorksCommentAdapter(Context context, ArrayList<WorksCommentModel.DataBean.CommentBean> tags) {
        this.context = context;
        this.comments = tags;
        Intent intent = new Intent(context, BrowserActivity.class);
        detailIntent = new Intent(context, DesignerDetailActivity.class);
        commentIntent = new Intent(context, CommentActivity.class);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getItemCount() {
        if (showFooter) {
            return comments.size() + 1;
        } else {
            return comments.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the footer slot, present only while showFooter is
        // true.
        if (position == comments.size()) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(WorksCommentViewHolder holder, int position) {
        // The footer holder has null child views, so binding skips it.
        if (position != comments.size()) {
            final WorksCommentModel.DataBean.CommentBean tag = comments.get(position);
            ImageDisplayUtil.displayImage(tag.getHeadImg(), holder.headImage);

            holder.nameView.setText(tag.getFromWho());
            holder.timeView.setText(tag.getPostTime());
            holder.contentView.setText(tag.getContent());

            // A null or empty reply list hides the nested list with GONE so it takes no space.
            // Both branches are needed because a recycled holder may have shown replies for an
            // earlier comment.
            if (null != tag.getReply() && tag.getReply().size() > 0) {
                holder.replyList.setVisibility(View.VISIBLE);
                // The cast requires the reply list to be an ArrayList at runtime; any other List
                // type would throw ClassCastException.
                WorksReplyAdapter replyAdapter = new WorksReplyAdapter(context, (ArrayList<WorksCommentModel.DataBean.CommentBean>) tag.getReply());
                holder.replyList.setAdapter(replyAdapter);
            } else {
                holder.replyList.setVisibility(View.GONE);
            }

            // Name and avatar taps do the same thing: open the commenter's detail page by member
            // id.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailIntent.putExtra("designer_id", tag.getMemberId());
                    detailIntent.putExtra("from_find", false);
                    context.startActivity(detailIntent);
                }
            });

            holder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailIntent.putExtra("designer_id", tag.getMemberId());
                    detailIntent.putExtra("from_find", false);
                    context.startActivity(detailIntent);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to the login guide and the comment screen is not
                    // opened.
                    if (!UserPrefs.isLogin(context)) {
                        context.startActivity(new Intent(context, LoginGuideActivity.class));
                        return;
                    }
                    // The reply box is prefilled with the author's name, so author "abc" gives
                    // "@abc ".
                    commentIntent.putExtra("search_word", "@" + tag.getFromWho() + " ");
                    commentIntent.putExtra("from_find", false);
                    commentIntent.putExtra("designer_id", tag.getMemberId());
                    commentIntent.putExtra("gam_type", 2);
                    commentIntent.putExtra("works_id", tag.getWorksId());
                    // The comment's reply object id is passed as filter_id.
                    commentIntent.putExtra("filter_id", tag.getReplyObjectId());
                    commentIntent.putExtra("designer_id", tag.getMemberId());
                    commentIntent.putExtra("category_id", tag.getMemberId());

                    // overridePendingTransition must follow startActivity to apply to this launch;
                    // the cast fails unless the context is a FragmentActivity.
                    context.startActivity(commentIntent);
                    ((FragmentActivity) context).overridePendingTransition(R.anim.push_bottom_in, 0);
                }
            });
        }
    }

    @Override
    public WorksCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 reuses the works details layout for comments and type 3 gets the footer.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_works_details_view, parent, false);
            return new WorksCommentViewHolder(view, 1);
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            return new WorksCommentViewHolder(view, 3);
        }
        return null;
    }

    //自定义一个ViewHolder，这里每一个item的组件自己定
    public class WorksCommentViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headImage;
        TextView nameView;
        TextView contentView;
        TextView timeView;
        ChildListView replyList;

        public WorksCommentViewHolder(View itemView, int ViewType) {
            super(itemView);
            // Child views are looked up only for type 1; footer holders keep null fields.
            if (ViewType == 1) {
                nameView = (TextView) itemView.findViewById(R.id.tvName);
                timeView = (TextView) itemView.findViewById(R.id.tvTime);
                contentView = (TextView) itemView.findViewById(R.id.tvComtent);
                headImage = (CircleImageView) itemView.findViewById(R.id.ivUserHead);

                replyList = (ChildListView) itemView.findViewById(R.id.childListView);

            }
        }
    }
}
