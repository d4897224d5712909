/*
 * Lays out picked images as square cells sized for spanCount columns, and appends one "add" cell
 * while there are fewer than maxCount entries. setItems copies the given list and adds a
 * placeholder ImageItem; getItems returns the list without it. getView shows the add icon in the
 * placeholder cell and a remote or local image in the others. Taps go to the OnItemClickListener
 * with the cell position, or -1 for the add cell.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.imagepicker.ImagePicker;
import com.mirinex.wutongtai.imagepicker.bean.ImageItem;
import com.mirinex.wutongtai.util.DeviceUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PublishedImageAdapter extends BaseAdapter {

    /**
     * Optional; while it is unset, taps on cells do nothing.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Holds the trailing placeholder whenever hasAddButton is true, so the count is then the image
     * count plus one.
     */
    private ArrayList<ImageItem> items;
    private Context context;
    private LayoutInflater inflater;
    private int itemWidth;
    private ImageHolder holder;
    /**
     * Number of columns used to size cells; 5 unless the four-argument constructor passes another
     * value.
     */
    private int spanCount = 5;
    private LinearLayout.LayoutParams itemParams;
    /**
     * True exactly when the last entry of items is the placeholder added by setItems.
     */
    private boolean hasAddButton;
    private int maxCount;

    public PublishedImageAdapter(Context context, ArrayList<ImageItem> items, int maxCount) {
        this.context = context;
        this.items = items;
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(context);
        ImagePicker.getInstance();
        // Cell size is computed before setItems triggers any redraw, so every cell gets its final
        // size.
        initItemSize();
        setItems(items);
    }

    public void initItemSize() {
        int itemMagin = context.getResources().getDimensionPixelSize(R.dimen.default_10dp);
        int screenWidth = DeviceUtil.getScreenWidth(context);
        // spanCount cells share the screen width with spanCount + 1 gaps. Example: a 1080 px
        // screen, 5 columns and a 30 px margin give (1080 - 6*30) / 5 = 180 px squares.
        itemWidth = (screenWidth - (spanCount + 1) * itemMagin) / spanCount;
        itemParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_published_image_view, null);
            holder = new ImageHolder();
            holder.image = (ImageView) view.findViewById(R.id.iv_push);
            holder.image.setLayoutParams(itemParams);
            view.setTag(holder);
        } else {
            holder = (ImageHolder) view.getTag();
        }
        ImageItem item = items.get(position);
        // The loading drawable is set first, so a recycled cell does not keep showing its previous
        // image.
        holder.image.setImageResource(R.drawable.ic_picture_loading);
        Logger.logVerbose("PublishedImageAdapter", item.path + "");
        // When the flag is set, the last cell is the placeholder, and it reports position -1
        // instead of its index so the listener can tell it apart from images.
        if (hasAddButton && position == getCount() - 1) {
            Logger.logVerbose("PublishedImageAdapter", "===  -1  " + position + ";;" + holder.image.toString());
            holder.image.setImageResource(R.drawable.add_image_icon);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, -1);
                    }
                }
            });
        } else {
            Logger.logVerbose("PublishedImageAdapter", "===  " + position + ";;" + holder.image.toString());
            if (item.path.startsWith("http://") || item.path.startsWith("https://")) {
                ImageDisplayUtil.displayImage(item.path, holder.image);
            } else {
                ImageDisplayUtil.displayImage("file://" + item.path, holder.image);
            }

            // A fresh listener is set on each bind because a recycled cell can switch between
            // placeholder and image.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
        }
        return view;
    }

    class ImageHolder {
        private ImageView image;
    }

    /**
     * Example with maxCount 9: 3 images become 4 entries including the placeholder, while 9 images
     * stay 9 with no add cell. The copy keeps the caller's list free of the placeholder.
     */
    public void setItems(List<ImageItem> data) {
        items = new ArrayList<>(data);
        hasAddButton = false;
        if (getCount() < maxCount) {
            items.add(new ImageItem());
            hasAddButton = true;
        }
        notifyDataSetChanged();
    }

    /**
     * With the placeholder present, returns a new list of every entry but the last. Otherwise it
     * returns the internal list itself.
     */
    public List<ImageItem> getItems() {
        List<ImageItem> items1;
        if (hasAddButton) {
            items1 = new ArrayList<ImageItem>(items.subList(0, items.size() - 1));
        } else {
            items1 = items;
        }
        return items1;
    }


    /**
     * Same as the three-argument constructor, but also sets spanCount before the cell size is
     * computed.
     */
    public PublishedImageAdapter(Context context, ArrayList<ImageItem> items, int maxCount, int spanCount) {
        this.context = context;
        this.items = items;
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(context);
        ImagePicker.getInstance();
        this.spanCount = spanCount;
        initItemSize();
        setItems(items);
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
