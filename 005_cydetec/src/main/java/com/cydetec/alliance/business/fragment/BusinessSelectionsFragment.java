/*
 * Loads the filter config for one lead type and builds one popup tab per group that has options.
 * Each pick updates a shared key/value map and hands a copy of it to the parent fragment, if that
 * parent implements SelectionsListener. The request starts in onCreateView, and its success or
 * failure reaches that listener as onCompleted or onError. It is cancelled when a new request
 * replaces it or the view is destroyed. The type code arrives through newInstance's arguments and
 * is read in onCreate.
 */
package com.cydetec.alliance.business.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.business.BusinessApi;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.bean.HouseSearchConfigVo;
import com.cydetec.alliance.business.listener.SelectionsListener;
import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * The filter tabs of a lead list, one per group of the list's selection config. The parent
 * (SelectionsListener) hears when the config loaded or failed and every filter change.
 */
public class BusinessSelectionsFragment extends BaseFragment {
    private static final String TYPE = "shangjiTypeCode";

    /**
     * 0 when the fragment has no arguments, and sent unchanged to getSelectionConfig.
     */
    private int typeValue;
    private SelectionTabGroup tabGroup;
    /**
     * The chosen value per group key. initTabs clears the tabs but not this map, so earlier picks
     * stay in it across a repeated request.
     */
    private final Map<String, String> params = new HashMap<>();
    /**
     * The config request in flight, kept so it can be cancelled.
     */
    private HttpCall<Result<HouseSearchConfigVo>> configCall;

    public static Fragment newInstance(int shangjiTypeCode) {
        BusinessSelectionsFragment fragment = new BusinessSelectionsFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, shangjiTypeCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeValue = getArguments() == null ? 0 : getArguments().getInt(TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.business_selections_layout, container, false);
        tabGroup = (SelectionTabGroup) view.findViewById(R.id.business_selections_tab_group);
        // Requested only after tabGroup is found, because the response builds its tabs through
        // initTabs.
        performRequest();
        return view;
    }

    private SelectionsListener listener() {
        // Looked up on each use instead of stored. Under an activity, or any parent that does not
        // implement the interface, this is null and the events are dropped.
        return getParentFragment() instanceof SelectionsListener ? (SelectionsListener) getParentFragment() : null;
    }

    public void performRequest() {
        // Cancelling the earlier call stops an older response from rebuilding the tabs after a
        // newer one.
        if (configCall != null) {
            configCall.cancel();
        }
        configCall = ServiceGenerator.createService(BusinessApi.class).getSelectionConfig(typeValue);
        configCall.enqueue(new LinkCallbackAdapter<Result<HouseSearchConfigVo>>(getActivity()) {
            @Override
            public void onResponse(Result<HouseSearchConfigVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // A response that arrives after the fragment is detached is ignored, so no views
                // or parent are touched.
                if (!isAdded()) {
                    return;
                }
                SelectionsListener l = listener();
                // A failed call, a null result or null data all count as failure and are reported
                // through onError. Tabs are built only on success.
                if (dataCorrect && result != null && result.data != null) {
                    initTabs(result.data.list);
                    if (l != null) {
                        l.onCompleted();
                    }
                } else if (l != null) {
                    l.onError();
                }
            }
        });
    }

    private void initTabs(List<ConfigVo> groups) {
        // Old tabs are removed first, so a repeated request replaces the tabs rather than adding
        // to them. A null group list leaves the bar empty.
        tabGroup.clearTabs();
        if (groups == null) {
            return;
        }
        for (final ConfigVo group : groups) {
            final List<ConfigVo> children = group.children;
            // A group with no options gets no tab, and its key can never be set.
            if (children == null || children.isEmpty()) {
                continue;
            }
            String[] names = new String[children.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = children.get(i).name;
            }
            ListPopWindowFactory factory = new ListPopWindowFactory(tabGroup, names, new ListPopWindowFactory.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // An index outside the options gives null, which clears this group's filter
                    // just as an empty value does. Picking an option whose value is "" removes
                    // group.key from params.
                    String value = index >= 0 && index < children.size() ? children.get(index).value : null;
                    if (TextUtils.isEmpty(value)) {
                        params.remove(group.key);
                    } else {
                        params.put(group.key, value);
                    }
                    SelectionsListener l = listener();
                    if (l != null) {
                        // Sends a copy, so later picks do not alter the map the parent already
                        // holds.
                        l.onSelectionChange(new HashMap<>(params));
                    }
                }
            });
            factory.setDefaultAsFirstText(group.name);
            tabGroup.addTab(factory);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (configCall != null) {
            // Stops a pending config request once tabGroup's view is gone.
            configCall.cancel();
        }
    }
}
