/*
 * Shows event titles as a checklist. Tapping a row flips its isCheck flag between 0 and 1 on the
 * TagBean itself, so the chosen set lives in the list passed to the constructor. Each tap rebinds
 * every row, which refreshes the check icons. While showFooter is true, a footer row at index
 * tags.size() is added and left unbound.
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
import com.mirinex.wutongtai.model.SnsEventModel;
import com.mirinex.wutongtai.util.ToastUtil;

import java.util.ArrayList;

public class SnsEventTagAdapter extends RecyclerView.Adapter<SnsEventTagAdapter.SnsEventTagViewHolder> {

    private ArrayList<SnsEventModel.DataBean.TagBean> tags;
    private boolean showFooter = true;

    public SnsEventTagAdapter(Context context, ArrayList<SnsEventModel.DataBean.TagBean> tags) {
        this.tags = tags;
    }

    @Override
    public int getItemCount() {

        // With four tags and the footer on, the count is 5 and position 4 is the footer.
        if (showFooter) {
            return (tags.size() + 1);
        } else {
            return tags.size();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // A position equal to the list size exists only when the footer row is counted.
        if (position == tags.size()) {
            return 3;
        } else {
            return 1;
        }
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public SnsEventTagAdapter.SnsEventTagViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        if (type == 1) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_copyright_view, viewGroup, false);
            SnsEventTagAdapter.SnsEventTagViewHolder viewHolder = new SnsEventTagAdapter.SnsEventTagViewHolder(view, 1);
            return viewHolder;
        } else if (type == 3) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_layout, viewGroup, false);
            SnsEventTagAdapter.SnsEventTagViewHolder viewHolder = new SnsEventTagAdapter.SnsEventTagViewHolder(view, 3);
            return viewHolder;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(final SnsEventTagAdapter.SnsEventTagViewHolder viewHolder, int i) {

        if (i != tags.size()) {

            final SnsEventModel.DataBean.TagBean tag = this.tags.get(i);
            viewHolder.name.setText(tag.getEventTitle());

            // isCheck 1 shows the icon, and 0 hides it with INVISIBLE so it keeps its space in the
            // row; any other value leaves the icon as it was.
            if (1 == tag.getIsCheck()) {

                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else if (tag.getIsCheck() == 0) {

                viewHolder.checkIcon.setVisibility(View.INVISIBLE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps that ToastUtil.isRapidClick() reports as too quick are ignored.
                    if (ToastUtil.isRapidClick()) {

                        return;
                    }

                    // A row with isCheck 0 becomes 1 and a row with 1 becomes 0; any other value
                    // is left unchanged.
                    if (1 == tag.getIsCheck()) {

                        tag.setIsCheck(0);
                    } else if (tag.getIsCheck() == 0) {

                        tag.setIsCheck(1);
                    }

                    // The whole list is refreshed rather than one row, so every icon rebinds from
                    // its model.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public class SnsEventTagViewHolder extends RecyclerView.ViewHolder {

        ImageView checkIcon;
        TextView name;

        public SnsEventTagViewHolder(View itemView, int type) {
            super(itemView);

            if (type == 1) {

                checkIcon = (ImageView) itemView.findViewById(R.id.ivChiose);
                name = (TextView) itemView.findViewById(R.id.tvName);
            }
        }
    }
}
