/*
 * Runs two searches at once for one keyword, a local search through IM.search and a remote
 * workmate search, and reports each outcome through Callback together with whether it arrived
 * first or second. One EventCounter per search is shared by both requests' callbacks. It decides
 * that order and lets the second report fire onSearchComplete. Each new search unsubscribes both
 * pending requests of the last one before starting its own pair, and stores the trimmed keyword in
 * the shared SearchContext.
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
import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

public class ContactsSearcher {

    /**
     * Tells a callback whether its result came before (FIRST) or after (SECOND) the other search
     * reported. It is source-retained, so only lint checks the values.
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
                                 @Nullable IMSearchBean result,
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
         * Fired after both searches have reported. hasResult reflects only the second report and
         * is false when that one was an error. For an empty keyword it fires at once with true.
         */
        @MainThread
        void onSearchComplete(@NonNull SearchContext context,
                              boolean hasResult);
    }

    /**
     * May be null. Every report checks it first, and completions are still counted without a
     * listener.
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
     * Nulling the fields after unsubscribing makes a repeated call do nothing.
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

        // A null or blank keyword, after trimming, sends no request and reports an empty state
        // right away: no local result, an empty remote list, and completion with hasResult true.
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

        // A fresh counter for each search, so callbacks from a cancelled search only touch their
        // own counter and cannot advance this one.
        final EventCounter counter = new EventCounter();

        mSearchContactsSubscription = IM.getInstance().search(keyword, new CallBackListener<IMSearchBean>() {
            @Override
            public void onResponse(IMSearchBean response) {
                if (null != mCallback) {
                    mCallback.onLocalSearchResult(mSearchContext, response,
                            getResultOrder(counter));
                }

                // Must come after the report: getResultOrder above read the count before this call
                // bumps it.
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

        // When offline, the workmate request is not sent. A toast is shown and a null remote
        // result is reported in its place, counted as a success so completion still fires.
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
     * The first report sees 0 and only bumps the count. The next sees a nonzero count and fires
     * onSearchComplete. Example: local returns, count 0→1; remote then errors, count reads 1, so
     * onSearchComplete(false) is fired.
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
