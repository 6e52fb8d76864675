/*
 * Fills a ContentCardView from its model once init is called: it shows the top divider, sets the
 * card title from resources, then hands the model's data to the view.
 */
package com.cydetec.link.platform.main.presenter;

import android.content.Context;

import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.model.ContentCardModel;
import com.cydetec.link.platform.main.view.ContentCardView;

/**
 * Puts a content card model on its view.
 */
public class ContentCardPresenter<T> {
    private final Context mContext;
    private final ContentCardView mView;
    private final ContentCardModel<T> mModel;

    public ContentCardPresenter(Context context, ContentCardView view, ContentCardModel<T> model) {
        mContext = context;
        mView = view;
        mModel = model;
    }

    @SuppressWarnings("unchecked")
    public void init() {
        mView.setTopDividerVisible(true);
        mView.setTitle(mContext.getString(R.string.m_p_main_card_content_title));
        // The raw cast needs the model's data to be a ContentCardTabListVo; null data makes the
        // view show its empty layout.
        mView.fillView((com.cydetec.link.platform.main.model.ContentCardTabListVo) mModel.getData());
    }
}
