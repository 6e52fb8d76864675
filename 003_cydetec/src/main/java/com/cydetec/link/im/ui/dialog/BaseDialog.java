package com.cydetec.link.im.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import com.cydetec.link.im.ui.adapter.BaseDialogListAdapter;
import com.cydetec.link.itf.OnItemClickListener;

import java.util.List;

/** A dialog that offers a list of choices; a tap is reported to the item click listener. */
public abstract class BaseDialog<T> extends Dialog {
    private final List<T> mItems;
    private OnItemClickListener<T> mListener;

    public BaseDialog(Context context, List<T> items, int selected) {
        super(context);
        mItems = items;
    }

    protected abstract BaseDialogListAdapter<T> initAdapter();

    public void setDialogItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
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
    }
}
