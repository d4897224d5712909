/*
 * Fills a two-column grid of register types, where each cell shows a background image, an icon and
 * the type name. Cell width is half of the screen width after the gaps are taken out. The size is
 * computed once in the constructor. getView recycles convert views through a tagged holder and
 * re-applies the size on every call.
 */
package com.mirinex.wutongtai.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.model.RegisterTypeModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public class RegisterTypeAdapter extends BaseAdapter {
    /**
     * Points at the holder of the view currently being bound and is reassigned on each getView
     * call.
     */
    private RegisterTypeViewHolder viewHolder;

    private Activity activity;
    private ArrayList<RegisterTypeModel.DataBean> dataList;//数据集

    // 显示大小
    private int itemWidth = 0;

    public RegisterTypeAdapter(Activity activity, ArrayList<RegisterTypeModel.DataBean> dataList) {
        this.activity = activity;
        this.dataList = dataList;

        // Screen width minus three 10dp gaps, split in two: a 1080 px screen with 30 px gaps gives
        // (1080-90)/2 = 495. The int cast applies before the halving, which then uses integer
        // division.
        itemWidth = (int) (DensityUtil.getScreenWidth() - activity.getResources().getDimension(R.dimen.default_10dp) * 3) / 2;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public RegisterTypeModel.DataBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New views get a holder stored as their tag, and recycled views read it back, so the tag
        // must stay set.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_register_type_view, parent, false);
            viewHolder = new RegisterTypeViewHolder();
            viewHolder.backgroundImage = (ImageView) convertView.findViewById(R.id.ivBG);
            viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.ivIcon);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RegisterTypeViewHolder) convertView.getTag();
        }

        // Height is two thirds of the width, so a 495 px cell is 330 px high. It is applied on
        // every call so recycled cells keep the size.
        convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth * 2 / 3));
        viewHolder.backgroundImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth * 2 / 3));

        RegisterTypeModel.DataBean newsModel = getItem(position);

        ImageDisplayUtil.displayImage(newsModel.getBackGroundUrl(),viewHolder.backgroundImage);
        ImageDisplayUtil.displayImage(newsModel.getIcon(),viewHolder.iconImage);
        viewHolder.nameText.setText(newsModel.getType());

        return convertView;
    }

    private class RegisterTypeViewHolder {
        public ImageView backgroundImage;
        public ImageView iconImage;
        public TextView nameText;
    }
}
