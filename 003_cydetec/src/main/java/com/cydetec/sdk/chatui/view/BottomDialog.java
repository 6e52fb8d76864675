/*
 * Shows a list of items in a dialog pinned to the bottom of the screen. Subclasses supply the
 * adapter through initAdapter, and its rows are centred TextViews filled by getItemData. Each
 * show() builds a new ListView and adapter from the list given to the constructor, wires clicks to
 * the listener, sizes the window and then shows the dialog. The height mode is read in show(), so
 * set it before calling; the listener is read at click time.
 */
package com.cydetec.sdk.chatui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/** A sheet at the bottom of the screen offering a list of choices. */
public abstract class BottomDialog<T> extends Dialog {

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item, View view);
    }

    /** The rows: one text per item, from getItemData. */
    public abstract static class BaseDialogListAdapter<T> extends BaseListAdapter<T> {
        public BaseDialogListAdapter(Context context) {
            super(context);
        }

        protected abstract String getItemData(T item);

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when it is a TextView; otherwise a new one is made.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            // 32 px above and below, in raw pixels not scaled by density.
            tv.setPadding(0, 32, 0, 32);
            tv.setText(getItemData(getItem(position)));
            return tv;
        }
    }

    private final List<T> mItems;
    private OnItemClickListener<T> mListener;
    private boolean mWrapContent;

    public BottomDialog(Context context, List<T> items, int selected) {
        super(context);
        mItems = items;
    }

    protected abstract BaseDialogListAdapter<T> initAdapter();

    public void setDialogItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    public void setHeightWrapContent(boolean wrapContent) {
        mWrapContent = wrapContent;
    }

    @Override
    public void show() {
        ListView list = new ListView(getContext());
        BaseDialogListAdapter<T> adapter = initAdapter();
        adapter.setDatas(mItems);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (mListener != null) {
                // The position indexes mItems directly, since this list has no header rows.
                mListener.onItemClick(position, mItems.get(position), view);
            }
        });
        setContentView(list);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Always full width; the height wraps the rows only after setHeightWrapContent(true),
            // otherwise the sheet takes the full window height.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    mWrapContent ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT);
        }
        super.show();
    }
}
