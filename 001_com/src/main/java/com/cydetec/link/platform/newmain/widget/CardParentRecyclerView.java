/*
 * Parent list for nested scrolling in which each card sets its own exposure rule. Every
 * constructor runs init, which turns off load-more and routes exposure reports to the card at the
 * reported position. isDisplay uses the card's percentage or fixed-size threshold against the
 * view's on-screen rectangle and falls back to the base rule otherwise. Pausing or resuming
 * exposure also forwards to any nested child list.
 */
package com.cydetec.link.platform.newmain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.alliance.common.card.Card;
import com.cydetec.alliance.common.card.CardAdapter;
import com.cydetec.recyclerview.ChildRecyclerView;
import com.cydetec.recyclerview.ExposureReportRecyclerView;
import com.cydetec.recyclerview.ParentRecyclerView;

public class CardParentRecyclerView extends ParentRecyclerView {

    public CardParentRecyclerView(Context context) {
        super(context);
        init();
    }

    public CardParentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardParentRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setNeedLoadMore(false);
        // Reports are dropped when the adapter is not a CardAdapter or no card exists at the
        // position.
        setExposureReportListener(new ExposureReportRecyclerView.OnExposureReportListener() {
            @Override
            public void onExposureReport(boolean reportStatus, int position) {
                if (getAdapter() instanceof CardAdapter) {
                    final Card card = ((CardAdapter) getAdapter()).getCard(position);
                    if (card != null) {
                        card.onExpose(reportStatus);
                    }
                }
            }
        });
    }

    @Override
    public boolean isDisplay(View targetView, int orientation, int position) {
        if (getAdapter() instanceof CardAdapter) {
            final Card card = ((CardAdapter) getAdapter()).getCard(position);
            if (card != null) {
                // Fills the inherited mViewRect with the on-screen visible part; a view with no
                // visible part yields false, which fails both threshold rules below.
                boolean globalVisibleRect = targetView.getGlobalVisibleRect(mViewRect);
                // Percentage takes priority over fixed size. Heights are compared when orientation
                // is 1 and widths when 0. With measured height 400 and percentage 0.5, more than
                // 200 visible pixels are needed.
                if (card.getExposurePercentage() != 0) {
                    boolean ex1 = orientation == 1 &&
                            mViewRect.height() > targetView.getMeasuredHeight() * card.getExposurePercentage();
                    boolean ex2 = orientation == 0 &&
                            mViewRect.width() > targetView.getMeasuredWidth() * card.getExposurePercentage();
                    return globalVisibleRect && (ex1 || ex2);
                } else if (card.getExposureHeight() != 0){
                    boolean ex1 = orientation == 1 &&
                            mViewRect.height() > card.getExposureHeight();
                    boolean ex2 = orientation == 0 &&
                            mViewRect.width() > card.getExposureHeight();
                    return globalVisibleRect && (ex1 || ex2);
                } else {
                    // A card with neither threshold set uses the base rule.
                    return super.isDisplay(targetView, orientation, position);
                }
            } else {
                return super.isDisplay(targetView, orientation, position);
            }
        } else {
            return super.isDisplay(targetView, orientation, position);
        }
    }

    @Override
    public boolean isSelfDefineExposureRule() {
        return true;
    }

    @Override
    public void onPauseExposure() {
        // The nested child list is paused as well, so its cards stop reporting.
        super.onPauseExposure();
        ChildRecyclerView childRecyclerView = getNestedChildRecyclerView();
        if (childRecyclerView != null) {
            childRecyclerView.onPauseExposure();
        }
    }

    @Override
    public void onResumeExposure() {
        // Resumes the nested child list as well, matching onPauseExposure.
        super.onResumeExposure();
        ChildRecyclerView childRecyclerView = getNestedChildRecyclerView();
        if (childRecyclerView != null) {
            childRecyclerView.onResumeExposure();
        }
    }
}
