/*
 * Auto-rotating banner carousel. setData takes a list of BannerInfo, and updateView builds up to
 * five HotFocusItemView pages from it. A ViewPager with a very large page count cycles through
 * those pages by taking each position modulo the page list size. A dot indicator tracks the
 * current banner when there are at least two. A Handler advances the pager every five seconds;
 * touching the pager pauses it, lifting restarts it, and release stops it for good. onMeasure
 * sizes the view from the screen width, using the scale and padding given to setWHScale.
 */
package com.telreza.pagerview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.telreza.fxb.BaseActivity;
import com.telreza.fxb.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

// 只负责显示大图
public class HotFocusView extends RelativeLayout {

	private static final String TAG = HotFocusView.class.getSimpleName();

	private Context mContext = null;

	private LayoutInflater mInflater = null;

	private ViewPager mFoucsPager;

	/**
	 * Height is mScale times the screen width; until setWHScale is called it stays 0, which gives
	 * a zero height.
	 */
	private float mScale;

	private int mPadding;

	private DocIndicator mDocIndicator;

	private FoucsPagerAdapter mPagerAdapter;
	/**
	 * 轮播图数据
	 */
	private ArrayList<BannerInfo> mData = null;

	/**
	 * Set only by release and never cleared, so after release startScroll schedules nothing more.
	 */
	private boolean mIsReleased = false;

	/**
	 * False while a finger is down or moving on the pager; both startScroll and its runnable check
	 * it.
	 */
	private boolean isContinue = true;

	static final int MAX_FOUCS_IMGAE_COUNT = 5;

	static final int VIEW_SCROLL_TIMESPAN = 5000;

	/**
	 * Nothing in this class changes it. If it were false, the touch listener would consume every
	 * event and the pager could not be swiped.
	 */
	private boolean isScroll = true;

	BaseActivity mActivity;

	/**
	 * Shared by updateView, which fills it, and the adapter, which maps each pager position onto
	 * it by modulo.
	 */
	private List<View> mPageViews = new ArrayList<View>();
    private ImageView iv_binaner_my;

