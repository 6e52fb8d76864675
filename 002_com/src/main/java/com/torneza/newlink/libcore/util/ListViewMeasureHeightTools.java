/*
 * Sizes a ListView or HorizontalListView to fit its content by measuring adapter views and writing
 * the height into its layout params.
 */
package com.torneza.newlink.libcore.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import com.torneza.newlink.libcore.view.HorizontalListView;

public class ListViewMeasureHeightTools {
	
	/**
	 * 重新计算ListView所有item的高度并设置
	 * @param listView
	 */
	public static void setListViewHeight(ListView listView, int dividerHeight) {
		Adapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			// measure(0, 0) passes an UNSPECIFIED spec, so each item reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams p = listView.getLayoutParams();
		// Example: three items of 50 with divider 2 give 150 + 2*2 = 154; an empty adapter gives
		// 0.
		p.height = totalHeight + dividerHeight * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(p);
	}

	/**
	 * 设置HorizontalListView的高度
	 * @param listView
	 */
	public static void setHorizontalListViewHeight(HorizontalListView listView) {
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Only item 0 sets the height.
		View listItem = adapter.getView(0, null, listView);
		listItem.measure(0, 0);
		int totalHeight = listItem.getMeasuredHeight();
		ViewGroup.LayoutParams p = listView.getLayoutParams();
		p.height = totalHeight;
		listView.setLayoutParams(p);
	}
}
