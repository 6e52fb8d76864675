/*
 * Loads the members of one organization and lists them. onViewCreated attaches the adapter and
 * reads the org code from the arguments. It shows a loading row, then calls queryUserOrg, whose
 * callback swaps in user rows on success or an empty row otherwise. The request's subscription is
 * held in mCompositeSubscription and unsubscribed in onDestroyView, so an answer arriving after
 * the view is gone is not delivered to the adapter through that subscription.
 */
package com.cydetec.sdk.chatui.contacts.org;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.contacts.org.listitem.IOrgListItem;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallbackImpl;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.OrgResult;

import java.util.List;

public class OrgListFragment extends ChatUiBaseFragment {

    private static final String TAG = "OrgListFragment";
    /**
     * The TAG string doubles as the object every row receives when it binds.
     */
    private static final Object IMAGE_LOAD_TAG = TAG;
    /**
     * Written by newInstance and read in onViewCreated; the two must stay the same key.
     */
    private static final String EXTRA_ORG_CODE = "com.cydetec.sdk.chatui.contacts.org.orgcode";

    private OrgListAdapter mAdapter;
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    @Override
    public Context getPluginContext() {
        return null;
    }

    /**
     * Passing the code through fragment arguments keeps it when the system recreates the fragment.
     */
    public static OrgListFragment newInstance(@NonNull String orgCode) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ORG_CODE, orgCode);
        OrgListFragment fragment = new OrgListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_org_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = ViewHelper.findView(view, R.id.chatui_org_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is attached before the argument checks, so the list already has an adapter
        // even if the checks close the activity.
        mAdapter = new OrgListAdapter(IMAGE_LOAD_TAG);
        recyclerView.setAdapter(mAdapter);

        Bundle bundle = getArguments();
        // Missing arguments or a blank code close the host activity instead of sending a request.
        if (bundle == null) {
            getActivity().finish();
            return;
        }

        String orgCode = bundle.getString(EXTRA_ORG_CODE);
        if (StringUtil.isBlanks(orgCode)) {
            getActivity().finish();
            return;
        }

        // The loading row stays until one of the callbacks below replaces it.
        mAdapter.showLoadingView();
        CallBackListener<BaseResponse<OrgResult>> backListener = new CallBackListener<BaseResponse<OrgResult>>() {
            @Override
            public void onResponse(BaseResponse<OrgResult> response) {
                List<IOrgListItem> items = null;
                // Only errno 0 with data and user present counts as success; in every other case
                // items stays null, and setItems shows the empty row. For example, errno 0 with an
                // empty user list gives null from convertOrgList, so the empty row appears as
                // well.
                if (response != null && response.errno == 0
                        && response.data != null && response.data.user != null) {
                    // One callback, tied to the current activity, is shared by every row built
                    // from this response.
                    items = OrgListHelper.convertOrgList(response.data.user.list, new ContactsOperationCallbackImpl(getActivity()));
                }

                mAdapter.setItems(items);
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "queryUserOrg error", e);
                // Failures are logged and shown as an empty list, not as a separate error state.
                mAdapter.showEmptyView();
            }
        };
        // The subscription is kept so onDestroyView can cancel the request.
        mCompositeSubscription.add(IM.getInstance().queryUserOrg(orgCode, 0, null, backListener));
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing happens only when at least one subscription was added.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

}
