/*
 * Generic list card: callers build Row objects, optionally call setMore, then call fillView. Each
 * Row becomes one list row, and the "more" link is built from the stored text and url.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.R;

import java.util.List;

/**
 * A feed card that shows rows of (title, detail), each opening its url, with an optional "more"
 * link; the home cards whose data is a plain list use it.
 */
public class RowListCardView extends BaseFeedCardView<List<RowListCardView.Row>> {
    /**
     * Stored by setMore and read only at fill time, so a setMore after fillView takes effect on
     * the next fill; an empty url keeps the link hidden.
     */
    private String mMoreText;
    private String mMoreUrl;

    public static class Row {
        public final String title;
        public final String detail;
        public final String url;

        public Row(String title, String detail, String url) {
            this.title = title;
            this.detail = detail;
            this.url = url;
        }
    }

    public RowListCardView(Context context) {
        super(context);
    }

    public void setMore(String moreText, String moreUrl) {
        mMoreText = moreText;
        mMoreUrl = moreUrl;
    }

    @Override
    public int getContainerViewLayoutId() {
        return R.layout.m_p_main_card_list;
    }

    @Override
    public boolean isCardEmpty(List<Row> rows) {
        // An empty list shows the empty layout and also skips the "more" link, since fillView
        // returns before initMoreViewWithData.
        return CollectionUtil.isEmpty(rows);
    }

    @Override
    public void initContainerViewWithData(View view, List<Row> rows) {
        ViewGroup list = (ViewGroup) view.findViewById(R.id.card_list);
        for (Row row : rows) {
            // Each Row field goes straight to addRow: an empty detail hides the detail line and an
            // empty url makes the row untappable.
            addRow(list, row.title, row.detail, row.url);
        }
    }

    @Override
    public void initMoreViewWithData(TextView moreTextView, List<Row> rows) {
        showMore(moreTextView, mMoreText, mMoreUrl);
    }
}
