/*
 * Image pager with one indicator dot per page. Looping works by starting the pager at a huge
 * position and reducing every position modulo size. setPagerAdapter stores size, builds the dots,
 * sets the adapter and registers this view as the page listener. onPageSelected then turns the
 * pager position into a real index, moves the dot and forwards the index to the outside listener.
 * Everything that reads size divides by it, so it must be called first.
 */
package com.torneza.newlink.libcore.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torneza.newlink.libcore.R;

public class ImageBrowser extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private MyViewPager pager;
    private ViewGroup viewGroup;
    private PointView[] points;
    /**
     * Count of real pages. It stays 0 until setPagerAdapter, and each % size before then throws
     * ArithmeticException.
     */
    private int size;
    private boolean mLoopAble = true;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public ImageBrowser(Context context) {
        super(context);
        init();
    }

    public ImageBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_image_browser, this);
        pager = (MyViewPager) findViewById(R.id.pager);
        viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
    }

    /**
     * 是否循环轮播，需要在初始化前设置
     *
     * @param loopAble true:循环 false:不循环
     */
    public void setLoopAble(boolean loopAble) {
        mLoopAble = loopAble;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setPagerIndex(int index) {
        setCurrentItem(index);
    }

    public int getCurrentItem() {
        // With size 3 and pager position 1073741823, this gives 1073741823 % 3 = 0.
        return pager.getCurrentItem() % size;
    }

    public int getPagerIndex() {
        return pager.getCurrentItem() % size;
    }

    public void setCurrentItem(int item) {
        // Items above size - 1 are ignored; negative values are not checked.
        if (item > size - 1) {
            return;
        }
        if (mLoopAble && size > 1) {
            //需要循环
            int currentIndex = pager.getCurrentItem();
            // The pager steps one page at a time without animation from its current virtual
            // position. With size 3, current 1073741823 (real 0) and item 2, subIndex is 2, so it
            // moves to +1 and then +2.
            int subIndex = item - currentIndex % size;
            if (subIndex < 0) {
                for (int i = -1; i >= subIndex; i--) {
                    pager.setCurrentItem(currentIndex + i, false);
                }
            } else if (subIndex > 0) {
                for (int i = 1; i <= subIndex; i++) {
                    pager.setCurrentItem(currentIndex + i, false);
                }
            }
        } else {
            pager.setCurrentItem(item, false);
        }
    }

    /**
     * setLoopAble must be called before this. A null adapter or size 0 changes nothing: the old
     * pages, dots and size stay in place.
     */
    public void setPagerAdapter(PagerAdapter adapter, int size) {
        if (adapter != null && size > 0) {
            this.size = size;
            viewGroup.removeAllViews();
            points = new PointView[size];
            for (int i = 0; i < size; i++) {
                points[i] = new PointView(getContext());
                // The selected dot comes from the pager's position before the new adapter is set.
                if (i == getCurrentItem()) {
                    points[i].setSelected(true);
                } else {
                    points[i].setSelected(false);
                }
                viewGroup.addView(points[i]);
            }

            pager.setAdapter(adapter);
            pager.setOnPageChangeListener(this);
            int startItem = 0;
            if (mLoopAble && size > 1) {
                // The largest multiple of size not above MAX_VALUE / 2 starts on real page 0 with
                // room to scroll both ways. For size 5: 1073741823 % 5 = 3, so it starts at
                // 1073741820.
                int divide = Integer.MAX_VALUE / 2;
                startItem = divide - divide % size;
            }
            pager.setCurrentItem(startItem);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Unlike onPageSelected, the raw virtual position is passed on here.
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The outside listener and the dots get the real index, not the virtual pager position.
        position = position % size;
        switchToPoint(position);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    private void switchToPoint(int index) {
        for (int i = 0; i < size; i++) {
            if (i == index) {
                points[i].setSelected(true);
            } else {
                points[i].setSelected(false);
            }
        }
    }

    public void setPointsVisible(boolean visibility) {
        if (visibility) {
            viewGroup.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the dots' space in the layout, where GONE would drop it.
            viewGroup.setVisibility(INVISIBLE);
        }
    }
}
