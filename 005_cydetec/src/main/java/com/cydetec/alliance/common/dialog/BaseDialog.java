/*
 * Builds its list view on the first show: an optional title, then a ListView whose adapter comes
 * from initAdapter and receives the items and the starting selection. Later shows reuse that view,
 * so the adapter keeps the last tapped row as selected. The listener and the wrap flag must be set
 * before show; the wrap flag is applied to the window after each show.
 */
package com.cydetec.alliance.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.itf.OnItemClickListener;

import java.util.List;

/**
 * A dialog offering a list of choices (optionally under a title) with the current choice marked;
 * a tap is reported to the item click listener and closes the dialog.
 */
public abstract class BaseDialog<T> extends Dialog {
    private final List<T> mItems;
    private final int mSelected;
    private final CharSequence mTitle;
    /**
     * May be null; a tap then only marks the row and closes the dialog.
     */
    private OnItemClickListener<T> mListener;
    private boolean mHeightWrapContent;
    private BaseDialogListAdapter<T> mAdapter;

    public BaseDialog(Context context, List<T> items, int selected) {
        this(context, null, items, selected);
    }

    public BaseDialog(Context context, int titleRes, List<T> items, int selected) {
        // The title text is resolved once, at construction.
        this(context, context.getString(titleRes), items, selected);
    }

    private BaseDialog(Context context, CharSequence title, List<T> items, int selected) {
        super(context);
        mItems = items;
        mSelected = selected;
        mTitle = title;
    }

    protected abstract BaseDialogListAdapter<T> initAdapter();

    public void setDialogItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    /** true: the dialog is full width and as tall as its list. */
    public void setHeightWrapContent(boolean wrap) {
        mHeightWrapContent = wrap;
    }

    public BaseDialogListAdapter<T> getAdapter() {
        return mAdapter;
    }

    @Override
    public void show() {
        // The adapter doubles as the built-once flag, so initAdapter runs once per dialog.
        if (mAdapter == null) {
            LinearLayout root = new LinearLayout(getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            if (mTitle != null) {
                // This must come before the setContentView below, which is why the title is set up
                // inside the first build.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                TextView title = new TextView(getContext());
                // 16dp in pixels; at density 3 this is 48.
                int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
                title.setPadding(pad, pad, pad, pad);
                title.setGravity(Gravity.CENTER);
                title.setTextSize(17);
                title.setText(mTitle);
                root.addView(title);
            }
            ListView list = new ListView(getContext());
            mAdapter = initAdapter();
            mAdapter.setDatas(mItems);
            mAdapter.setSelected(mSelected);
            list.setAdapter(mAdapter);
            list.setOnItemClickListener((parent, view, position, id) -> {
                mAdapter.setSelected(position);
                if (mListener != null) {
                    // The ListView has no header, so the row position is the index in mItems.
                    mListener.onItemClick(position, mItems.get(position), view);
                }
                // Dismisses after the listener returns, whether or not a listener is set.
                dismiss();
            });
            root.addView(list);
            setContentView(root);
        }
        super.show();
        Window window = getWindow();
        // The window is read after super.show, and the full-width bottom layout is applied on
        // every show.
        if (mHeightWrapContent && window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
