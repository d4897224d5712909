/*
 * Backs a chat ListView with a list of message beans, picking one of two row layouts by comparing
 * each message's member id with the signed-in member id from UserPrefs. getItemViewType and
 * getView apply the same comparison, so the recycled row the list hands back always comes from the
 * matching layout. Each row shows a time label from getTimeLabel, which blanks the time when it
 * matches the previous message's time up to the last ':'. Each row also has a fail icon whose
 * click goes to the listener registered through setOnFailListener.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.model.ChatMsgModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.widgets.CircleImageView;

import java.util.List;

public class ChatMsgAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ChatMsgModel.DataBean.TagsBean> messages;
    /**
     * Set through setOnFailListener and may stay null, in which case fail icon clicks do nothing.
     */
    public OnFailClickListener listener;

    public void setOnFailListener(OnFailClickListener listener) {
        this.listener = listener;
    }

    public ChatMsgAdapter(Context context, List<ChatMsgModel.DataBean.TagsBean> messages) {
        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values returned by getItemViewType; ListView only hands a recycled row
        // to a position of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the signed-in member's own message, which getView puts in the right layout;
        // type 1 covers any other sender.
        if (true == messages.get(position).getMemberId().equals(UserPrefs.getMemberId(context))) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ChatViewHolder chatViewHolder = null;
        ChatMsgModel.DataBean.TagsBean messageBean = messages.get(position);
        // Same test as getItemViewType, so the layout inflated here agrees with the type under
        // which the row is later recycled.
        boolean isRight = messageBean.getMemberId().equals(UserPrefs.getMemberId(context));
        if (convertView == null) {
            if (!isRight) {
                convertView = inflater.inflate(R.layout.item_chat_left_view, null);
            } else {
                convertView = inflater.inflate(R.layout.item_chat_right_view, null);
            }
            chatViewHolder = new ChatViewHolder();
            chatViewHolder.sendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
            chatViewHolder.userName = (TextView) convertView.findViewById(R.id.tv_username);
            chatViewHolder.userHead = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
            chatViewHolder.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            chatViewHolder.failIcon = (ImageView) convertView.findViewById(R.id.iv_fail);
            convertView.setTag(chatViewHolder);
        } else {
            chatViewHolder = (ChatViewHolder) convertView.getTag();
        }

        // The first message always shows its full time; each later one goes through getTimeLabel
        // against the message just before it.
        String date = messageBean.getCreateTime();

        if (position > 0) {
            String lastDate = messages.get(position - 1).getCreateTime();
            date = getTimeLabel(lastDate, messageBean.getCreateTime());
        }

        chatViewHolder.sendTime.setText(date);
        chatViewHolder.userName.setText(messageBean.getUserName());
        // Left rows show the other party's head image, right rows the user's own.
        if (!isRight) {
            ImageDisplayUtil.displayImage(messageBean.getOtherHead(), chatViewHolder.userHead);
        } else {
            ImageDisplayUtil.displayImage(messageBean.getUserHead(), chatViewHolder.userHead);
        }
        chatViewHolder.content.setText(messageBean.getContent());
        // The listener is rebound on every call so that a recycled row reports its current
        // position; the second argument is always -1.
        chatViewHolder.failIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnFailClickListener failClickListener = ChatMsgAdapter.this.listener;
                if (failClickListener != null) {
                    failClickListener.onClickFail(position,-1);
                }
            }
        });

        return convertView;
    }

    // Returns an empty label when both times match up to the last ':' separator
    public String getTimeLabel(String date1, String date2) {
        // Example: '12:30:40' after '12:30:05' both cut to '12:30', so the label is empty, while
        // '12:31:02' would be returned in full. A time with no ':' makes lastIndexOf return -1,
        // and substring then throws.
        String substring = date1.substring(0, date1.lastIndexOf(":"));
        if (substring.equals(date2.substring(0, date2.lastIndexOf(":")))) {
            return "";
        }
        return date2;
    }

    public interface OnFailClickListener {
        void onClickFail(int i, int i2);
    }

    static class ChatViewHolder {
        public CircleImageView userHead;
        public TextView userName;
        public ImageView failIcon;
        public TextView content;
        public TextView sendTime;
    }
}
