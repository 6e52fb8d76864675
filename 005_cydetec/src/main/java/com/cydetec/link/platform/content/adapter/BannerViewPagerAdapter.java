/*
 * Feeds a ViewPager from a private copy of the banner list. instantiateItem builds a new ImageView
 * for each page, and destroyItem removes it again. getItemPosition makes every page rebuild after
 * setDataAndNotify. The ratio is only stored and returned through getRatio; the adapter never uses
 * it to size anything.
 */
package com.cydetec.link.platform.content.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.content.model.ContentBannerItemVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of the content banner; ratio is height / width of a picture. A click opens the
 * banner's page.
 */
public class BannerViewPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final float mRatio;
    /**
     * Owned by the adapter, so later changes to the caller's list do not reach the pager until the
     * list is passed in again.
     */
    private final List<ContentBannerItemVo> mData = new ArrayList<>();

    public BannerViewPagerAdapter(Context context, float ratio) {
        mContext = context;
        mRatio = ratio;
    }

    public void setDataAndNotify(List<ContentBannerItemVo> data) {
        // Clearing before copying replaces the old pictures instead of adding to them; a null list
        // leaves the banner empty.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public float getRatio() {
        return mRatio;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the ImageView itself, so the two match only
        // by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The item is final so the click listener opens this page's url even after the list is
        // replaced.
        final ContentBannerItemVo item = mData.get(position);
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtil.loadCenterCrop(mContext, item.imageUrl, R.drawable.icon_content_pic_default,
                R.drawable.icon_content_pic_default, image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformBusUtil.startCommonWebView(mContext, item.url, item.title);
            }
        });
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager to destroy and recreate every page on
        // notifyDataSetChanged; without it, pages already built would keep showing the old
        // pictures.
        return POSITION_NONE;
    }
}
