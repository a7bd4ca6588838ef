/*
 * Pages a banner list in a ViewPager, one center-cropped image per item, and reports clicks by
 * index to a listener that can be set. Callers fill the list returned by getData and notify the
 * adapter themselves; the adapter never notifies on its own.
 */
package com.lanberix.assistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lanberix.assistant.widget.banner.OnBannerListener;
import com.zhangkongapp.basecommonlib.ImageLoader.BmImageLoader;
import com.zhangkongapp.basecommonlib.bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

/** 首页 banner 页：每页一张图，点击回调真实下标 */
public class CyclePagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Callers change this list through getData. The page count is its size, with no extra pages
     * added for looping.
     */
    private final List<BannerBean> data = new ArrayList<>();
    private OnBannerListener listener;

    public CyclePagerAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public List<BannerBean> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is the ImageView that instantiateItem returns, so an identity
        // check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BmImageLoader.displayImage(context, data.get(position).getIcon(), imageView);
        imageView.setOnClickListener(v -> {
            // The listener is read at click time, so a listener set after pages exist still gets
            // clicks. The position is fixed when the page is built.
            if (listener != null) listener.OnBannerClick(position);
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