	public HotFocusView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public HotFocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public HotFocusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public void initView() {
		mInflater = LayoutInflater.from(mContext);
		View v = mInflater.inflate(R.layout.view_hot_foucs, this, true);
		mFoucsPager = (ViewPager) v.findViewById(R.id.foucs_pager);
		mFoucsPager.setOnPageChangeListener(mWorkspaceListener);
		mDocIndicator = (DocIndicator) v.findViewById(R.id.indicator);
		mDocIndicator.setTotal(0);
		mDocIndicator.setVisibility(View.GONE);
		mPagerAdapter = new FoucsPagerAdapter();
		mFoucsPager.setAdapter(mPagerAdapter);
		mFoucsPager.setOffscreenPageLimit(1);
		// 按下或滑动时暂停自动轮播，抬起后重新开始轮播；不允许滚动时消费触摸事件
		mFoucsPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isScroll) {
					int action = event.getAction();
					// 判断手指的触摸事件
					switch (action) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						isContinue = false;
						break;
					// Any other action, including ACTION_UP and ACTION_CANCEL, resumes rotation.
					// Repeated calls do not stack timers because startScroll clears pending
					// callbacks first.
					default:
						isContinue = true;
						startScroll();

						break;
					}
					// Returning false leaves the event for the ViewPager, so swiping still works
					// while rotation is paused.
					return false;
				} else {
					return true;
				}
			}
		});
	}

	private int cnt;

	/**
	 * Scratch value written by both instantiateItem and destroyItem; it holds only the most recent
	 * modulo result.
	 */
	private int index;

	public void setWHScale(float scale, int padding) {
		mScale = scale;
		mPadding = padding;
	}

	public void loadData(String fLimitid, String adZoneId) {
		requestBannerList(fLimitid, adZoneId);
	}

	private void updateView() {
		if (mData != null) {
			// Clamps to MAX_FOUCS_IMGAE_COUNT; 8 banners give 5 pages and 3 banners give 3.
			cnt = mData.size() <= MAX_FOUCS_IMGAE_COUNT ? mData.size()
					: MAX_FOUCS_IMGAE_COUNT;
			if (cnt > 1) {
				mDocIndicator.setTotal(cnt);
				mDocIndicator.setVisibility(View.VISIBLE);
			} else {
				mDocIndicator.setVisibility(View.GONE);
			}
			mPageViews.clear();
			for (int position = 0; position < cnt; position++) {
				HotFocusItemView view = new HotFocusItemView(mContext);
				view.setData(mActivity, mData.get(position));
				view.setIndex(position);
				mPageViews.add(view);
			}
			// A view can have only one parent. With the offscreen limit of 1, three neighbouring
			// positions are live, so two views would need the same view at positions p-1 and p+1.
			// Building each banner twice gives four views (A, B, A, B), which avoids the clash.
			if (cnt == 2) {
				for (int position = 0; position < cnt; position++) {
					HotFocusItemView view = new HotFocusItemView(mContext);
					view.setData(mActivity, mData.get(position));
					view.setIndex(position);
					mPageViews.add(view);
				}
			}

			// Clears pages built from the old list. Because getItemPosition returns POSITION_NONE,
			// notifyDataSetChanged makes the pager instantiate every page again from the new
			// mPageViews.
			mFoucsPager.removeAllViews();
			mPagerAdapter.setCount(cnt);
			mPagerAdapter.notifyDataSetChanged();

			if (cnt > 1) {
				// Starts in the middle of the 40000 fake pages so the user can swipe backwards
				// too. For 2 banners (4 views) or 5 banners, 20000 modulo the view count is 0, so
				// the first banner shows first.
				mFoucsPager.setCurrentItem(20000);
				startScroll();
			}
		}
	}

	private ViewPager.OnPageChangeListener mWorkspaceListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int current_page) {
			// Position 0 is the only page when there is a single banner; the indicator is hidden
			// in that case, so no update is made.
			if (current_page == 0)
			{
				return;
			}
			// The indicator total is cnt, not the page view count. With 2 banners, page 20001 maps
			// to dot 20001 % 2 = 1. The zero check avoids a division by zero before any data
			// arrives.
			if (mDocIndicator.getTotal() != 0) {
				mDocIndicator.setCurrent((current_page)
						% mDocIndicator.getTotal());
			}
		}
	};

	/**
	 * The body is empty, so banners reach the view only through setData.
	 */
	public void requestBannerList(String fLimitid, final String adZoneId) {
	}

	public void setData(BaseActivity activity,
			ArrayList<BannerInfo> bannerlist) {
		// Keeps the caller's list reference, and updateView rebuilds all pages from it
		// immediately.
		mData = bannerlist;
		mActivity = activity;
		updateView();
	}

	public class FoucsPagerAdapter extends PagerAdapter {
		/**
		 * Number of distinct banners, set by updateView before each notifyDataSetChanged.
		 */
		private int count = 0;

		public FoucsPagerAdapter() {
		}

		public void setCount(int count) {
			this.count = count;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removal happens only with more than three views. With three or fewer, a view can
			// still be needed at another live position, so instantiateItem detaches it from its
			// old parent instead.
			if (mPageViews.size() > 3) {
				index = position % mPageViews.size();
				container.removeView(mPageViews.get(index));
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			try {
				// 通过取余数实现循环显示
				index = position % mPageViews.size();
				view = mPageViews.get(index);
				// The same view object serves many positions, so it must leave any earlier parent
				// before it can be added here.
				if (view.getParent() != null) {
					container.removeView(view);
				}
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				container.addView(view, 0);
			} catch (Exception e) {
				e.printStackTrace();
				view = null;
			}
			return view;
		}

		@Override
		public int getCount() {
			// Zero or one banner reports the real count, so a single banner never cycles; two or
			// more report 40000 to simulate an endless loop.
			return count <= 1 ? count : 40000;// 足够大的页数以模拟无限循环

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {

			// Returning POSITION_NONE makes the pager drop and recreate every item on
			// notifyDataSetChanged instead of keeping stale pages.
			return POSITION_NONE;
		}

	}

	/**
	 * Created on the thread that constructs the view, so its runnables run on that thread's looper
	 * and may touch the pager.
	 */
	Handler mHandler = new Handler();

	/**
	 * Clears any pending runnable, then posts one that advances a page and re-posts itself every
	 * VIEW_SCROLL_TIMESPAN ms. Both flags are checked again when it runs, so a pause or a release
	 * stops the chain at the next tick.
	 */
	private void startScroll() {
		if (!mIsReleased && isContinue) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!mIsReleased && isContinue) {
						int current = mFoucsPager.getCurrentItem();
						// Moves to the next position; the adapter's modulo maps it back onto the
						// page list, so the loop wraps around without a jump.
						mFoucsPager.setCurrentItem(++current);
						mHandler.postDelayed(this, VIEW_SCROLL_TIMESPAN);
					}
				}
			}, VIEW_SCROLL_TIMESPAN);
		}
	}

	// 释放Handler
	public void release() {
		mIsReleased = true;
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 设置翻页动画时长
	 * 
	 * @param duraton
	 */
	private void setScollDuration(int duraton) {
		// Replaces ViewPager's private mScroller field via reflection with a FixedSpeedScroller
		// using the given duration. Any exception is swallowed, and the pager then keeps its
		// default scroller.
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					mFoucsPager.getContext(), new AccelerateInterpolator());
			field.set(mFoucsPager, scroller);
			scroller.setmDuration(duraton);
		} catch (Exception e) {
		}
	}

	/**
	 * Both startScroll overloads discard the caller's duration and use mDuration, which defaults
	 * to 1500 ms.
	 */
	public class FixedSpeedScroller extends Scroller {
		private int mDuration = 1500;

		public FixedSpeedScroller(Context context) {
			super(context);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		public void setmDuration(int time) {
			mDuration = time;
		}

		public int getmDuration() {
			return mDuration;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Records a default size first and then measures the children with exact specs built
		// below.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		// The width comes from the screen, not the parent. mPadding is taken off the width only,
		// while the height uses the full screen width. For example, width 1080, padding 40 and
		// scale 0.5 give 1040 by 540.
		float width = PhoneUtil.getScreenWidth(mContext);
		PhoneUtil.getScreenDensity(mContext);
		int childWidthSize = (int) width;
		childWidthSize -= mPadding;
		int childHeightSize = (int) (mScale * width);
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
