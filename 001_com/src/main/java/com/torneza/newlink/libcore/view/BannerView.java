/*
 * Shows a row of images in a CycleViewPager, with one dot per image below it. setBannerUrl hands
 * the URL list to the inner adapter and rebuilds the dots. The page-change listener set in the
 * constructor moves the selected state between dots. Each page's ImageView loads its URL and
 * reports taps to the OnBannerClickListener by position. mPointList and mSelectedItem are shared
 * between setBannerUrl and the listener, which indexes mPointList by the pager's position, so
 * positions must stay within the list's size.
 */
package com.torneza.newlink.libcore.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {

    /**
     * This is the image size asked from CydetecImageLoader.getImageUrl for every banner.
     */
    private static final int IMAGE_WIDTH = 1080;
    private static final int IMAGE_HEIGHT = 518;

    /**
     * Filled in by ButterKnife.bind in the constructor and null until then.
     */
    @BindView(R.id.viewpager)
    CycleViewPager mCycleViewPager;
    @BindView(R.id.point_container)
    LinearLayout mPointContainer;

    private BannerAdapter mBannerAdapter;
    private List<View> mPointList = new ArrayList<>();
    private OnBannerClickListener mListener;

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before ButterKnife.bind, which looks the two
        // bound views up by id.
        inflate(context, R.layout.banner_view_layout, this);
        ButterKnife.bind(this);
        // The adapter starts with no list, so the pager shows zero pages until setBannerUrl runs.
        mBannerAdapter = new BannerAdapter(context, null);
        mCycleViewPager.setAdapter(mBannerAdapter);
        mCycleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Nothing changes when the same page is reported again. Otherwise the old dot is
                // cleared before the new one is set.
                if (position != mSelectedItem) {
                    mPointList.get(mSelectedItem).setSelected(false);
                    mPointList.get(position).setSelected(true);
                    mSelectedItem = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Although it is declared below the constructor, its initializer runs after super() and before
     * the constructor body, so it is already 0 when the listener is registered.
     */
    private int mSelectedItem = 0;

    public void setBannerUrl(List<String> urlList) {
        mBannerAdapter.setData(urlList);

        // urlList must not be null, since its size drives the dot loop. Old dots are removed and
        // selection is reset to the first dot.
        mPointContainer.removeAllViews();
        mPointList.clear();
        mSelectedItem = 0;
        for (int i = 0; i < urlList.size(); i++) {
            View point = new View(getContext());

            // Dots are 6dp squares, and every dot after the first gets a 7.5dp left margin, so
            // three dots span 3 × 6 + 2 × 7.5 = 33dp.
            int size = DensityUtil.dip2px(getContext(), 6);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = DensityUtil.dip2px(getContext(), 7.5f);
            }

            point.setBackgroundResource(R.drawable.banner_point);
            point.setLayoutParams(params);
            point.setSelected(i == mSelectedItem);
            mPointContainer.addView(point);
            mPointList.add(point);
        }
    }

    public void setOnItemClickListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    private class BannerAdapter extends PagerAdapter {

        private Context mContext;
        private List<String> mUrlList;

        public BannerAdapter(Context context, List<String> urlList) {
            mContext = context;
            mUrlList = urlList;
        }

        public void setData(List<String> urlList) {
            mUrlList = urlList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as no pages.
            return mUrlList == null ? 0 : mUrlList.size();
        }

        @Override
        public boolean isViewFromObject(final View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // match and destroyItem can remove the key as a view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(imageView);

            // Every URL is requested at IMAGE_WIDTH × IMAGE_HEIGHT and loaded through
            // loadCenterCrop, with img_default_banner for both drawable arguments.
            String imageUrl = CydetecImageLoader.getImageUrl(mUrlList.get(position), IMAGE_WIDTH, IMAGE_HEIGHT);
            CydetecImageLoader.loadCenterCrop(mContext, imageUrl, R.drawable.img_default_banner, R.drawable.img_default_banner, imageView);

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When AnalyticsEventsBridge.onViewClick returns 1, the tap is consumed there
                    // and the listener is not called. The position passed on is the one this page
                    // was created for.
                    if (1 != AnalyticsEventsBridge.onViewClick(view, this)) {
                        if (mListener != null) {
                            mListener.onBannerItemClick(position);
                        }
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Implemented by the host to learn which banner index was tapped.
     */
    public interface OnBannerClickListener {
        void onBannerItemClick(int position);
    }
}
