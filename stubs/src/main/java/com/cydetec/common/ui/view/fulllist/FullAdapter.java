// Stand-in for the maker's common UI library (com.cydetec.common.ui, not served by a registry): the
// adapter of a FullListView, which shows every row at once and redraws when told its data changed.
package com.cydetec.common.ui.view.fulllist;

import android.view.View;
import android.view.ViewGroup;

public interface FullAdapter {

    interface OnDataChangedListener {
        void onDataChanged();
    }

    int getCount();

    View getView(int position, View convertView, ViewGroup parent);

    void notifyDataSetChanged();

    void setOnDataChangedListener(OnDataChangedListener listener);
}
