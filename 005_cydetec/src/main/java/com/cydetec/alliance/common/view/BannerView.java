/*
 * Shows image banners loaded from URLs in a CycleViewPager, with a row of dot indicators that
 * tracks the selected page. setBannerUrl passes the URLs to the inner adapter and rebuilds one dot
 * per URL. The page-change listener then moves the selected dot and reports each newly shown page.
 * Auto-play runs on a Handler: a task that reposts itself advances one page every mDelayTime
 * milliseconds and wraps back to the first page. Image clicks go to the click listener unless the
 * analytics bridge consumes them, and clear drops the listeners and any pending tasks.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {
    private static final int IMAGE_WIDTH = 1080;     //图片宽度
    private static final int IMAGE_HEIGHT = 273;     //图片高度

    /**
     * Holds one dot per URL, indexed like the pages. onPageSelected indexes into this list, so it
     * must be rebuilt whenever the page count changes.
     */
    private List<View> mPointList = new ArrayList<>();
    /**
     * Page whose dot is currently marked selected.
     */
    private int mSelectedItem = 0;
    private boolean mIsAutoPlay = true;   //是否自动播放
    private int mDelayTime = 5000;        //自动滚动的时间间隔
    private int mCurrentItem;

    private CycleViewPager mCycleViewPager;
    private LinearLayout mPointContainer;
    private BannerAdapter mBannerAdapter;

    private Handler mHandler = new Handler();

    private OnBannerClickListener mListener;
    private OnBannerShowListener mShowListener;

    /**
     * Each run starts from the pager's actual current page, so manual swipes are kept, and then
     * reposts itself. With 3 pages the order is 0, 1, 2, 0. When mIsAutoPlay is false the task
     * neither moves the page nor reposts, which ends the loop.
     */
    private Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mIsAutoPlay) {
                mCurrentItem = mCycleViewPager.getCurrentItem();
                mCurrentItem++;
                if (mCurrentItem >= mBannerAdapter.getCount()) {
                    mCurrentItem = 0;
                }

                mCycleViewPager.setCurrentItem(mCurrentItem);
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.banner_view_layout, this);
        mCycleViewPager = (CycleViewPager) view.findViewById(R.id.viewpager);
        mPointContainer = (LinearLayout)view.findViewById(R.id.point_container);
        // Starts with no URLs, so the pager has zero pages until setBannerUrl is called.
        mBannerAdapter = new BannerAdapter(context, null);

        mCycleViewPager.setAdapter(mBannerAdapter);
        mCycleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the same page again is ignored, so the show listener fires once per
                // change of page.
                if (position != mSelectedItem) {
                    mPointList.get(mSelectedItem).setSelected(false);
                    mPointList.get(position).setSelected(true);
                    mSelectedItem = position;
                    if (mShowListener != null) {
                        mShowListener.onBannerItemShow(position);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Queues the first advance as soon as the view is built, before any URLs are set. With
        // zero pages the index wraps from 1 to 0, so the task just selects page 0.
        autoplay();
    }

    public void setBannerUrl(List<String> urls) {
        mBannerAdapter.setData(urls);
        // Old dots are discarded and selection goes back to the first dot. urls must be non-null,
        // because its size drives the loop.
        mPointContainer.removeAllViews();
        mPointList.clear();
        mSelectedItem = 0;

        for (int i = 0; i < urls.size(); i ++) {
            View pointView = new View(getContext());
            int pointSize = UIUtils.dip2px(getContext(), 6.f);
            LinearLayout.LayoutParams point_params = new LinearLayout.LayoutParams
                    (pointSize, pointSize);
            // Puts a 6dp gap between dots, with none before the first.
            if (i > 0) {
                point_params.leftMargin = UIUtils.dip2px(getContext(), 6.f);
            }
            pointView.setBackgroundResource(R.drawable.banner_point);
            pointView.setLayoutParams(point_params);
            pointView.setSelected(i == mSelectedItem);
            mPointContainer.addView(pointView);
            mPointList.add(pointView);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        mIsAutoPlay = autoPlay;
        if (mIsAutoPlay) {
            autoplay();
        } else {
            // Clears pending work, then posts one task. Because the flag is now false, that run
            // neither moves the page nor reposts.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(mAutoPlayTask, mDelayTime);
        }
    }

    public void autoplay() {
        if (mIsAutoPlay) {
            // Removing everything queued on this Handler first keeps only one auto-play task alive
            // and restarts its full delay.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(mAutoPlayTask, mDelayTime);
        }
    }

    public void stopPlay() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setOnItemClickListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    public void setOnItemShowListener(OnBannerShowListener showListener) {
        mShowListener = showListener;
    }

    public interface OnBannerClickListener {
        void onBannerItemClick(int pageIndex);
    }

    public interface OnBannerShowListener {
        void onBannerItemShow(int pageIndex);
    }

    // 清理引用
    public void clear() {
        // Drops the listeners, the dots and any queued tasks; the adapter and its URLs are left as
        // they are.
        if (mListener != null) {
            mListener = null;
        }

        if (mShowListener != null) {
            mShowListener = null;
        }

        if (mPointList != null) {
            mPointList.clear();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        private Context mContext;
        private List<String> mUrlList;

        public BannerAdapter(Context context, List<String> urlList) {
            mContext = context;
            mUrlList = urlList;
        }

        public void setData(List<String> urls) {
            mUrlList = urls;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mUrlList == null ? 0 : mUrlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, because instantiateItem returns the image view
            // itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            RoundImageView imageView = new RoundImageView(mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            container.addView(imageView);

            // bg_default_banner is passed for both drawable arguments of the loader.
            ImageUtil.loadWithoutAnimation(mContext,
                    mUrlList.get(position),
                    R.drawable.bg_default_banner,
                    R.drawable.bg_default_banner,
                    imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the analytics bridge returns 1, the click stops here. Otherwise the
                    // position goes to whichever listener is set at the moment of the click.
                    if(1 == AnalyticsEventsBridge.onViewClick(view, this)){
                        return;
                    }
                    if (mListener != null) {
                        mListener.onBannerItemClick(position);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((View) object);
        }
    }
}
