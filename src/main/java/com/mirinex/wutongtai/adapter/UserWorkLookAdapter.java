/*
 * Shows LookApplyList entries in a RecyclerView, each row with a cover, work name, date, phone and
 * status label, followed by an optional footer row. Types 1 and 3 separate rows from the footer,
 * and the holder looks up views only for type 1. Rows have no click handling.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.model.LookApplyList;
import com.mirinex.wutongtai.util.ImageDisplayUtil;

import java.util.ArrayList;

public class UserWorkLookAdapter extends RecyclerView.Adapter<UserWorkLookAdapter.WorkHolder> {

    private boolean showFooter = true;
    private Context context;
    private ArrayList<LookApplyList.DataBean.ListBean> works;


    public UserWorkLookAdapter(Context context, ArrayList<LookApplyList.DataBean.ListBean> works, boolean isSelf, boolean needImage) {
        this.context = context;
        this.works = works;
    }

    //     进行判断显示类型
    @Override
    public int getItemCount() {
        // Example: 6 entries with the footer shown give 7 rows.
        if (showFooter) {
            return works.size() + 1;
        }
        return works.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Index equal to the size exists only while the footer is counted, so it becomes type 3.
        if (position == works.size()) {
            return 3;
        }
        return 1;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public WorkHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == 1) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_work_look_view, viewGroup, false);

            return new WorkHolder(v, 1);
        } else if (type == 3) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_layout, viewGroup, false);
            return new WorkHolder(v, 3);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(WorkHolder holder, int position) {
        // The footer slot is skipped, because its fields are null.
        if (position != works.size()) {

            LookApplyList.DataBean.ListBean item = works.get(position);

            ImageDisplayUtil.displayImage(item.getCoverUrl(), holder.cover);
            holder.title.setText(item.getWorkName());
            holder.date.setText(item.getDate());
            holder.phone.setText(item.getPhone());
            // A status of 0 or more indexes arr_work_review, so status 2 selects its third entry;
            // -1 uses user_serviec_status1; values below -1 set no text.
            if (item.getStatus() > -1) {
                String[] workStatus = context.getResources().getStringArray(R.array.arr_work_review);
                holder.status.setText(workStatus[item.getStatus()]);
            } else if (-1 == item.getStatus()) {
                holder.status.setText(context.getString(R.string.user_serviec_status1));
            }
        }

    }

    /**
     * For the footer, every view field stays null.
     */
    public class WorkHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title, date, status, phone;

        public WorkHolder(View itemView, int itemType) {
            super(itemView);

//            进行显示界面
            if (itemType == 1) {
                cover = (ImageView) itemView.findViewById(R.id.ivCover);
                title = (TextView) itemView.findViewById(R.id.tvTitle);
                date = (TextView) itemView.findViewById(R.id.tvDate);
                status = (TextView) itemView.findViewById(R.id.tvStatus);
                phone = (TextView) itemView.findViewById(R.id.tvPhone);
            }

        }
    }


}
