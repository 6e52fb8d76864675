package com.torneza.newlink.manager.ui;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/**
 * 认购 (from the route manager's subscribe entry): the first commit lacks this page and the manager Api names no endpoint for its list; it
 * shows its title and what the calling screen hands it.
 */
public class SubscribeListActivity extends PlainScreenActivity {

    /** Keys of the subscribe count, the count of other groups' cooperations, the time range text and request. */
    public static final String KEY_SUBSCRIBE_COUNT = "key_subscribe_count";
    public static final String KEY_OTHER_GROUP_COO = "key_other_group_coo";
    public static final String KEY_TIME_RANGE_STR = "key_time_range";

    public static android.os.Bundle newTransBundle(String subscribeCount, String otherGroupCoo, String timeRangeStr,
                                                   com.torneza.newlink.manager.ui.timetab.TimeRequestInfo info) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString(KEY_SUBSCRIBE_COUNT, subscribeCount);
        bundle.putString(KEY_OTHER_GROUP_COO, otherGroupCoo);
        bundle.putString(KEY_TIME_RANGE_STR, timeRangeStr);
        bundle.putSerializable("info", info);
        return bundle;
    }

    @Override
    protected int titleRes() {
        return R.string.plain_title_subscribe_list;
    }
}
