package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** A pager of images with page dots. */
public class ImageBrowser extends FrameLayout {
    private final ViewPager mPager;
    private final LinearLayout mPoints;
    private ViewPager.OnPageChangeListener mOuterListener;

    public ImageBrowser(Context context) {
        this(context, null);
    }

    public ImageBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setId(generateViewId());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPoints = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(mPoints, lp);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
                if (mOuterListener != null) {
                    mOuterListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (mOuterListener != null) {
                    mOuterListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOuterListener != null) {
                    mOuterListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOuterListener = listener;
    }

    /** Shows the pages; showPoints adds one dot a page. */
    public void setPagerAdapter(PagerAdapter adapter, int count, boolean showPoints) {
        mPager.setAdapter(adapter);
        mPoints.removeAllViews();
        if (showPoints) {
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < count; i++) {
                PageViewPointView point = new PageViewPointView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(size / 2, 0, size / 2, size);
                mPoints.addView(point, lp);
            }
        }
        selectPoint(mPager.getCurrentItem());
    }

    public void setPagerIndex(int index) {
        mPager.setCurrentItem(index, false);
        selectPoint(index);
    }

    public int getPagerIndex() {
        return mPager.getCurrentItem();
    }

    public void setPointsVisible(boolean visible) {
        mPoints.setVisibility(visible ? VISIBLE : GONE);
    }

    private void selectPoint(int index) {
        for (int i = 0; i < mPoints.getChildCount(); i++) {
            mPoints.getChildAt(i).setSelected(i == index);
        }
    }
}
