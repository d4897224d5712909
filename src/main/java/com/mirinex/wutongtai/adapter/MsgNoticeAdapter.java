/*
 * Adapts a list of strings to ListView rows of message notices. Recycled rows are reused through a
 * holder stored in each row view's tag, so findViewById runs only when a row is first inflated.
 * getView writes only the position followed by "==" into the name field; the other views are
 * looked up but not filled.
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

import java.util.ArrayList;

public class MsgNoticeAdapter extends BaseAdapter {
    private ArrayList<String> messages;
    /**
     * One holder field is shared by all rows and overwritten on every getView call, so it refers
     * to the right row only during that call.
     */
    private MsgNoticeViewHolder holder;
    private LayoutInflater inflater;

    public MsgNoticeAdapter(Context context, ArrayList<String> messages) {
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the ListView offers no recycled view; setTag stores the
        // holder so a later call can get the views back with getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_msg_notice, null);
            holder = new MsgNoticeViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.ivUserHead);

            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.contentView = (TextView) convertView.findViewById(R.id.tvContent);

            holder.pageImage = (ImageView) convertView.findViewById(R.id.ivPage);
            holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);

            convertView.setTag(holder);
        } else {
            holder = (MsgNoticeViewHolder) convertView.getTag();
        }

        // Position 4, for example, shows "4==".
        holder.nameView.setText(position + "==");

        return convertView;
    }

    //viewholder避免反复去执行findViewById
    class MsgNoticeViewHolder {
        private ImageView headImage;
        private TextView nameView;
        private TextView contentView;
        private ImageView pageImage;
        private TextView timeView;
    }
}
