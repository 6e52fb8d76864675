/*
 * Builds the read-only house rows of a booking detail, inflating a fresh view for every item
 * instead of reusing one. The house part of each row is filled by the shared BookShowHouseHolder
 * binder. This adapter then toggles three optional blocks from the item: the recommend-reason
 * comment, the recommend-label tags and the accompanying-broker line.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.common.ui.view.fulllist.FullListAdapter;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.BookShowHouseListVo;
import com.cydetec.link.customer.bookshow.model.RecommendReasonLabels;
import com.cydetec.link.customer.bookshow.presenter.BookShowHouseHolder;
import com.cydetec.link.customer.common.model.CustomerOptions;

public class BookShowDetailHouseAdapter extends FullListAdapter<BookShowHouseListVo> {

	public BookShowDetailHouseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(ViewGroup parent, int position, BookShowHouseListVo data) {
		// Inflating with a null parent and building a new holder on every call means no state
		// carries over between rows. Each block below still sets its own visibility explicitly.
		View view = LayoutInflater.from(mContext).inflate(R.layout.cu_bookshow_house_list_item, null);
		BookShowHouseHolder holder = new BookShowHouseHolder(view);
		BookShowHouseHolder.bindValueToViewHolder(mContext, holder, data.houseInfo);
		// A blank comment hides the whole reason layout rather than showing an empty text.
		if (StringUtil.isBlanks(data.comment)) {
			holder.mLayoutRecommendReason.setVisibility(View.GONE);
		} else {
			holder.mLayoutRecommendReason.setVisibility(View.VISIBLE);
			holder.mTvRecommendReason.setText(data.comment);
		}

		// 展示预约看房房源的推荐标签
		if (CollectionUtil.isNotEmpty(data.recommendLabels)) {
			// Each label becomes a TagColorView with the same grey text and border color on a
			// transparent background, spaced 4 apart. The container is cleared first so tags are
			// never doubled.
			holder.mReasonTagsContainer.setChildSpacing(4);
			holder.mReasonTagsContainer.setVisibility(View.VISIBLE);
			holder.mReasonTagsContainer.removeAllViews();
			for (RecommendReasonLabels labels : data.recommendLabels) {
				holder.mReasonTagsContainer.addView(new TagColorView(mContext).setTagText(labels.labelName)
						.setTagTextColor(UIUtils.getColor(R.color.color_9297A6))
						.setTagBorderColor(UIUtils.getColor(R.color.color_9297A6))
						.setTagBackgroundColor(UIUtils.getColor(R.color.transparent)).build());
			}
		} else {
			holder.mReasonTagsContainer.setVisibility(View.GONE);
		}
		// Only a non-empty companion list shows the broker line. Its text is the name string built
		// from that list by CustomerOptions.
		if (CollectionUtil.isNotEmpty(data.companion)) {
			holder.mLayoutAccompanyBroker.setVisibility(View.VISIBLE);
			holder.mTvAccompanyBroekr.setText(CustomerOptions.getNameStringFromList(data.companion));
		} else {
			holder.mLayoutAccompanyBroker.setVisibility(View.GONE);
		}
		return view;
	}
}
