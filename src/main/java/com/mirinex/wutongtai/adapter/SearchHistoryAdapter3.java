/*
 * Lists LookApplyItem entries, showing each phone value with a status label and a delete icon. The
 * icon reports the row's position to an optional OnDeleteListener. While showFooter is true, a
 * footer row at index items.size() is added and left unbound.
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
import com.mirinex.wutongtai.model.LookApplyItem;
import com.mirinex.wutongtai.util.ToastUtil;

import java.util.ArrayList;

public class SearchHistoryAdapter3 extends RecyclerView.Adapter<SearchHistoryAdapter3.SearchHistoryViewHolder> {

    private Context context;
    private ArrayList<LookApplyItem> items;
    /**
     * Public as well as settable through setDeleteListener; when it is null, delete taps do
     * nothing.
     */
    public OnDeleteListener deleteListener;
    private boolean showFooter = true;

    public SearchHistoryAdapter3(Context context, ArrayList<LookApplyItem> items) {

        this.context = context;
        this.items = items;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getItemCount() {

        // With two items and the footer on, the count is 3 and position 2 is the footer.
        if (showFooter) {
            return (items.size() + 1);
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // A position equal to the list size exists only when the footer row is counted.
        if (position == items.size()) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public SearchHistoryAdapter3.SearchHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        if (type == 1) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_history_view, viewGroup, false);
            SearchHistoryAdapter3.SearchHistoryViewHolder viewHolder = new SearchHistoryAdapter3.SearchHistoryViewHolder(view, 1);
            return viewHolder;
        } else if (type == 3) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_layout, viewGroup, false);
            SearchHistoryAdapter3.SearchHistoryViewHolder viewHolder = new SearchHistoryAdapter3.SearchHistoryViewHolder(view, 3);
            return viewHolder;
        }

        // getItemViewType only yields 1 or 3, so this adapter's own view types never reach this
        // line.
        return null;
    }

    @Override
    public void onBindViewHolder(final SearchHistoryAdapter3.SearchHistoryViewHolder viewHolder, final int i) {

        if (i != items.size()) {

            // The item's phone field is what appears as the row's label.
            LookApplyItem tag = this.items.get(i);
            viewHolder.tagName.setText(tag.phone);
            viewHolder.statusText.setVisibility(View.VISIBLE);
            int status = tag.status;

            // Status 0 and 1 map to the two open-scope strings; any other value sets no text on
            // this bind.
            if (status == 0) {
                viewHolder.statusText.setText(context.getString(R.string.str_open_current));
            } else if (1 == status) {
                viewHolder.statusText.setText(context.getString(R.string.str_open_all));
            }

            viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps that ToastUtil.isRapidClick() reports as too quick are ignored.
                    if (ToastUtil.isRapidClick()) {

                        return;
                    }

                    if (deleteListener != null) {
                        // The position i is captured when the row is bound and passed unchanged to
                        // the listener.
                        deleteListener.onDeleteListener(i);
                    }
                }
            });
        }
    }

    public class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView tagName;
        ImageView deleteIcon;
        TextView statusText;

        public SearchHistoryViewHolder(View itemView, int type) {
            super(itemView);

            if (type == 1) {

                deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
                statusText = (TextView) itemView.findViewById(R.id.tvStatus);
                tagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
            }
        }
    }

    /**
     * Callback for a delete tap, given the adapter position captured at bind time.
     */
    public interface OnDeleteListener {
        void onDeleteListener(int i);
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
