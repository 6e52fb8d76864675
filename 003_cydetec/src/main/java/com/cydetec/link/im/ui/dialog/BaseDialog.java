package com.cydetec.link.im.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.cydetec.link.im.ui.adapter.BaseDialogListAdapter;
import com.cydetec.link.itf.OnItemClickListener;

import java.util.List;

/** A dialog that offers a list of choices; a tap is reported to the item click listener. */
public abstract class BaseDialog<T> extends Dialog {
    private final List<T> mItems;
    private OnItemClickListener<T> mListener;
    private boolean mHeightWrapContent;

    public BaseDialog(Context context, List<T> items, int selected) {
        super(context);
        mItems = items;
    }

    protected abstract BaseDialogListAdapter<T> initAdapter();

    public void setDialogItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    /** true: the dialog is as tall as its list (full width); false leaves the window's default size. */
    public void setHeightWrapContent(boolean wrap) {
        mHeightWrapContent = wrap;
    }

    @Override
    public void show() {
        ListView list = new ListView(getContext());
        BaseDialogListAdapter<T> adapter = initAdapter();
        adapter.setDatas(mItems);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (mListener != null) {
                mListener.onItemClick(position, mItems.get(position), view);
            }
        });
        setContentView(list);
        super.show();
        Window window = getWindow();
        if (mHeightWrapContent && window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
