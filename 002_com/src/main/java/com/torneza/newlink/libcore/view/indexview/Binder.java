package com.torneza.newlink.libcore.view.indexview;

import android.widget.ListView;

/**
 * Links a list to its IndexView: touching a letter scrolls the list to the first row whose
 * index (getIndex, compared without case) is that letter.
 */
public abstract class Binder implements IndexView.OnIndexTouchListener {
    private final ListView mListView;
    private final IndexView mIndexView;

    public Binder(ListView listView, IndexView indexView) {
        mListView = listView;
        mIndexView = indexView;
    }

    /** The index letter of the row at the adapter position. */
    public abstract char getIndex(int position);

    public void bind() {
        mIndexView.setOnIndexTouchListener(this);
    }

    @Override
    public void onIndexTouched(char index) {
        int position = findPosition(index);
        if (position >= 0) {
            mListView.setSelection(position + mListView.getHeaderViewsCount());
        }
    }

    /** The first adapter position whose index is the letter, or -1. */
    public int findPosition(char index) {
        if (mListView.getAdapter() == null) {
            return -1;
        }
        int count = mListView.getAdapter().getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
        for (int i = 0; i < count; i++) {
            if (Character.toUpperCase(getIndex(i)) == Character.toUpperCase(index)) {
                return i;
            }
        }
        return -1;
    }
}
