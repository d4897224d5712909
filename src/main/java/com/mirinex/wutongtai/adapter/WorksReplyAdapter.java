/*
 * Fills the nested reply list inside comment rows with replies. It reuses the comment row layout,
 * hiding the first avatar and showing the second avatar and the "@target" label instead. Each row
 * shows the replier's avatar, "name：", "@target", time and content. Taps on the name or the first
 * avatar report the replier's member id to the UserClickListener, and taps on the "@target" label
 * report replyToId. With no listener set, taps do nothing.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.model.WorksCommentModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.widgets.ChildListView;
import com.mirinex.wutongtai.widgets.CircleImageView;

import java.util.ArrayList;

public class WorksReplyAdapter extends BaseAdapter {
    private ArrayList<WorksCommentModel.DataBean.CommentBean> replies;
    /**
     * One holder field is shared by all rows and reassigned on every getView call.
     */
    private ReplyViewHolder holder;
    private LayoutInflater inflater;
    /**
     * Null until setListener is called; the click handlers read it at tap time, so setting it
     * later also affects rows already shown.
     */
    public UserClickListener listener;

    public WorksReplyAdapter(Context context, ArrayList<WorksCommentModel.DataBean.CommentBean> replies) {
        this.replies = replies;
        this.inflater = LayoutInflater.from(context);
    }

    public void setListener(UserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and looked up; the holder goes into the view's tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_works_details_view, null);
            holder = new ReplyViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.toNameView = (TextView) convertView.findViewById(R.id.tvToName);
            holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            holder.contentView = (TextView) convertView.findViewById(R.id.tvComtent);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.ivUserHead);
            holder.toHeadImage = (CircleImageView) convertView.findViewById(R.id.ivUserHead1);
            holder.childList = (ChildListView) convertView.findViewById(R.id.childListView);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }

        final WorksCommentModel.DataBean.CommentBean reply = replies.get(position);
        // Visibility is set on every bind because the layout is shared with comment rows, where
        // the first avatar and "@target" label are used differently.
        holder.headImage.setVisibility(View.GONE);
        holder.toHeadImage.setVisibility(View.VISIBLE);

        ImageDisplayUtil.displayImage(reply.getHeadImg(), holder.toHeadImage);
        // The name ends in a full-width colon and the target is prefixed with "@": replier "abc"
        // to "xyz" shows "abc：" and "@xyz".
        holder.nameView.setText(reply.getFromWho() + "：");
        holder.toNameView.setText("@" + reply.getToWho());
        holder.toNameView.setVisibility(View.VISIBLE);
        holder.timeView.setText(reply.getPostTime());
        holder.contentView.setText(reply.getContent());

        // New handlers are attached on every bind and capture the final reply, so a recycled row
        // reports the ids of the reply it currently shows.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickUser(reply.getMemberId());
                }
            }
        });

        holder.toNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickUser(reply.getReplyToId());
                }
            }
        });

        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickUser(reply.getMemberId());
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the member id string of the user whose name or avatar was tapped.
     */
    public interface UserClickListener {
        void onClickUser(String userId);
    }

    class ReplyViewHolder {
        TextView nameView;
        TextView toNameView;
        TextView timeView;
        TextView contentView;
        CircleImageView headImage;
        CircleImageView toHeadImage;
        ChildListView childList;
    }
}
