/*
 * Searches the message records of one conversation, whose id comes from the fragment arguments,
 * and lists the matching messages under a label row. onCreateView reads the id before inflating.
 * performSearch then cancels any pending request and queries with that id and the trimmed keyword.
 * Unlike the other single searches, it builds its rows itself: it indexes the conversation members
 * by ucid and pairs each message with its sender's info.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.LabelListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.MsgRecordForSingleConvItem;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class SinglelSearchMsgRecordForSingleConvFragment extends SinglelSearchFragment {
    /**
     * Argument key for the conversation id, stored as a long in the fragment's Bundle.
     */
    public static final String SINGLE_SEARCH_MSG_RECORD_CONV_ID = "com.cydetec.sdk.chatui.contacts.search.msg_record_convId";

    private long mConvId;
    private Subscription mSearchGroupSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parseArgument();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void parseArgument() {
        Bundle argument = getArguments();
        if (argument != null) {
            // Bundle.getLong returns 0 when the key is absent, so a missing key, like a missing
            // Bundle, leaves mConvId at 0.
            mConvId = argument.getLong(SINGLE_SEARCH_MSG_RECORD_CONV_ID);
        }
        // An id of 0 only shows a toast. The fragment still inflates, and later searches pass 0 as
        // the id.
        if (mConvId == 0) {
            ToastUtil.toast(getActivity(), R.string.chatui_chat_wrong_argument);
        }
    }

    @Override
    @CallSuper
    public void performSearch(String keyword) {
        super.performSearch(keyword);
        String key = keyword == null ? keyword : keyword.trim();
        cancelSearch();
        mSearchGroupSubscription = IM.getInstance().searchConvMsgRecord(mConvId, key, new CallBackListener<MsgRecordSearchBean>() {
            @Override
            public void onResponse(MsgRecordSearchBean msgRecordSearchBean) {
                parseSearchResult(msgRecordSearchBean);
            }

            @Override
            public void onError(IMException e) {
                showEmptyItem();
            }
        });
    }

    private void parseSearchResult(MsgRecordSearchBean bean) {
        if (bean == null) {
            showEmptyItem();
        } else {
            List<IContactSearchResultListItem> itemList = new ArrayList<>();
            Map<String, ShortUserInfo> map = new HashMap<>();
            // The label and rows are added only when both messages and members are non-empty.
            // Otherwise the list stays empty and the empty row is shown.
            if (CollectionUtil.isNotEmpty(bean.msgs) && CollectionUtil.isNotEmpty(bean.convMembers)) {
                // 加标签
                itemList.add(new LabelListItem(
                        getString(R.string.chatui_single_search_msg_record_label_left, bean.convTitle),
                        getString(R.string.chatui_single_search_msg_record_label_right), null));

                for (ShortUserInfo info : bean.convMembers) {
                    // With duplicate ucid values, the later member replaces the earlier one in the
                    // map.
                    map.put(info.ucid, info);
                }
                for (Msg msg : bean.msgs) {
                    // Messages whose sender is not among the members are skipped. For members A
                    // and B and messages from A, C and B, the list becomes the label plus two
                    // rows.
                    ShortUserInfo shortUserInfo = map.get(msg.getMsgFrom());
                    if (shortUserInfo != null) {
                        itemList.add(new MsgRecordForSingleConvItem(msg, shortUserInfo));
                    }
                }
            }
            // Because the label is added first, a reply whose senders all miss the map still
            // yields a one-row list holding just the label, not the empty row.
            if (itemList.isEmpty()) {
                showEmptyItem();
            } else {
                mAdapter.updateItemList(itemList, true, true);
            }
        }
    }

    @Override
    public void cancelSearch() {
        if (mSearchGroupSubscription != null) {
            mSearchGroupSubscription.unsubscribe();
            mSearchGroupSubscription = null;
        }
    }
}
