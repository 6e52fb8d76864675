/*
 * Shows pages in a ViewPager together with a row of PointView dots, one per page, and keeps the
 * selected dot matching the current page. In cycle mode the pager starts far from item 0, and each
 * selected position is folded back with a modulo, so index stays in the range 0 to size - 1. The
 * browser sets itself as the pager's change listener and forwards every callback to the optional
 * outside listener, passing the folded index on selection.
 */
package com.cydetec.alliance.common.view.image;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.view.PointView;

public class ImageBrowser extends RelativeLayout implements ViewPager.OnPageChangeListener{
    private ViewPager pager;
    private PointView points[];
    private ViewGroup viewGroup;
    /**
     * Logical page from 0 to size - 1; a value set before setPagerAdapter decides which dot and
     * page are shown first.
     */
    private int index;
    private int size;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean isCycle = true;    //是否无限轮播，默认true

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
        pager = (ViewPager) findViewById(R.id.pager);
        viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public void setIsCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    /**
     * Before an adapter is set, size is 0, so only the index is stored, and setPagerAdapter
     * applies it later.
     */
    public void setPagerIndex(int index) {
        this.index = index;
        if (this.size > 1) {
            pager.setCurrentItem(isCycle ? size * 10000 + this.index : this.index);
        }
    }

    public int getPagerIndex() {
        return index;
    }

    public void setPagerAdapter(PagerAdapter adapter, int size) {
        // size is stored only with an adapter it belongs to: the pager and dots set up earlier stay,
        // and onPageSelected keeps counting with their size.
        if (adapter == null || size <= 0) {
            return;
        }
        this.size = size;
        viewGroup.removeAllViews();
        this.points = new PointView[size];
        for (int i = 0; i < size; i++) {
            points[i] = new PointView(getContext());
            if (i == index) {
                points[i].setSelected(true);
            } else {
                points[i].setSelected(false);
            }
            viewGroup.addView(points[i]);
        }
        pager.setAdapter(adapter);
        // This replaces any listener already on the pager, so outside listeners must be registered
        // through setOnPageChangeListener.
        pager.setOnPageChangeListener(this);
        // With one page there is nothing to scroll to. In cycle mode the starting item leaves room
        // in both directions: size 3 and index 1 give item 30001.
        if (size > 1) {
            pager.setCurrentItem(isCycle ? size * 10000 + index : index);
        }
    }

    public void setPointsVisible(boolean visible) {
        // INVISIBLE keeps the dots' space in the layout.
        viewGroup.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(i, v, i1);
        }
    }

    @Override
    public void onPageSelected(int i) {
        // Folds a cycle position back to a page: with size 3, item 30002 gives index 2, and a
        // plain index stays the same. size is above 0 here, because this listener is only attached
        // after setPagerAdapter stores a positive size.
        index = i % size;

        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(index);
        }

        for (int j = 0; j < size; j++) {
            if (j == index) {
                points[j].setSelected(true);
            } else {
                points[j].setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(i);
        }
    }
}
