package com.cydetec.link.house.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

/**
 * A card kept in a ViewStub of its parent view: display() inflates it the first time it is to be
 * shown (the stub's layout is the card's), fills it from its data, and hides it when the data says
 * it is not to be shown.
 *
 * @param <D> the card's data
 * @param <C> the card itself, so the builder calls chain
 */
public abstract class BaseViewStubCard<D, C extends BaseViewStubCard<D, C>> {
    protected int mViewStubId;
    protected D mData;
    protected Context mContext;
    protected View mParentView;
    protected View mRootView;

    public abstract C viewStubId(int viewStubId);

    public abstract C context(Context context);

    public abstract C parentView(View parentView);

    public abstract C data(D data);

    protected abstract void initView(Context context, View rootView);

    protected abstract void fillViewWithData();

    public abstract boolean isCardShow();

    protected abstract int getRootViewId();

    protected abstract int getResLayoutId();

    public void display() {
        if (mParentView == null) {
            return;
        }
        View root = mParentView.findViewById(getRootViewId());
        if (!isCardShow()) {
            if (root != null) {
                root.setVisibility(View.GONE);
            }
            return;
        }
        if (root == null) {
            View stub = mParentView.findViewById(mViewStubId);
            if (!(stub instanceof ViewStub)) {
                return;
            }
            ViewStub viewStub = (ViewStub) stub;
            viewStub.setLayoutResource(getResLayoutId());
            viewStub.setInflatedId(getRootViewId());
            root = viewStub.inflate();
        }
        root.setVisibility(View.VISIBLE);
        if (mRootView != root) {
            mRootView = root;
            initView(mContext != null ? mContext : root.getContext(), root);
        }
        fillViewWithData();
    }
}
