/*
 * Lays out the selected content card as one flat list: for each tab, a row with the tab's name,
 * then one row per article with its time as detail and its url opened on tap.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.model.ContentCardTabListVo;
import com.cydetec.link.platform.main.model.ContentCardTabVo;
import com.cydetec.link.platform.main.model.ContentCardVo;

/**
 * Selected content card: each tab's name, then its articles.
 */
public class ContentCardView extends BaseFeedCardView<ContentCardTabListVo<ContentCardTabVo<ContentCardVo>>> {

    public ContentCardView(Context context) {
        super(context);
    }

    @Override
    public int getContainerViewLayoutId() {
        return R.layout.m_p_main_card_list;
    }

    @Override
    public boolean isCardEmpty(ContentCardTabListVo<ContentCardTabVo<ContentCardVo>> cardBean) {
        // Null data or no tabs shows the empty layout, so initContainerViewWithData only runs with
        // a non-empty tabList.
        return super.isCardEmpty(cardBean) || CollectionUtil.isEmpty(cardBean.tabList);
    }

    @Override
    public void initContainerViewWithData(View view, ContentCardTabListVo<ContentCardTabVo<ContentCardVo>> cardBean) {
        ViewGroup list = (ViewGroup) view.findViewById(R.id.card_list);
        for (ContentCardTabVo<ContentCardVo> tab : cardBean.tabList) {
            // Tab header rows get no detail and no url, so they show only the name and ignore
            // taps.
            addRow(list, tab.tabName, null, null);
            // A tab with a null list still shows its header. Example: tabs with 2 and 0 articles
            // give four rows (header, two articles, header).
            if (tab.list != null) {
                for (ContentCardVo item : tab.list) {
                    addRow(list, item.title, item.time, item.url);
                }
            }
        }
    }
}
