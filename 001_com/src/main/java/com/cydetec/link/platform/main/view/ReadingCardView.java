/*
 * Shows recommended articles as title-only rows and, when the card description was set beforehand,
 * a "more" link carrying the unread count that opens the description's url.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.model.FeedCardsVo;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.model.ReadingCardBean;

/**
 * Recommended reading card: one article a row, with a link to all articles.
 */
public class ReadingCardView extends BaseFeedCardView<ReadingCardBean> {
    /**
     * Set through setFeedCardsVo; it must be in place before fillView, because fillView hides the
     * link and only initMoreViewWithData shows it again.
     */
    private FeedCardsVo mFeedCardsVo;

    public ReadingCardView(Context context) {
        super(context);
    }

    @Override
    public int getContainerViewLayoutId() {
        return R.layout.m_p_main_card_list;
    }

    @Override
    public boolean isCardEmpty(ReadingCardBean cardBean) {
        return super.isCardEmpty(cardBean) || CollectionUtil.isEmpty(cardBean.list);
    }

    @Override
    public void initContainerViewWithData(View view, ReadingCardBean cardBean) {
        ViewGroup list = (ViewGroup) view.findViewById(R.id.card_list);
        for (ReadingCardBean.CardItem item : cardBean.list) {
            // No detail is passed, so each row shows only its title.
            addRow(list, item.title, null, item.url);
        }
    }

    public void setFeedCardsVo(FeedCardsVo feedCardsVo) {
        mFeedCardsVo = feedCardsVo;
    }

    /**
     * The unread count links to all articles of the card's description.
     */
    @Override
    public void initMoreViewWithData(TextView moreTextView, ReadingCardBean cardBean) {
        // Without a description the link stays hidden, and an empty url keeps it hidden inside
        // showMore. The count fills the string resource's format argument, e.g. 5 for five unread
        // articles.
        if (mFeedCardsVo != null) {
            showMore(moreTextView, getContext().getString(R.string.m_p_main_card_reading_unread, cardBean.orderUnreadCount), mFeedCardsVo.url);
        }
    }
}
