/*
 * Runs the same two-way search as ContactsSearcher, but its local half goes through
 * IM.searchContacts and yields a ContactsSearchBean. The remote half is the workmate search. Each
 * outcome reaches Callback tagged with whether it came first or second. A per-search EventCounter,
 * shared by both requests' callbacks, sets that tag and triggers onSearchComplete on the second
 * report. Each performSearch cancels both pending requests before issuing new ones and records the
 * trimmed keyword in the SearchContext it exposes.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.EventCounter;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.ContactsSearchBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

public class CreateGroupContactsSearcher {
    /**
     * FIRST or SECOND marks which of the two searches reported earlier. The source-only retention
     * means lint, not the runtime, checks the int values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            ResultOrder.FIRST,
            ResultOrder.SECOND
    })
    public @interface ResultOrder {
        int FIRST = 0;
        int SECOND = 1;
    }

    public interface Callback {
        @MainThread
        void onLocalSearchResult(@NonNull SearchContext context,
                                 @Nullable ContactsSearchBean result,
                                 @ResultOrder int order);

        @MainThread
        void onLocalSearchError(@NonNull SearchContext context,
                                @NonNull IMException error,
                                @ResultOrder int order);

        @MainThread
        void onRemoteSearchResult(@NonNull SearchContext context,
                                  @Nullable List<ShortUserInfo> result,
                                  @ResultOrder int order);

        @MainThread
        void onRemoteSearchError(@NonNull SearchContext context,
                                 @NonNull IMException error,
                                 @ResultOrder int order);

        /**
         * Called once both halves have reported, with hasResult taken from the later one (false if
         * that was an error). For an empty keyword it is called immediately with true.
         */
        @MainThread
        void onSearchComplete(@NonNull SearchContext context,
                              boolean hasResult);
    }

    /**
     * Null is allowed. Reports are skipped then, but completions still advance the counter.
     */
    private Callback mCallback;
    private Subscription mSearchContactsSubscription;
    private Subscription mSearchWorkmateSubscription;

    private final SearchContext mSearchContext = new SearchContext();

    public void setCallback(@Nullable Callback callback) {
        mCallback = callback;
    }

    @NonNull
    public SearchContext getSearchContext() {
        return mSearchContext;
    }

    /**
     * Both fields are nulled after unsubscribing, so calling this twice is harmless.
     */
    public void cancelSearch() {
        if (mSearchContactsSubscription != null) {
            mSearchContactsSubscription.unsubscribe();
            mSearchContactsSubscription = null;
        }
        if (mSearchWorkmateSubscription != null) {
            mSearchWorkmateSubscription.unsubscribe();
            mSearchWorkmateSubscription = null;
        }
    }

    public void performSearch(@NonNull final Context context,
                              final String searchKeyword) {
        final String keyword = searchKeyword == null ? null : searchKeyword.trim();

        mSearchContext.setSearchKeyword(keyword);

        // After trimming, an empty or null keyword skips both requests and instead reports a null
        // local result (FIRST), an empty remote list (SECOND) and completion with true.
        if (TextUtils.isEmpty(keyword)) {
            cancelSearch();
            if (null != mCallback) {
                mCallback.onLocalSearchResult(mSearchContext, null, ResultOrder.FIRST);
                mCallback.onRemoteSearchResult(mSearchContext, Collections.emptyList(), ResultOrder.SECOND);
                mCallback.onSearchComplete(mSearchContext, true);
            }
            return;
        }

        cancelSearch();

        // Created for each search so a stale callback from a cancelled search can only change its
        // own counter.
        final EventCounter counter = new EventCounter();

        mSearchContactsSubscription = IM.getInstance().searchContacts(keyword, new CallBackListener<ContactsSearchBean>() {
            @Override
            public void onResponse(ContactsSearchBean response) {
                if (null != mCallback) {
                    mCallback.onLocalSearchResult(mSearchContext, response,
                            getResultOrder(counter));
                }

                // Order matters: the order tag above must be read before this call increments the
                // count.
                checkIfSearchComplete(counter, true);
            }

            @Override
            public void onError(IMException error) {
                if (null != mCallback) {
                    mCallback.onLocalSearchError(mSearchContext,
                            error,
                            getResultOrder(counter));
                }

                checkIfSearchComplete(counter, false);
            }
        });

        // Without a connection, no workmate request is made. A toast is shown and a null remote
        // result is delivered, counted as a successful event so completion is still reached.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.toast(context, R.string.chatui_contacts_search_result_network_not_available);
            if (null != mCallback) {
                mCallback.onRemoteSearchResult(mSearchContext, null, getResultOrder(counter));
            }

            checkIfSearchComplete(counter, true);
        } else {
            mSearchWorkmateSubscription = IM.getInstance().searchWorkmate(keyword, new CallBackListener<List<ShortUserInfo>>() {
                @Override
                public void onResponse(List<ShortUserInfo> response) {
                    if (null != mCallback) {
                        mCallback.onRemoteSearchResult(mSearchContext, response, getResultOrder(counter));
                    }

                    checkIfSearchComplete(counter, true);
                }

                @Override
                public void onError(IMException error) {
                    if (null != mCallback) {
                        mCallback.onRemoteSearchError(mSearchContext, error, getResultOrder(counter));
                    }

                    checkIfSearchComplete(counter, false);
                }
            });
        }
    }

    /**
     * Completion needs two calls. The first sees count 0 and increments it; the second sees 1 and
     * notifies. Example: remote fails first (0→1), then local succeeds and reads 1, so
     * onSearchComplete(true) is called.
     */
    private void checkIfSearchComplete(EventCounter counter, boolean hasResult) {
        int eventCount = counter.getCount();
        if (eventCount == 0) {
            counter.addOne();
        } else if (null != mCallback) {
            mCallback.onSearchComplete(mSearchContext, hasResult);
        }
    }

    @ResultOrder
    private static int getResultOrder(EventCounter counter) {
        int eventCount = counter.getCount();
        return eventCount == 0 ? ResultOrder.FIRST : ResultOrder.SECOND;
    }
}
