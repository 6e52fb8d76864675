/*
 * Builds all of its content in code: a white ListView of wrapped height on a translucent black
 * frame, starting hidden. Visibility is its only open or closed state: isShowing reads it, and
 * show, hide and toggle set it. Item taps and setData both go through the adapter's
 * selectItemRefresh, so the adapter keeps which agent is selected.
 */
package com.torneza.newlink.libcore.ui.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent filter panel of the manager screens: a dimmed block over the list holding the agents
 * (RouteAgentFilterAdapter rows). A tap selects that agent, closes the panel and tells the
 * listener; a tap on the dimmed part closes it.
 */
public class RouteAgentFilterBlockView extends FrameLayout {

    /**
     * Called after the panel has hidden, with the tapped position and the adapter's row at that
     * position.
     */
    public interface OnFilterItemClick {
        void onFilterItemClick(int index, IRouteAgentFilterDataSet data);
    }

    private final ListView mListView;
    private final RouteAgentFilterAdapter mAdapter;
    /**
     * This may stay null; a tap then only selects the row and hides the panel.
     */
    private OnFilterItemClick mOnFilterItemClick;

    public RouteAgentFilterBlockView(Context context) {
        this(context, null);
    }

    public RouteAgentFilterBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The frame is black with partial alpha, so what lies beneath shows dimmed; the list gets
        // an opaque white background of its own.
        setBackgroundColor(0x99000000);
        mListView = new ListView(context);
        mListView.setBackgroundColor(0xffffffff);
        mAdapter = new RouteAgentFilterAdapter(context);
        mListView.setAdapter(mAdapter);
        // The list is only as tall as its rows, so the frame below it is the dimmed part that a
        // tap closes.
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.selectItemRefresh(position);
                hide();
                if (mOnFilterItemClick != null) {
                    mOnFilterItemClick.onFilterItemClick(position, mAdapter.getItem(position));
                }
            }
        });
        // Taps on the frame outside the list close the panel; taps on rows go to the list's item
        // listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // The panel starts hidden until show or toggle is called.
        setVisibility(GONE);
    }

    public void setOnFilterItemClick(OnFilterItemClick onFilterItemClick) {
        mOnFilterItemClick = onFilterItemClick;
    }

    /** Shows these agents; the first is selected when none is. */
    public void setData(List<? extends IRouteAgentFilterDataSet> data) {
        // The adapter is given a new list rather than the caller's, and null input becomes an
        // empty list.
        List<IRouteAgentFilterDataSet> rows = new ArrayList<>();
        if (data != null) {
            rows.addAll(data);
        }
        mAdapter.setDatas(rows);
        boolean anySelected = false;
        for (IRouteAgentFilterDataSet row : rows) {
            anySelected |= row.isSelect();
        }
        // For example, with three agents and none selected, row 0 becomes selected; an empty list
        // selects nothing. The listener is not called here.
        if (!anySelected && !rows.isEmpty()) {
            mAdapter.selectItemRefresh(0);
        }
    }

    public RouteAgentFilterAdapter getAdapter() {
        return mAdapter;
    }

    public ListView getListView() {
        return mListView;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void toggle() {
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }
}
