/*
 * Wraps a ViewPager in a FrameLayout and fills it with one center-cropped ImageView per
 * BannerModel. setData replaces the owned list, forces every page to be rebuilt and jumps back to
 * the first page. Taps and page selections go to the Callback with the page index. The adapter
 * renders every model the same way from imgUrl, so type and url are only carried for whoever reads
 * them through getData.
 */
package com.cydetec.link.house.detail.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.house.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture pager on top of the house detail: one page per banner (photos, type 1, and a VR
 * cover, type 2). Tapping a page and page changes go to the callback.
 */
public class HouseDetailViewPager extends FrameLayout {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VR = 2;

    public interface Callback {
        void onClick(int position);

        void onPageChange(int position);
    }

    public static class BannerModel {
        public String imgUrl;
        public String url;
        public int type;

        public BannerModel(String imgUrl, String url, int type) {
            this.imgUrl = imgUrl;
            this.url = url;
            this.type = type;
        }
    }

    /** Photo banners for the urls; the list can take more banners. */
    public static List<BannerModel> convertUrl2BannerModel(List<String> urls) {
        // Each url serves as both the image and the target, all typed TYPE_IMAGE. A null list
        // gives an empty ArrayList that can still take more banners.
        List<BannerModel> models = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                models.add(new BannerModel(url, url, TYPE_IMAGE));
            }
        }
        return models;
    }

    private final ViewPager mViewPager;
    /**
     * Owned list that setData fills by copying; the adapter reads it directly.
     */
    private final List<BannerModel> mData = new ArrayList<>();
    private Callback mCallback;

    public HouseDetailViewPager(Context context) {
        this(context, null);
    }

    public HouseDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // A view id lets the pager save and restore its state along with the view hierarchy.
        mViewPager.setId(R.id.house_detail_view_pager_pages);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(new Adapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mCallback != null) {
                    mCallback.onPageChange(position);
                }
            }
        });
    }

    public void setData(List<BannerModel> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds all pages, so the click
        // positions captured at creation stay in step with the new list.
        mViewPager.getAdapter().notifyDataSetChanged();
        // Goes back to page 0 without animation whenever the data is replaced.
        mViewPager.setCurrentItem(0, false);
    }

    public List<BannerModel> getData() {
        // Returns the live list, not a copy; changes made through it show only once the adapter is
        // notified.
        return mData;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /** Takes the callback and reports the current page to it. */
    public void setCallback(Callback callback) {
        mCallback = callback;
        if (callback != null && !mData.isEmpty()) {
            // Reports the page showing now right away, rather than waiting for a page change.
            // Nothing is reported while the list is empty.
            callback.onPageChange(mViewPager.getCurrentItem());
        }
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every existing page is treated as gone on each notifyDataSetChanged, so the pager
            // recreates them all.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUtil.loadCenterCrop(container.getContext(), mData.get(position).imgUrl, R.drawable.img_default, R.drawable.img_default, imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        // position is the index captured when this page was made.
                        mCallback.onClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
