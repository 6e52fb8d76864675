/*
 * Shows a swipeable, looping gallery of image URLs with a "current/total" counter and an optional
 * valuation label. setData stores the list, builds a fresh Adapter and jumps to a page in the
 * middle. The inner ViewPager listener is registered only while the view is attached; it maps each
 * pager position back to an item index with modulo and forwards that index to every registered
 * OnPageChangeListener. The click and inflate callbacks live on the Adapter, so they must be set
 * after setData, and they are dropped whenever setData builds a new one. In the layout editor init
 * never runs, so none of this is set up.
 */
package com.cydetec.alliance.business.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.business.BusinessType;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HouseDetailViewPager extends RelativeLayout {
    private ViewPager viewPager;
    private TextView textView;
    private TextView mTvValuation;
    private List<String> items;
    private Adapter adapter;
    /**
     * Copy-on-write list, so a listener may add or remove listeners while onPageSelected loops
     * over them without a ConcurrentModificationException.
     */
    private List<OnPageChangeListener> pageChangeListeners = new CopyOnWriteArrayList<>();
    private ImageView mDefaultIv;

    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        // Per-listener flag that is never reset, so the forced selection below happens at most
        // once for this view's lifetime.
        boolean first = true;

        @Override
        public void onPageScrolled(int i, float v, int i1) {
            // The first callback with zero offset and zero pixels, which is what a settled page
            // reports, is treated as a selection of that page so listeners and the counter get the
            // starting index; later changes rely on onPageSelected alone.
            if (first && v == 0 && i1 == 0) {
                onPageSelected(i);
                //首次加载时，只调用第一次
                first = false;
            }
        }

        @Override
        public void onPageSelected(int i) {
            // Pager positions run far past the list size, and modulo folds them back: with 4
            // items, position 203 gives index 3 and the text "4/4".
            int index = i % items.size();
            for (OnPageChangeListener listener : pageChangeListeners) {
                listener.onPageSelected(index);
            }
            textView.setText((index + 1) + "/" + items.size());
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    public HouseDetailViewPager(Context context) {
        super(context);
        if (!isInEditMode()) {
            init();
        }
    }

    public HouseDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    public HouseDetailViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init();
        }
    }

    private void init() {
        // Inflates with attachToRoot true, so the pager, counter and valuation views become
        // children of this layout and the lookups below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.business_house_source_detail_pager, this, true);

        viewPager = (ViewPager) findViewById(R.id.house_source_detail_viewpager);
        textView = (TextView) findViewById(R.id.house_source_detail_count_tv);
        mTvValuation = (TextView) findViewById(R.id.house_source_detail_valuation_tv);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Adding here and removing in onDetachedFromWindow keeps the listener registered once
            // per attach cycle.
            viewPager.addOnPageChangeListener(listener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (!isInEditMode()) {
            viewPager.removeOnPageChangeListener(listener);
        }
    }

    /**
     * Null or empty items hide the counter and give an adapter with zero pages; the previous
     * adapter and its callbacks are replaced on every call.
     */
    public void setData(List<String> items, String valuation, BusinessType type) {
        boolean empty = items == null || items.size() == 0;
        this.items = items;
        textView.setVisibility(empty ? View.GONE : View.VISIBLE);
        adapter = new Adapter(getContext(), items);
        viewPager.setAdapter(adapter);
        if (!empty) {
            //乘以50，保证一开始可以向前和向后滑多有的图片
            viewPager.setCurrentItem(items.size() * 50);
            textView.setText("1/" + items.size());
        }
        // The valuation label appears only for BusinessType.CHUSHOU with a non-empty valuation,
        // formatted into a string resource; every other case hides it.
        if (BusinessType.CHUSHOU == type && !TextUtils.isEmpty(valuation)) {
            mTvValuation.setVisibility(View.VISIBLE);
            mTvValuation.setText(String.format(UIUtils.getString(R.string.business_detail_valuation), valuation));
        } else {
            mTvValuation.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards to the current adapter, which exists only after setData has run.
     */
    public void setClickCallback(ClickCallback callback){
        adapter.setClickCallback(callback);
    }

    public void setInflateViewCallback(InflateViewCallback callback){
        adapter.setInflateViewCallback(callback);
    }

    public void addChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public void removeChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    public void clearChangeListener() {
        pageChangeListeners.clear();
    }

    public interface OnPageChangeListener {
        public void onPageSelected(int position);
    }

    private static class Adapter extends PagerAdapter {
        private Context context;
        private List<String> items;

        public Adapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // Zero pages for no data, one fixed page for a single image so it cannot scroll,
            // otherwise Integer.MAX_VALUE / 2 pages so the list appears endless in both
            // directions.
            return (items == null || items.size() == 0) ? 0 : ( items.size() == 1 ? 1 : Integer.MAX_VALUE / 2);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The object returned by instantiateItem is the page view itself, so identity is the
            // whole test.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = this.context;

            RelativeLayout relativeLayout = new RelativeLayout(context);

            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each page is built fresh for its position; the folded index picks the image, and the
            // same index is what clicks and the inflate callback receive.
            final int realPosition = position % items.size();
            String image = items.get(realPosition);
            // The same default drawable is passed in both slots, and the image is center-cropped
            // into the view.
            ImageUtil.loadCenterCrop(context, image, R.drawable.img_default, R.drawable.img_default, imageView);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(imageView, params);

            relativeLayout.setClickable(true);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1 the click stops here and the callback is
                    // not called.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (clickCallback != null) {
                        clickCallback.onClick(realPosition);
                    }
                }
            });

            // Lets the caller add its own views over the image in this page's layout before the
            // page is added to the pager.
            if (inflateViewCallback != null){
                inflateViewCallback.onInflate(relativeLayout, realPosition);
            }

            container.addView(relativeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return relativeLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem; pages are never reused.
            container.removeView((View) object);
        }

        private ClickCallback clickCallback;

        void setClickCallback(ClickCallback clickCallback) {
            this.clickCallback = clickCallback;
        }

        private InflateViewCallback inflateViewCallback;
        void setInflateViewCallback(InflateViewCallback inflateViewCallback) {
            this.inflateViewCallback = inflateViewCallback;
        }
    }

    public interface ClickCallback{
        void onClick(int position);
    }

    public interface InflateViewCallback{
        void onInflate(ViewGroup container,int position);
    }

}
