package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.link.platform.R;

/**
 * Frame of a home feed card: a top divider, a title bar with an optional "more" link, and a content
 * area that shows the card's own layout filled with its data, or its empty layout when the data
 * is empty.
 */
public abstract class BaseFeedCardView<T> extends LinearLayout {
    private View mTopDivider;
    private TextView mTitleView;
    private TextView mMoreView;
    private ViewGroup mContent;

    public BaseFeedCardView(Context context) {
        this(context, null);
    }

    public BaseFeedCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFeedCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.m_p_main_feed_card_frame, this, true);
        mTopDivider = findViewById(R.id.card_top_divider);
        mTitleView = (TextView) findViewById(R.id.title);
        mMoreView = (TextView) findViewById(R.id.more);
        mContent = (ViewGroup) findViewById(R.id.card_content);
    }

    public abstract int getContainerViewLayoutId();

    public int getEmptyViewLayoutId() {
        return R.layout.m_p_main_card_empty;
    }

    public boolean isCardEmpty(T cardBean) {
        return cardBean == null;
    }

    public abstract void initContainerViewWithData(View view, T cardBean);

    /**
     * The "more" link stays hidden unless a card shows it here.
     */
    public void initMoreViewWithData(TextView moreTextView, T cardBean) {
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTopDividerVisible(boolean visible) {
        mTopDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void fillView(T cardBean) {
        mContent.removeAllViews();
        mMoreView.setVisibility(GONE);
        if (isCardEmpty(cardBean)) {
            LayoutInflater.from(getContext()).inflate(getEmptyViewLayoutId(), mContent, true);
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(getContainerViewLayoutId(), mContent, false);
        mContent.addView(view);
        initContainerViewWithData(view, cardBean);
        initMoreViewWithData(mMoreView, cardBean);
    }

    /**
     * Shows the "more" link opening url; an empty url keeps it hidden.
     */
    protected void showMore(TextView moreTextView, String text, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        moreTextView.setVisibility(VISIBLE);
        moreTextView.setText(text);
        moreTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeAction.doUriAction(getContext(), url);
            }
        });
    }

    /**
     * Adds one row (title, detail) to list; a row with a url opens it when tapped.
     */
    protected View addRow(ViewGroup list, String title, String detail, final String url) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.m_p_main_card_row, list, false);
        ((TextView) row.findViewById(R.id.row_title)).setText(title);
        TextView detailView = (TextView) row.findViewById(R.id.row_detail);
        detailView.setText(detail);
        detailView.setVisibility(TextUtils.isEmpty(detail) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeAction.doUriAction(getContext(), url);
                }
            });
        }
        list.addView(row);
        return row;
    }
}
