/*
 * Backs an editable list of houses in a booking and keeps its rows in the base adapter's mData
 * list. Houses passed to seCantDelHouseList are locked: they get no delete icon and their
 * recommend-reason button does nothing. Any other house can be removed in place, or opened in
 * RecommendReasonActivity for result. A removal hands the same mData list to the Callback and then
 * fires the data-changed listener, which is the only thing the overridden notifyDataSetChanged
 * does.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.common.ui.view.fulllist.FullAdapter;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.RecommendReasonActivity;
import com.cydetec.link.customer.bookshow.model.BookShowHouseListVo;
import com.cydetec.link.customer.bookshow.model.RecommendReasonLabels;
import com.cydetec.link.customer.bookshow.presenter.BookShowHouseHolder;
import com.cydetec.link.customer.bookshow.presenter.EditBookShowPresenter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * bu上的房源列表
 */

public class BookShowHouseListAdapter extends ResourceListAdapter<BookShowHouseListVo> implements FullAdapter {

	private boolean alreadyHint = false;

	/**
	 * Receives the adapter's live list after every removal, not a copy.
	 */
	public interface Callback {
		void onHouseDataChange(List<BookShowHouseListVo> houseList);
	}

	// 不可删除的房源列表
	private List<BookShowHouseListVo> mCantDelList;
	/**
	 * Set through the FullAdapter contract, and the only target notifyDataSetChanged reaches.
	 */
	private OnDataChangedListener mDataChangedListener;

	private Callback mCallback;

	public BookShowHouseListAdapter(Context ctx, Callback callback) {
		super(ctx, R.layout.cu_bookshow_house_list_item);
		mCallback = callback;
	}

	/**
	 * Copies the given list so later edits to the caller's list do not change which houses are
	 * locked. A null or empty argument yields an empty list, which also unlocks every house.
	 */
	public void seCantDelHouseList(List<BookShowHouseListVo> house) {
		if (CollectionUtil.isEmpty(house)) {
			mCantDelList = new ArrayList<>();
		} else {
			mCantDelList = new ArrayList<>(house);
		}
	}

	@Override
	public void bindView(View view, int position, final BookShowHouseListVo item) {
		BookShowHouseHolder holder = (BookShowHouseHolder) view.getTag();
		if (view.getTag() == null) {
			holder = new BookShowHouseHolder(view);
			view.setTag(holder);
		}
		BookShowHouseHolder.bindValueToViewHolder(mContext, holder, item.houseInfo);

		// A non-null result from hasHouse for this houseID marks the house as locked. In that case
		// the reason button's listener is cleared so a recycled row cannot keep an earlier house's
		// click action.
		if (mCantDelList != null && BookShowHouseListVo.hasHouse(mCantDelList, item.houseInfo.houseID) != null) {
			holder.mHouseHolder.deleteIv.setVisibility(View.GONE);
			holder.mRecommendReasonBtn.setOnClickListener(null);
		} else {
			holder.mHouseHolder.deleteIv.setVisibility(View.VISIBLE);
			holder.mHouseHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A return value of 1 from the analytics bridge ends the click without acting,
					// and the same check guards every click handler here.
					if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
						return;
					}
					removeHouse(item);
				}
			});
			holder.mRecommendReasonBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
						return;
					}
					// Casting mContext requires the adapter to be created with an Activity, or
					// this click throws ClassCastException. The result comes back under
					// EditBookShowPresenter.REQUEST_RECOMMEND_REASON.
					RecommendReasonActivity.startActivityForResult((Activity) mContext, item, EditBookShowPresenter.REQUEST_RECOMMEND_REASON);
				}
			});
		}

		// The comment text is set on every bind, but unlike the detail adapter the reason layout's
		// visibility is never changed here.
		holder.mTvRecommendReason.setText(item.comment);
		boolean hasLabels = CollectionUtil.isNotEmpty(item.recommendLabels);
		if (hasLabels) {
			holder.mReasonTagsContainer.setVisibility(View.VISIBLE);
			holder.mReasonTagsContainer.removeAllViews();
			for (RecommendReasonLabels labels : item.recommendLabels) {
				TagItemVo tagItem = new TagItemVo();
				tagItem.name = labels.labelName;
				// TagItemVo stores colors as strings, so the resolved color int is written in
				// decimal form for both border and text.
				tagItem.borderColor = String.valueOf(UIUtils.getColor(R.color.gray_label));
				tagItem.color = String.valueOf(UIUtils.getColor(R.color.gray_label));
				TagColorView tagView = new TagColorView(mContext, tagItem);
				holder.mReasonTagsContainer.addView(tagView);
			}
		} else {
			holder.mReasonTagsContainer.setVisibility(View.GONE);
		}

	}

	/**
	 * Removal uses the list's remove(Object), so only the first entry equal to the item goes. The
	 * callback sees the shortened list before listeners are told to redraw.
	 */
	private void removeHouse(BookShowHouseListVo item) {
		mData.remove(item);
		if (mCallback != null) {
			mCallback.onHouseDataChange(mData);
		}
		notifyDataSetChanged();
	}

	public List<BookShowHouseListVo> getDatas() {
		return mData;
	}

	@Override
	public void notifyDataSetChanged() {
		if (mDataChangedListener != null) {
			mDataChangedListener.onDataChanged();
		}
	}

	@Override
	public void setOnDataChangedListener(OnDataChangedListener dataChangedListener) {
		mDataChangedListener = dataChangedListener;
	}
}
