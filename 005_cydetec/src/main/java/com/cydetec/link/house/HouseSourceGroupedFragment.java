/*
 * Shows one business line's house list beneath a selection tab strip, serving as a child of the
 * tabbed host. Factory arguments carry the deal type and the outer request parameters.
 * onViewCreated installs the selection fragment, and the HouseSelectionConfigListener callbacks
 * then show the list or a failure state and pass the chosen filters on. The list is refreshed with
 * the outer parameters merged with the latest filter map, both on filter changes and on refresh
 * requests from the host.
 */
package com.cydetec.link.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.house.common.listener.HouseListRefreshListener;
import com.cydetec.link.house.common.listener.HouseSelectionConfigListener;
import com.cydetec.link.house.common.listener.HouseSourceGroupedListener;

import java.util.HashMap;
import java.util.Map;

public class HouseSourceGroupedFragment extends PluginBaseFragment implements HouseSourceGroupedListener, HouseSelectionConfigListener {

    private static final String KEY_OUTER_PARAMETERS = "outerParameters";
    private static final String KEY_DELTYPE = "delType";

    private static final String TAG = "HouseSourceGroupedFragment";

    private Fragment selectionTabFragment;
    private Fragment listFragment;
    private ProgressLayout progressLayout;

    private Map<String, String> requestParams;
    private Map<String, String> outerParameters = new HashMap<>();
    private int delType;

    /**
     * Copies parameters into a new HashMap, so the bundle holds a Serializable map that later
     * changes to the caller's map do not affect.
     */
    public static Fragment newInstanceWithParameters(int dealType, Map<String, String> parameters) {
        Bundle args = new Bundle();
        HouseSourceGroupedFragment fragment = new HouseSourceGroupedFragment();
        args.putSerializable(KEY_OUTER_PARAMETERS, new HashMap<>(parameters));
        args.putInt(KEY_DELTYPE, dealType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the empty default map and a delType of 0 stay in place. Otherwise the
        // deal type is also written into the map as a "delType" string so every list request
        // carries it; for example, dealType 2 gives delType="2".
        final Bundle args = getArguments();
        if (args != null) {
            outerParameters = (Map<String, String>) args.getSerializable(KEY_OUTER_PARAMETERS);
            delType = args.getInt(KEY_DELTYPE);
            outerParameters.put("delType", String.valueOf(delType));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getPluginLayoutInflater().inflate(R.layout.house_source_group_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);

        // commitNow attaches the selection child synchronously, so it is in place before this
        // method returns.
        selectionTabFragment = HouseSelectionTabGroupFragment.newInstance(delType, null);

        getChildFragmentManager().beginTransaction()
                .replace(R.id.house_source_layout_search_tab_placeholder, selectionTabFragment)
                .commitNow();
    }

    @Override
    public void onConfigsChange(Map<String, String> configMap) {
        // A fresh map is built on each call, with outer parameters first and then the filters, so
        // a filter key overrides an outer one. For example, outer delType="2" and config
        // delType="3" sends "3".
        this.requestParams = new HashMap<>();
        requestParams.putAll(outerParameters);
        requestParams.putAll(configMap);

        refreshList();
    }

    @Override
    public void initOnCompleted() {
        progressLayout.showContent();

        // The list is built from the outer parameters only; filter values reach it later through
        // refreshList.
        listFragment = HouseListFragment.newInstanceWithParameters(outerParameters);

        getChildFragmentManager().beginTransaction()
                .replace(R.id.house_source_grouped_layout_placeholder, listFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void initOnError() {
        progressLayout.showFailed();
    }

    @Override
    public void onRefreshAction() {
        refreshList();
    }

    private void refreshList() {
        // Refreshing does nothing until initOnCompleted has added the list. Before the first
        // onConfigsChange, requestParams is still null and is passed as it is.
        if (listFragment != null && listFragment.isAdded() && listFragment instanceof HouseListRefreshListener) {
            ((HouseListRefreshListener) listFragment).onRefreshActionWithSearchConfig(requestParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to the selection child, not to the list.
        if (selectionTabFragment != null && !selectionTabFragment.isDetached()) {
            selectionTabFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getPluginName() {
        return "alliance";
    }
}
