/*
 * Supplies the pages of a banner ViewPager, one image view per banner entry, each loaded through
 * Glide from the entry's image URL and stretched to fill the page. instantiateItem attaches the
 * view to the container and returns the view itself as the page key, which isViewFromObject
 * compares by identity and destroyItem removes. Taps are debounced and passed to the listener with
 * the page position and the entry's link.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.model.HomeRecomModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.widgets.TImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class BannerPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<HomeRecomModel.DataBean.TagBean> banners;
    /**
     * Views built by instantiateItem are stored here keyed by the banner's image URL; entries are
     * only ever added.
     */
    private HashMap<String, TImageView> imageCache = new HashMap<>();

    public interface OnBannerClickListener {
        /**
         * @param position     广告条的位置
         * @param prenodeLinkj 广告链接
         */
        void onBannerItemClick(int position, String prenodeLinkj);
    }

    public OnBannerClickListener listener;

    /**
     * The list reference is kept as given and must be non-null, since getCount reads its size.
     */
    public BannerPagerAdapter(Context context, ArrayList<HomeRecomModel.DataBean.TagBean> banners) {
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        TImageView imageView = imageCache.get(banners.get(position));

        if (null == imageView) {
            imageView = (TImageView) inflater.inflate(R.layout.item_banner_view, null);
            // 新建图片后，往缓存里放
            imageCache.put(banners.get(position).getImgUrl(), imageView);
            Logger.logVerbose("instantiateItem", imageView.toString());
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageDisplayUtil.loadGlideImage(context, banners.get(position).getImgUrl(), imageView);

        // The listener is read at click time, so one set after the page was built still receives
        // the click; position is the value captured when this page was instantiated.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before reaching the listener.
                if (ToastUtil.isRapidClick())
                    return;
                if (null != listener) {
                    listener.onBannerItemClick(position, banners.get(position).getImgLink());

                }


            }
        });

        // A View may have only one parent, so the view is detached from this container first;
        // adding a view that is already a child would throw.
        container.removeView(imageView);
        container.addView(imageView);

        return imageView;
    }

    public void setListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Answering POSITION_NONE for every page makes ViewPager destroy and rebuild all pages on
        // notifyDataSetChanged, so a replaced banner list shows instead of stale pages.
        return POSITION_NONE;
    }
}
