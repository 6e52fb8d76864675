package com.cydetec.link.customer.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wrapping row layout (children flow to the next line when a line is full) with an adapter of
 * tags that makes one view per tag.
 */
public class FlowLayout extends com.cydetec.alliance.common.view.FlowLayout {

    /** Makes the view of each tag. */
    public abstract static class TagAdapter<T> {
        private final List<T> mDatas;

        public TagAdapter(List<T> datas) {
            mDatas = datas == null ? new ArrayList<T>() : datas;
        }

        public int getCount() {
            return mDatas.size();
        }

        public T getItem(int position) {
            return mDatas.get(position);
        }

        public abstract View getView(FlowLayout parent, int position, T t);
    }

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
