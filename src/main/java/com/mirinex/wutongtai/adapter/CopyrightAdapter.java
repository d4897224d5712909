package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.model.WorksCopyright;

import java.util.ArrayList;

/**
 * 作品版权
 */
public class CopyrightAdapter extends BaseAdapter {

    private ArrayList<WorksCopyright.DataBean.ListBean> copyrights;

    private LayoutInflater inflater;
    private int selectedCopyId;

    public CopyrightAdapter(Context context, ArrayList<WorksCopyright.DataBean.ListBean> copyrights) {
        this.copyrights = copyrights;
        selectedCopyId = -1;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedCopyId(int id) {
        selectedCopyId = id;
    }

    @Override
    public int getCount() {
        return copyrights.size();
    }

    @Override
    public Object getItem(int position) {
        return copyrights.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_copyright_view, null);
            holder = new CopyrightViewHolder();

            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivChiose);

            convertView.setTag(holder);
        } else {
            holder = (CopyrightViewHolder) convertView.getTag();
        }

        holder.nameText.setText(copyrights.get(position).getCopyTitle());

        // The model is flagged, not just the view, so the check survives row recycling. The
        // adapter never clears flags, so earlier selections stay checked unless the caller resets
        // the models.
        if (selectedCopyId == copyrights.get(position).getCopyId()) {
            copyrights.get(position).setSelect(true);
        }

        // Both visibility states are set explicitly because a recycled row may still show the
        // previous row's icon.
        if (copyrights.get(position).isSelect()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    class CopyrightViewHolder {

        private TextView nameText;
        private ImageView checkIcon;
    }

    /**
     * Scratch reference valid only during the current getView call.
     */
    private CopyrightViewHolder holder;
}
