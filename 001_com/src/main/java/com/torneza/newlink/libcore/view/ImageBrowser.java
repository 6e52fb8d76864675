/*
 * Wraps a MyViewPager with a row of PointView dots. In loop mode it maps the pager's large raw
 * positions onto page indexes 0 to size - 1. setPagerAdapter must run first with the adapter and
 * its page count, since every index method divides by size and the dots are built there. Page
 * events are forwarded to the optional outside listener, and onPageSelected passes on the reduced
 * index after the dots are updated.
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
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private PointView[] points;
    /**
     * Count of logical pages. It stays zero until setPagerAdapter is given a non-null adapter and
     * a positive size.
     */
    private int size;
    /**
     * Looping applies only with more than one page; otherwise pager positions are used directly.
     */
    private boolean mLoopAble = true;

    public ImageBrowser(Context context) {
        super(context);
        init();
    }

    public ImageBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageBrowser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_image_browser, this);
        pager = (MyViewPager) findViewById(R.id.pager);
        viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
    }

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
        // The raw pager position reduced modulo size: in loop mode, position 1073741825 with 4
        // pages is index 1.
        return pager.getCurrentItem() % size;
    }

    public int getPagerIndex() {
        // Gives the same result as getCurrentItem.
        return pager.getCurrentItem() % size;
    }

    public void setCurrentItem(int pos) {
        // Indexes past the last page are ignored. The check reads size, so it needs
        // setPagerAdapter first.
        if (pos > size - 1){
            return;
        }

        if (mLoopAble && size > 1) {
            // Moves by the difference between the target and the current index, one page per call
            // and without animation. At raw 1073741821 with 4 pages (index 1), a target of 3 gives
            // diff 2 and steps to 1073741822 and then 1073741823, whose index is 3.
            int cur = pager.getCurrentItem();
            int mod = cur % size;
            int diff = pos - mod;
            if (diff < 0) {
                for (int i = -1; i >= diff; i--) {
                    pager.setCurrentItem(cur + i, false);
                }
            } else if (diff > 0) {
                for (int i = 1; i <= diff; i++) {
                    pager.setCurrentItem(cur + i, false);
                }
            }
        } else {
            // Without looping, the pager position is the index itself.
            pager.setCurrentItem(pos, false);
        }
    }

    public void setPagerAdapter(PagerAdapter adapter, int size) {
        // size is stored only with an adapter it belongs to, so the pages and points set up
        // earlier keep theirs.
        if (adapter != null && size > 0) {
            this.size = size;
            viewGroup.removeAllViews();
            points = new PointView[size];
            // Each dot's selected state comes from getCurrentItem(), which is read with the new
            // size before the new adapter is set.
            for (int i = 0; i < size; i++) {
                PointView v = new PointView(getContext());
                points[i] = v;
                if (i == getCurrentItem()) {
                    points[i].setSelected(true);
                } else {
                    points[i].setSelected(false);
                }
                viewGroup.addView(points[i]);
            }

            pager.setAdapter(adapter);
            // This view becomes the pager's listener and passes events on to onPageChangeListener.
            pager.setOnPageChangeListener(this);

            int item = 0;
            if (mLoopAble && size > 1) {
                // The start position is 1073741823 rounded down to a multiple of size, so it
                // reduces to index 0: with 4 pages it is 1073741820, and with 3 it is 1073741823
                // itself.
                item = 1073741823 - 1073741823 % size;
            }
            pager.setCurrentItem(item);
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
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The raw position is reduced so that both the dots and the outside listener see 0 to size
        // - 1.
        int npos = position % size;
        switchToPoint(npos);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(npos);
        }
    }

    private void switchToPoint(int pos) {
        for (int i = 0; i < size; i++) {
            if (i == pos) {
                points[i].setSelected(true);
            } else {
                points[i].setSelected(false);
            }
        }
    }

    public void setPointsVisible(boolean visible) {
        if (visible) {
            viewGroup.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the dot row's space in the layout.
            viewGroup.setVisibility(View.INVISIBLE);
        }
    }

}
