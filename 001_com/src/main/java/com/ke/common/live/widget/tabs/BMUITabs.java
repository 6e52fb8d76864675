/*
 * Builds a tab bar inside a FrameLayout: an inflated layout supplies a container and a
 * MagicIndicator, which is driven by a CommonNavigator whose adapter creates one
 * LottiePageTitleView per entry in mTabs plus a line or bitmap indicator. Setters store style
 * values in fields that the adapter reads when it builds title and indicator views, so a change
 * shows only after the next notifyDataSetChanged, which some setters trigger and others leave to a
 * later call. Selection goes through a bound ViewPager when one exists, or straight to the
 * indicator otherwise. Both tapping a tab and selectTabByIndex update mCurIndex and tell the
 * listener, with isClick separating the two. Red-dot positions are kept in a set that each title
 * checks as it is built.
 */
package com.ke.common.live.widget.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ke.common.live.R;
import com.ke.common.live.widget.tabs.core.BMUITabsInfo;
import com.ke.common.live.widget.tabs.core.CommonNavigator;
import com.ke.common.live.widget.tabs.core.CommonNavigatorAdapter;
import com.ke.common.live.widget.tabs.core.IPagerIndicator;
import com.ke.common.live.widget.tabs.core.IPagerTitleView;
import com.ke.common.live.widget.tabs.core.LinePagerIndicator;
import com.ke.common.live.widget.tabs.core.LottiePageTitleView;
import com.ke.common.live.widget.tabs.core.MagicIndicator;
import com.ke.common.live.widget.tabs.core.MarkHelper;
import com.ke.common.live.widget.tabs.core.ViewPagerHelper;
import com.ke.live.basic.utils.UIUtils;
import com.cydetec.ljlog.protocol.KeLog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BMUITabs extends FrameLayout {
    /* Type */
    public static final int TYPE_A1 = 0;
    public static final int TYPE_A2 = 1;
    public static final int TYPE_B1 = 2;
    public static final int TYPE_B2 = 3;
    /**
     * Value in dp, converted by UIUtils.getPixel in setType. For TYPE_A1 it becomes both side
     * paddings of the container.
     */
    private static final int DEFAULT_HORIZONTAL_PADDING = 24;
    /**
     * Image sizes are set only by initTypeA and initTypeB and are passed unconverted to every
     * title view. They stay 0 until setType has run.
     */
    private int mTabsNormalImgHeight;
    private int mTabsNormalImgWidth;
    private int mTabsSelectImgHeight;
    private int mTabsSelectImgWidth;

    /**
     * SOURCE retention means the check happens only at compile time. Any other int passed to
     * setType at runtime matches no case and changes nothing.
     */
    @IntDef({TYPE_A1, TYPE_A2, TYPE_B1, TYPE_B2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabType {
    }

    private MagicIndicator mIndicator;
    private CommonNavigator mNavigator;

    /* Style attrs */
    private int mNormalTextSize = 18; //dp
    /**
     * Raw sizes handed to each title view as they are. setType overwrites these defaults with
     * 16/16 for type A and 22/16 for type B.
     */
    private int mSelectedTextSize = 22; //dp
    private int mNormalTextColor = Color.BLACK;
    private int mSelectedTextColor = Color.BLACK;
    private int mGravity = Gravity.CENTER;
    /**
     * Chooses, in getIndicator, between a bitmap indicator sized by mIndicatorWidth and
     * mIndicatorHeight and a fixed 16x3 dp line.
     */
    private boolean isBitmapIndicator;//是否是位图
    private int mIndicatorColor = Color.BLACK;
    private int mIndicatorHeight = 10; //dp，仅在指示器为位图时使用
    private int mIndicatorWidth = 32; //dp，仅在指示器为位图时使用
    /**
     * Pixels, applied to both the left and right side of every title view.
     */
    private int mTextHorizontalPadding;
    private FrameLayout mContainerLayout;

    /* Listener */
    private OnTabsClickListener mOnTabsClickListener = null;

    /* Variable */
    private int mCurIndex = 0;  //当前选中的Tab位置
    private Context mContext;
    /**
     * Raw list whose entries are either String titles or BMUITabsInfo. Any other entry, or null,
     * renders as an empty title with no image.
     */
    private ArrayList mTabs;
    /**
     * Holds boxed Integer positions. Because it is a set, adding the same position twice keeps a
     * single dot.
     */
    private Set mRedPointPosition;

    /**
     * Used only when isBitmapIndicator is true and the resource resolves to a BitmapDrawable.
     */
    private int mIndicatorDrawableId = R.drawable.common_live_bmui_indicator_img_bg;

    /**
     * Non-null once bindViewPager has received a pager. It decides whether selection goes through
     * the pager or straight to the indicator.
     */
    private ViewPager mViewPager;

    public BMUITabs(Context context) {
        super(context);
        init(context, null);
    }

    public BMUITabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BMUITabs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The layout is inflated with attachToRoot true, so the findViewById calls that follow can
     * find its children. The adapter is attached to the navigator before the navigator is given to
     * the indicator.
     */
    private void init(Context context, AttributeSet attrs) {
        mTabs = new ArrayList();
        mRedPointPosition = new HashSet();
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.common_live_bmui_tabs_view_layout, this, true);
        mContainerLayout = findViewById(R.id.fl_container);
        mIndicator = findViewById(R.id.tabs_indicator);
        mNavigator = new CommonNavigator(mContext);
        FollowNavigatorAdapter mNavigatorAdapter = new FollowNavigatorAdapter();
        mNavigator.setAdapter(mNavigatorAdapter);
        mIndicator.setNavigator(mNavigator);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * 初始化A类样式
     */
    private void initTypeA() {
        // Type A uses 16 for both text sizes and 30x20 for both image states, so only the colors
        // tell a selected tab apart. These setters do not rebuild the views.
        setSelectedTextColor(ContextCompat.getColor(mContext, R.color.common_live_color_bmui_tab_select_text_color));
        setNormalTextColor(ContextCompat.getColor(mContext, R.color.common_live_color_bmui_tab_normal_text_color));
        setIndicatorColor(ContextCompat.getColor(mContext, R.color.common_live_color_bmui_tab_default_indicator_color));
        setSelectedTextSize(16);
        setNormalTextSize(16);
        setNormalImgWidth(30);
        setSelectImgWidth(30);
        setNormalImgHeight(20);
        setSelectImgHeight(20);
    }

    /**
     * Type B grows the selected state: text goes from 16 to 22 and the image from 30x20 to 35x25.
     * It also sets 15 dp text padding and 9 dp navigator side padding, converted to pixels.
     */
    private void initTypeB() {
        setSelectedTextColor(ContextCompat.getColor(mContext, R.color.common_live_color_bmui_tab_select_text_color));
        setNormalTextColor(ContextCompat.getColor(mContext, R.color.common_live_color_bmui_tab_normal_text_color));
        setIndicatorColor(ContextCompat.getColor(mContext, R.color.common_live_color_bmui_tab_default_indicator_color));
        setSelectedTextSize(22);
        setNormalTextSize(16);
        setTextHorizontalPadding(UIUtils.getPixel(15.0F));
        setIndicatorHorizontalPadding(UIUtils.getPixel(9.0F));
        setNormalImgWidth(30);
        setSelectImgWidth(35);
        setNormalImgHeight(20);
        setSelectImgHeight(25);

    }

    private void setNormalImgHeight(int height) {
        mTabsNormalImgHeight = height;
    }

    private void setNormalImgWidth(int width) {
        mTabsNormalImgWidth = width;
    }

    private void setSelectImgHeight(int height) {
        mTabsSelectImgHeight = height;
    }

    private void setSelectImgWidth(int width) {
        mTabsSelectImgWidth = width;
    }

    /**
     * Rebuilding the navigator's views is what makes the dot appear, because red dots are applied
     * only when a title is created.
     */
    public void addRedPoint(int position) {
        mRedPointPosition.add(position);
        mNavigator.notifyDataSetChanged();
    }

    /**
     * HashSet.addAll throws NullPointerException when positions is null.
     */
    public void addRedPoints(Set<Integer> positions) {
        mRedPointPosition.addAll(positions);
        mNavigator.notifyDataSetChanged();
    }

    /**
     * ViewPager绑定
     *
     * @param viewPager ViewPager页面
     */
    public void bindViewPager(ViewPager viewPager) {
        // A null pager is ignored, so any earlier binding stays in place.
        if (viewPager == null) {
            return;
        }
        mViewPager = viewPager;
        ViewPagerHelper.bind(mIndicator, viewPager);
    }

    @Override
    public void draw(Canvas canvas) {
        // MarkHelper draws after the children, so whatever it paints appears on top of the tabs.
        super.draw(canvas);
        MarkHelper.getInstance(mContext).draw(canvas);
    }

    public int getCurIndex() {
        return mCurIndex;
    }

    public void removeRedPoint(int position) {
        // The int is autoboxed and removed as an element, not as an index. Removing a position
        // that is not in the set changes nothing, but the views are still rebuilt.
        mRedPointPosition.remove(position);
        mNavigator.notifyDataSetChanged();
    }

    /**
     * 选中指定位置的Tab，已绑定ViewPager时通过ViewPager选中
     *
     * @param pos 指定选中的Tab位置
     */
    public void selectTabByIndex(int pos) {
        // Reports isClick false, unlike a tap. pos is not range-checked here. Without a pager, the
        // views are rebuilt so the new selection is drawn.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(pos);
        } else {
            mIndicator.onPageSelected(pos);
            mNavigator.notifyDataSetChanged();
        }
        mCurIndex = pos;
        if (mOnTabsClickListener != null) {
            mOnTabsClickListener.onTabsClick(pos, false);
        }
    }

    public void setAdjustMode(boolean adjust) {
        mNavigator.setAdjustMode(adjust);
    }

    /**
     * 设置Indicator区域的父容器背景色及自身背景色
     *
     * @param color color值
     */
    public void setContainerColor(int color) {
        // Painting both the container and this view keeps the padding areas around the indicator
        // the same color.
        mContainerLayout.setBackgroundColor(color);
        setBackgroundColor(color);
    }

    /**
     * Like the other plain setters below, this takes effect only on the next view rebuild.
     */
    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
    }

    public void setIndicatorDrawableId(int indicatorDrawableId) {
        this.mIndicatorDrawableId = indicatorDrawableId;
        mNavigator.notifyDataSetChanged();
    }

    public void setIndicatorHeightDp(int height) {
        mIndicatorHeight = height;
    }

    /**
     * Pixels, applied equally to both sides of the navigator.
     */
    public void setIndicatorHorizontalPadding(int padding) {
        mNavigator.setLeftPadding(padding);
        mNavigator.setRightPadding(padding);
    }

    /**
     * 设置Indicator的纵向偏移
     *
     * @param offsetY 偏移值
     */
    public void setIndicatorOffsetY(float offsetY) {
        if (mNavigator != null) {
            mNavigator.setIndicatorOffsetY(offsetY);
        }
    }

    public void setIndicatorWidthDp(int width) {
        // In dp, converted in getIndicator, and used only for the bitmap indicator.
        mIndicatorWidth = width;
    }

    public void setIsBitmapIndicator(boolean isBitmapIndicator){
        this.isBitmapIndicator = isBitmapIndicator;
        mNavigator.notifyDataSetChanged();
    }

    public void setNormalTextColor(int color) {
        mNormalTextColor = color;
    }

    public void setNormalTextSize(int size) {
        mNormalTextSize = size;
    }

    public void setOnTabsClickListener(BMUITabs.OnTabsClickListener listener) {
        mOnTabsClickListener = listener;
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
    }

    public void setSelectedTextSize(int size) {
        mSelectedTextSize = size;
    }

    /**
     * 设置Tab数据
     *
     * @param data 标题字符串或BMUITabsInfo的列表
     */
    public void setTabsData(List data) {
        // Clearing first means a null list leaves the tab bar empty instead of keeping the old
        // tabs.
        mTabs.clear();
        if (data != null) {
            mTabs.addAll(data);
        }
        if (mNavigator == null) {
            return;
        }
        mNavigator.notifyDataSetChanged();
    }

    /**
     * 设置Tab数据并选中对应的tab页面
     *
     * @param data 标题字符串或BMUITabsInfo的列表
     * @param position 需要展示的位置
     */
    public void setTabsData(List data, int position) {
        // Unlike selectTabByIndex, this moves only the navigator's selection. It leaves mCurIndex,
        // the ViewPager and the listener untouched.
        mTabs.clear();
        if (data != null) {
            mTabs.addAll(data);
        }
        if (mNavigator == null) {
            return;
        }
        mNavigator.notifyDataSetChanged();
        mNavigator.onPageSelected(position);
    }

    /**
     * Tab字体相对于文字区域内的位置
     *
     * @param gravity 居中，居左，居右
     */
    public void setTextGravity(int gravity) {
        mGravity = gravity;
    }

    /**
     * 设置文字区域内的水平padding（单边）
     *
     * @param padding padding
     */
    public void setTextHorizontalPadding(int padding) {
        this.mTextHorizontalPadding = padding;
        mNavigator.notifyDataSetChanged();
    }

    /**
     * 设置类型，请使用此方法，部分属性依赖类型对应参数的联动
     *
     * @param type type
     */
    public void setType(@TabType int type) {
        // Types A1 and A2 get 6 dp top and bottom padding on the container; types B1 and B2 leave
        // the container padding as it is. In initTypeB, setTextHorizontalPadding rebuilds the
        // views before the image sizes are set, so call setType before setTabsData so the final
        // rebuild sees every value.
        int top = UIUtils.getPixel(6.0F);
        int side;
        switch (type) {
            case TYPE_A1:
                // A1 example: adjust mode on, with 24 dp container padding on each side; the text
                // padding is not changed.
                setAdjustMode(true);
                side = UIUtils.getPixel(DEFAULT_HORIZONTAL_PADDING);
                mContainerLayout.setPadding(side, top, side, top);
                initTypeA();
                break;
            case TYPE_A2:
                // A2 example: no side padding on the container, 11 dp padding on the navigator and
                // 13 dp on each title, then the type A colors and sizes.
                setAdjustMode(false);
                side = UIUtils.getPixel(11.0F);
                mContainerLayout.setPadding(0, top, 0, top);
                setIndicatorHorizontalPadding(side);
                setTextHorizontalPadding(UIUtils.getPixel(13.0F));
                initTypeA();
                break;
            case TYPE_B1:
            case TYPE_B2:
                setAdjustMode(false);
                initTypeB();
                break;
        }
    }

    /**
     * 等同于{@link #setTabsData(List)}
     *
     * @param data 标题字符串或BMUITabsInfo的列表
     */
    @Deprecated
    public void updateTabsData(List data) {
        // Kept only as an alias; new callers should use setTabsData.
        setTabsData(data);
    }

    /**
     * isClick is true for a user tap and false for selectTabByIndex.
     */
    public interface OnTabsClickListener {
        void onTabsClick(int pos, boolean isClick);
    }

    /**
     * An inner class, so it reads the outer fields each time the navigator asks it for views.
     * Style changes therefore reach only views built afterwards.
     */
    class FollowNavigatorAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // A new indicator is made on every request, using the color and size fields as they
            // are at that moment.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setColors(mIndicatorColor);
            indicator.setRoundRadius(UIUtils.getPixel(5.0F));
            if(isBitmapIndicator){
                // With the defaults, the bitmap area is 32x10 dp converted to pixels.
                indicator.setLineWidth(UIUtils.getPixel(mIndicatorWidth));
                indicator.setLineHeight(UIUtils.getPixel(mIndicatorHeight));
                try {
                    // Drawables that are not BitmapDrawable, such as vectors, are skipped without
                    // a message and leave a plain line of the set size. Lookup exceptions are
                    // logged and swallowed, so a bad resource id does not crash the view.
                    if(getResources().getDrawable(mIndicatorDrawableId) instanceof BitmapDrawable){
                        indicator.setIndicatorBitmap(((BitmapDrawable)getResources().getDrawable(mIndicatorDrawableId)).getBitmap());
                    }
                } catch (Exception e){
                    KeLog.release(e);
                }
            }else {
                // The non-bitmap line is always 16x3 dp, whatever mIndicatorWidth and
                // mIndicatorHeight hold.
                indicator.setLineWidth(UIUtils.getPixel(16.0F));
                indicator.setLineHeight(UIUtils.getPixel(3.0F));
            }
            indicator.setStartInterpolator(new AccelerateInterpolator(0.8f));
            indicator.setEndInterpolator(new DecelerateInterpolator(0.8f));
            return indicator;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            final LottiePageTitleView simplePagerTitleView = new LottiePageTitleView(context);
            // Empty defaults cover null or unknown entries. An empty imgUrl is still passed to the
            // title view.
            String title = "";
            String imgUrl = "";

            if (mTabs.get(index) != null && mTabs.get(index) instanceof String) {
                title = (String) mTabs.get(index);
            } else if (mTabs.get(index) != null && mTabs.get(index) instanceof BMUITabsInfo) {
                title = ((BMUITabsInfo) mTabs.get(index)).getTabTitle();
                imgUrl = ((BMUITabsInfo) mTabs.get(index)).getTabImgUrl();
            }
            simplePagerTitleView.setText(title);
            simplePagerTitleView.setGravity(mGravity);
            simplePagerTitleView.setPadding(
                    mTextHorizontalPadding,
                    0,
                    mTextHorizontalPadding,
                    0);
            simplePagerTitleView.setNormalColor(mNormalTextColor);
            simplePagerTitleView.setSelectedColor(mSelectedTextColor);
            simplePagerTitleView.setSelectedTextSize(mSelectedTextSize);
            simplePagerTitleView.setNormalTextSize(mNormalTextSize);
            simplePagerTitleView.setNormalImgHeight(mTabsNormalImgHeight);
            simplePagerTitleView.setSelectImgHeight(mTabsSelectImgHeight);
            simplePagerTitleView.setNormalImgWidth(mTabsNormalImgWidth);
            simplePagerTitleView.setSelectImgWidth(mTabsSelectImgWidth);
            simplePagerTitleView.setTabImgUrl(imgUrl);
            if (mRedPointPosition.contains(index)) {
                final Drawable contactsDrawable = mContext.getDrawable(R.drawable.common_live_bmui_icon_red_dot);
                if (contactsDrawable != null) {
                    // The bounds are raw pixels, not dp: a 20x20 box (x -5..15, y -30..-10)
                    // shifted up from the drawable's usual place, drawn to the right of the text.
                    contactsDrawable.setBounds(-5, -30, 15, -10);
                    simplePagerTitleView.setCompoundDrawables(null, null, contactsDrawable, null);
                }
            } else {
                // Clears any compound drawable so positions without a red dot show only text.
                simplePagerTitleView.setCompoundDrawables(null, null, null, null);
            }

            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the analytics bridge returns 1, the tap is consumed and selection stays
                    // as it is.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                    if (mViewPager != null) {
                        // index is the adapter position captured when the view was built; it is
                        // not re-read at click time.
                        mViewPager.setCurrentItem(index);
                    } else {
                        mIndicator.onPageSelected(index);
                        mNavigator.notifyDataSetChanged();
                    }
                    // mCurIndex is updated on both paths, so getCurIndex matches the tapped tab
                    // even before the pager callbacks arrive.
                    mCurIndex = index;
                    if (mOnTabsClickListener != null) {
                        mOnTabsClickListener.onTabsClick(index, true);
                    }
                }
            });
            return simplePagerTitleView;
        }
    }
}
