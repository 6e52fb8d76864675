/*
 * Builds a horizontal row of tabs inside an inflated container and tracks the highlighted one by
 * its child index, with -1 meaning none. Tabs come from titles, string resources or views built by
 * the caller. A tap goes through onClick, which restyles the old and new tab and then notifies the
 * item-selected and dig listeners. setItemSelected does the same styling from code but notifies
 * only the dig listener. setupWithViewPager rebuilds the tabs from a pager's titles and links both
 * directions: a tap moves the pager, and a page change selects the matching tab.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class WhiteTabHost extends LinearLayout implements View.OnClickListener{

    public interface PostDigEventListener{
        void postDigEvent(int position);
    }

    public interface OnItemSelectedListener{
        void onItemSelected(int position);
    }

    public static final String TAG = "WhiteTabHost";

    private LinearLayout mTabsContainer;

    private OnItemSelectedListener mSelectedListener;

    /**
     * Child index in mTabsContainer of the highlighted tab, or -1 when none; removeTab and
     * removeAllTabs keep it in step with the children.
     */
    private int mSelectedIndex;

    /**
     * Left margin in pixels given to each tab after the first; it is 200 px when the attribute is
     * absent.
     */
    private int mMarginBetweenItems;
    private Drawable mTextBackground;

    private int mHostPaddingLeft;
    private int mHostPaddingRight;

    /**
     * Text size in pixels; 0, the default, keeps the size set in the tab layout.
     */
    private int mTextSize;

    private boolean mIsShowIndicator;
    private int mTextDefaultColor;
    private int mTextSelectedColor;
    /**
     * Layout inflated by addTab(String). It must contain a TextView with id text, and also a view
     * with id indicator when indicators are hidden, because addTab uses both without a null check.
     */
    private int mTabLayoutRes;

    LayoutInflater mLayoutInflater;

    private PostDigEventListener mPostDigEventListener;

    private ViewPager mViewPager;
    /**
     * Listener this host put on mViewPager, kept so that a later setupWithViewPager can detach it
     * before attaching a new one.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;



    public WhiteTabHost(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTextBackground = null;
        mHostPaddingLeft = 0;
        mHostPaddingRight = 0;
        mSelectedIndex = -1;

        // These attributes are read once here. Later changes to colors, margin or background go
        // through the setters, which affect only tabs added after the call.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.WhiteTabHost);
        mMarginBetweenItems = typedArray.getDimensionPixelSize(R.styleable.WhiteTabHost_margin_between,200);
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.WhiteTabHost_text_size,0);
        mIsShowIndicator = typedArray.getBoolean(R.styleable.WhiteTabHost_is_show_indicator,true);
        mTextDefaultColor = typedArray.getColor(R.styleable.WhiteTabHost_text_default_color,getResources().getColor(R.color.main_text_sub));
        mTextSelectedColor = typedArray.getColor(R.styleable.WhiteTabHost_text_selected_color,getResources().getColor(R.color.main_color));
        mTabLayoutRes = typedArray.getResourceId(R.styleable.WhiteTabHost_tab_layout,R.layout.white_tab_item);
        typedArray.recycle();

        inflate(context,R.layout.white_tab_host,this);

        mTabsContainer = (LinearLayout) findViewById(R.id.tabs_container);
        mLayoutInflater = LayoutInflater.from(context);

        if(mHostPaddingLeft!=0 || mHostPaddingRight!=0 ){
            mTabsContainer.setPadding( mHostPaddingLeft , 0 , mHostPaddingRight , 0);
        }
    }

    public void addTab(int stringResId){
        addTab(getResources().getString(stringResId));
    }

    public void addTab(String title){
        // The view is inflated with the container as parent but not attached, so it gets the
        // container's LinearLayout params, which addTab can edit as MarginLayoutParams before
        // adding it.
        View view = mLayoutInflater.inflate(mTabLayoutRes,mTabsContainer,false);

        TextView item = (TextView)view.findViewById(R.id.text);
        View indicator = view.findViewById(R.id.indicator);
        view.setOnClickListener(this);
        if ( mTextSize > 0){
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
        }

        if(!mIsShowIndicator){
            indicator.setVisibility(GONE);
        }

        // Each tab gets its own ColorStateList, which switches the text to the selected color
        // whenever setItemState marks the text selected.
        item.setTextColor(createColorStateList(mTextDefaultColor,mTextSelectedColor));
        item.setText(title);

        if(mTextBackground != null){
            item.setBackground(mTextBackground);
        }

        // Only tabs after the first get the left margin, so the spacing falls between tabs: with a
        // 200 px margin and three tabs, the second and third each start 200 px after the tab
        // before them.
        if (mTabsContainer.getChildCount() > 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = mMarginBetweenItems;
        }
        mTabsContainer.addView(view);
    }

    /**
     * Adds a tab view built by the caller. When it is not the first tab, it must already carry
     * MarginLayoutParams, because they are cast and edited here. setItemState later looks up the
     * ids text, indicator and drawable inside it and skips any that are missing.
     */
    public void addTab(View view) {
        view.setOnClickListener(this);
        if ( mTabsContainer.getChildCount() > 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = mMarginBetweenItems;
        }
        mTabsContainer.addView(view);
    }

    public void setItemSelectedListener(OnItemSelectedListener listener){
        mSelectedListener =listener;
    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1, the tap is dropped and the selection does not
        // change.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }

        int index = mTabsContainer.indexOfChild(view);

        // Tapping the tab that is already selected does nothing, so the listeners fire only on a
        // real change.
        if(index == mSelectedIndex){
            return;
        }

        setItemState(view,true);
        view.setSelected(true);

        // -1 means nothing was selected before, so there is no old tab to restyle.
        if(mSelectedIndex >= 0){
            View child = mTabsContainer.getChildAt(mSelectedIndex);
            setItemState(child,false);
        }

        mSelectedIndex = index;

        if(mSelectedListener!=null){
            mSelectedListener.onItemSelected(index);
        }

        if (mPostDigEventListener != null) {
            mPostDigEventListener.postDigEvent(index);
        }
    }

    /**
     * Selects a tab from code, for example from the pager. Unlike onClick it does not call
     * mSelectedListener, which after setupWithViewPager would move the pager again. An
     * out-of-range position is reported through ExceptionUtil and leaves the selection unchanged.
     */
    public void setItemSelected(int position){
        if(mSelectedIndex == position){
            return;
        }

        View view = mTabsContainer.getChildAt(position);
        if(view == null){
            ExceptionUtil.handException(TAG,"position:" + position + "is not exist, total count is "+mTabsContainer.getChildCount());
            return;
        }

        if(mSelectedIndex >= 0){
            View child = mTabsContainer.getChildAt(mSelectedIndex);
            setItemState(child,false);
        }

        setItemState(view,true);

        mSelectedIndex = position;

        if (mPostDigEventListener != null) {
            mPostDigEventListener.postDigEvent(position);
        }
    }

    /**
     * Shifts the stored selection so it still points at the same tab. With tab 3 selected,
     * removing tab 1 leaves the selection at index 2; removing the selected tab itself clears it
     * to -1.
     */
    public void removeTab(int position){
        if(position >= 0 && position < mTabsContainer.getChildCount()){
            if(mSelectedIndex == position){
                mSelectedIndex = -1;
            }else if(mSelectedIndex > position){
                mSelectedIndex --;
            }
            mTabsContainer.removeViewAt(position);
        }else{
            ExceptionUtil.handException(TAG,"removeTab with a invalid position " + position);
        }
    }

    public void removeAllTabs(){
        mSelectedIndex = -1;
        mTabsContainer.removeAllViews();
    }

    /**
     * Requires an adapter on the pager and a non-null title for every page, since each title is
     * converted with toString.
     */
    public void setupWithViewPager(@NonNull final ViewPager viewPager){
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if(pagerAdapter==null){
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        // Clearing also resets the selection to -1, which lets the check at the end pick the tab
        // for the pager's current page.
        removeAllTabs();
        for(int i = 0; i< pagerAdapter.getCount();i++){
            CharSequence title = pagerAdapter.getPageTitle(i);
            addTab(title.toString());
        }
        ViewPager.OnPageChangeListener viewPagerListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //DO NOTHING
            }

            @Override
            public void onPageSelected(int position) {
                WhiteTabHost.this.setItemSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //DO NOTHING
            }
        };
        // Detaching the previous pager's listener stops repeated calls from leaving old pagers
        // still driving this host.
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        mPageChangeListener = viewPagerListener;
        viewPager.addOnPageChangeListener(viewPagerListener);

        OnItemSelectedListener tabItemSelectedListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                viewPager.setCurrentItem(position);
            }
        };
        // This replaces any listener set earlier through setItemSelectedListener.
        setItemSelectedListener(tabItemSelectedListener);

        if(mTabsContainer!= null
                && mTabsContainer.getChildCount() > 0
                && mSelectedIndex != viewPager.getCurrentItem()){
            //如果WhiteTabHost有Tab，且当前选中的项不等于viewPager当前页序号，则选择viewPager当前页的Tab
            setItemSelected(viewPager.getCurrentItem());
        }
    }

    /**
     * Applies the selected styling to whichever of the text, indicator and drawable the tab has.
     * An indicator hidden with GONE stays hidden, and an unselected indicator becomes INVISIBLE,
     * so it keeps its space in the layout.
     */
    private static void setItemState(View item,boolean isSelected){
        TextView text = (TextView) item.findViewById(R.id.text);
        View indicator = item.findViewById(R.id.indicator);
        ImageView drawable = (ImageView)item.findViewById(R.id.drawable);

        if(text!=null){
            text.setSelected(isSelected);
        }

        if( indicator!=null && indicator.getVisibility()!=View.GONE){
            indicator.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }

        if(drawable != null ){
            drawable.setSelected(isSelected);
        }
    }

    private ColorStateList createColorStateList(int defaultColor, int selectedColor) {
        final int[][] states = new int[2][];
        final int[] colors = new int[2];

        // Order matters here: a ColorStateList uses the first state set that matches, and the
        // empty set matches every state, so the selected entry must come first.
        states[0] = SELECTED_STATE_SET;
        colors[0] = selectedColor;

        states[1] = EMPTY_STATE_SET;
        colors[1] = defaultColor;

        return new ColorStateList(states, colors);
    }

    /**
     * Only addTab(String) reads these colors, so tabs already added keep the colors they had.
     */
    public void setTabTextColors(int textDefaultColor,int textSelectedColor){
        mTextDefaultColor = textDefaultColor;
        mTextSelectedColor = textSelectedColor;
    }

    /**
     * Only tabs added after this call get the new margin.
     */
    public void setMarginBetween(@Px int margin){
        mMarginBetweenItems = margin;
    }

    /**
     * Only tabs added after this call get the new background.
     */
    public void setTextBackground(Drawable drawable){
        mTextBackground = drawable;
    }

    /**
     * Unlike the other setters, this applies to the container at once, with no top or bottom
     * padding.
     */
    public void setHostPadding(@Px int left, @Px int right) {
        mHostPaddingLeft = left;
        mHostPaddingRight = right;
        mTabsContainer.setPadding( mHostPaddingLeft , 0 , mHostPaddingRight , 0);
    }

    public void updateTabTextByPosition(int position, String text){
        // The position must exist and its tab must hold a view with id text, because getChildAt
        // returns null for an index out of range.
        TextView item = (TextView)mTabsContainer.getChildAt(position).findViewById(R.id.text);
        item.setText(text);
    }

    /**
     * Returns null for a position outside the current tabs.
     */
    public View getTabHostChildView(int position){
        return mTabsContainer.getChildAt(position);
    }

    public void setPostDigEventListener(PostDigEventListener postDigEventListener) {
        this.mPostDigEventListener = postDigEventListener;
    }
}
