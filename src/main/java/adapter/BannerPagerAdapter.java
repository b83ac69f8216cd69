/*
 * Feeds a ViewPager with one network image per ad. setData swaps in the ad list and refreshes.
 * With two or more ads, getCount reports a huge page count and instantiateItem maps each page back
 * onto an ad with a modulo, so swiping keeps cycling. Every instance loads images through one
 * static ImageLoader, built on first use, that sits on the app's shared request queue.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cloudquestionbank_bank.R;
import com.prisavan.bean.ADMData;
import com.prisavan.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播图。两张及以上时页数足够大以便左右循环滑动，页面位置对广告数取余
 */
public class BannerPagerAdapter extends PagerAdapter {
    private static ImageLoader imageLoader;
    private List<ADMData.ListBean> list = new ArrayList<>();

    public void setData(List<ADMData.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One ad or none gives the real count of 1 or 0, so a single ad never scrolls and an empty
        // list never reaches the modulo in instantiateItem.
        return list.size() > 1 ? Integer.MAX_VALUE : list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        NetworkImageView imageView = new NetworkImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setDefaultImageResId(R.drawable.ad_placeholder);
        imageView.setErrorImageResId(R.drawable.ad_placeholder);
        // The position is folded onto the list: with 3 ads, page 7 shows ad 7 % 3 = 1. The
        // placeholder covers both loading and failure.
        imageView.setImageUrl(list.get(position % list.size()).getImg(), getImageLoader(container.getContext()));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private static ImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(HttpUtil.getQueue(context), new ImageLoader.ImageCache() {
                // LruCache without a sizeOf override counts entries, so at most 20 bitmaps are
                // kept and the least recently used one is dropped.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
