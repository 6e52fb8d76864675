/*
 * Lays out the group detail grid. Each contact fills one span, the last contact stretches to the
 * end of its row, and every later item takes a whole row.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.support.annotation.Size;
import android.support.v7.widget.GridLayoutManager;

class GroupDetailSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private int mContactsColumnCount;
    private int mContactsCount = 0;

    GroupDetailSpanSizeLookup(@Size(min = 1) int columnCount) {
        mContactsColumnCount = columnCount;
        // Span index caching is off because setContactsCount can change the layout between passes.
        setSpanIndexCacheEnabled(false);
    }

    public void setContactsCount(int contactsCount) {
        mContactsCount = contactsCount;
    }

    @Override
    public int getSpanSize(int position) {
        // Example with 4 columns and 6 contacts: positions 0 to 4 take 1 span each. Position 5
        // sits at column 1 and takes 3 spans, and position 6 onward takes all 4.
        if (position < (mContactsCount - 1)) {
            return 1;
        } else if (position == (mContactsCount - 1)) {
            int skip = position % mContactsColumnCount;
            return mContactsColumnCount - skip;
        } else {
            return mContactsColumnCount;
        }
    }

    @Override
    public int getSpanIndex(int position, int spanCount) {
        if (position < mContactsCount) {
            return position % spanCount;
        } else {
            return 0;
        }
    }

    @Override
    public int getSpanGroupIndex(int position, int spanCount) {
        if (position < mContactsCount) {
            return position / spanCount;
        } else {
            // Counts the rows used by contacts, rounded up. For example, 6 contacts in 4 columns
            // use 2 rows, so position 6 is in row 2.
            int contactsGroupCount = (mContactsCount + spanCount - 1) / spanCount;
            return (position - mContactsCount) + contactsGroupCount;
        }
    }
}
