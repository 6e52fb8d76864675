/*
 * Shows pages in a view pager from the inflated layout, with an optional row of point views under
 * it. Each raw pager position is folded modulo the page count, so listeners, the points and
 * getPagerIndex all see an index from 0 to size-1. The view registers itself as the pager's
 * page-change listener while attached. It then forwards each callback, with the folded index,
 * first to the single deprecated listener and then to the listener list in insertion order.
 * setPagerAdapter must be called before setPagerIndex.
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cydetec.common.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 带有分页点的图片浏览组件。
 */
public class ImageBrowser extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private static final String TAG = "ImageBrowser";

    /**
     * Looked up in init from the inflated layout; MyViewPager is cast directly, so the layout must
     * declare that type under this id.
     */
    private MyViewPager mMyViewPager;
    private ViewGroup mContainer;
    private PageViewPointView[] mPointViews;
    private PagerAdapter mPagerAdapter;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private List<ViewPager.OnPageChangeListener> mOnPageChangeListeners;
    /**
     * Folded index shared by the callbacks and getPagerIndex; -1 until the first callback arrives,
     * and whenever mSize is 0.
     */
    private int mVirtualPosition = -1;
    /**
     * Page count given to setPagerAdapter, used as the modulus when folding raw positions.
     */
    private int mSize;
    /**
     * One-time flag; it is never reset, so a later setPagerAdapter does not repeat the simulated
     * selection.
     */
    private boolean mIsFirst = true;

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
        // Inflating with this as root attaches the layout's children here, so both lookups below
        // depend on the ids in that layout.
        inflate(getContext(), R.layout.common_ui_image_browser_layout, this);
        mMyViewPager = (MyViewPager) findViewById(R.id.vp_image_browser);
        mContainer = (ViewGroup) findViewById(R.id.ll_image_browser);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal on detach, so forwarded callbacks and point updates happen only
        // while the view is attached.
        mMyViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mMyViewPager.removeOnPageChangeListener(this);
    }

    /**
     * 不推荐使用,使用{@link #addOnPageChangeListener(ViewPager.OnPageChangeListener)}
     * @param listener
     */
    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The list is created lazily; duplicates are allowed, so a listener added twice is called
        // twice per event.
        if (mOnPageChangeListeners == null) {
            mOnPageChangeListeners = new ArrayList<>();
        }
        mOnPageChangeListeners.add(listener);
    }

    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (mOnPageChangeListeners != null) {
            // List.remove(Object) drops only the first occurrence of a listener added more than
            // once.
            mOnPageChangeListeners.remove(listener);
        }
    }

    /**
     * 清空监听器
     */
    public void clearOnPageChangeListeners() {
        if (mOnPageChangeListeners != null) {
            mOnPageChangeListeners.clear();
        }
    }

    /**
     * Set the current page of this viewpager, this method has no scrolling animation.
     *
     * @param item
     */
    public void setPagerIndex(int item) {
        setPagerIndex(item, false);
    }

    /**
     * Set the current page of this viewpager.
     *
     * @param item
     * @param smoothScroll
     */
    public void setPagerIndex(int item, boolean smoothScroll) {
        if (mPagerAdapter == null) {
            throw new IllegalStateException("you must call setAdapter() first");
        }
        // item is a raw pager position, not a folded index; getPagerIndex returns the folded value
        // once a callback arrives.
        mMyViewPager.setCurrentItem(item, smoothScroll);
    }

    public int getPagerIndex() {
        return mVirtualPosition;
    }

    /**
     * Add an adapter to view pager.
     *
     * @param adapter
     */
    public void setPagerAdapter(PagerAdapter adapter, int size, boolean showPoint) {
        if (adapter == null) {
            throw new NullPointerException("adapter == null");
        }
        // A size of 0 is accepted: the folded index then stays -1 and no points are created.
        if (size < 0) {
            throw new IllegalArgumentException(String.format(Locale.US, "size \"%s\" must not be less than zero", size));
        }
        mPagerAdapter = adapter;
        mSize = size;
        // When showPoint is false, the points and mPointViews from an earlier call are left
        // unchanged.
        if(showPoint) {
            mContainer.removeAllViews();
            // One point per logical page, so the array length equals size.
            mPointViews = new PageViewPointView[size];
            for (int i = 0; i < size; i++) {//添加浏览小点
                mPointViews[i] = new PageViewPointView(getContext());
                mContainer.addView(mPointViews[i]);
            }
        }
        mMyViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example: size 3, raw position 7 gives 7 % 3 = 1, so listeners receive 1 and point 1 is
        // marked on selection.
        mVirtualPosition = mSize > 0 ? position % mSize : -1;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(mVirtualPosition, positionOffset, positionOffsetPixels);
        }
        if (mOnPageChangeListeners != null) {
            int size = mOnPageChangeListeners.size();
            for (int i = 0; i < size; i++) {
                ViewPager.OnPageChangeListener listener = mOnPageChangeListeners.get(i);
                if (listener != null) {
                    listener.onPageScrolled(mVirtualPosition, positionOffset, positionOffsetPixels);
                }
            }
        }
        // The first scroll callback stands in for a selection event for the starting page, so the
        // points get their initial state.
        if(mIsFirst) {
            //首次滚动时模拟触发一次onPageSelected，以同步小点状态。
            onPageSelected(position);
            mIsFirst = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        mVirtualPosition = mSize > 0 ? position % mSize : -1;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(mVirtualPosition);
        }
        if (mOnPageChangeListeners != null) {
            int size = mOnPageChangeListeners.size();
            for (int i = 0; i < size; i++) {
                ViewPager.OnPageChangeListener listener = mOnPageChangeListeners.get(i);
                if (listener != null) {
                    listener.onPageSelected(mVirtualPosition);
                }
            }
        }
        // No points exist unless setPagerAdapter was called with showPoint true and a size above
        // 0.
        if (mPointViews == null || mPointViews.length == 0) {
            return;
        }
        // At most one point is selected: the one at the folded index.
        for (int i = 0; i < mPointViews.length; i++) {
            // When mVirtualPosition is -1, no point is selected.
            mPointViews[i].setSelected(i == mVirtualPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The deprecated single listener is notified before the list, matching the order of the
        // other two callbacks.
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
        if (mOnPageChangeListeners != null) {
            int size = mOnPageChangeListeners.size();
            for (int i = 0; i < size; i++) {
                ViewPager.OnPageChangeListener listener = mOnPageChangeListeners.get(i);
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        }
    }

    /**
     * Show or hide the page points.
     *
     * @param isVisible
     */
    public void setPointsVisible(boolean isVisible) {
        // INVISIBLE keeps the points' space in the layout, unlike GONE, so the pager does not
        // shift when they are hidden.
        mContainer.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }
}
