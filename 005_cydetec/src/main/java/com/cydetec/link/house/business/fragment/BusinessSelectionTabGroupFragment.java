/*
 * Loads the business search configuration and turns it into filter tabs. Each top-level config
 * item becomes one tab, and that tab's drop-down lists the names of the item's children. Picking
 * an entry stores the child's value under the parent's key in a shared parameter map, then hands
 * the whole map to the host activity through HouseSelectionConfigListener. The host is also told
 * when loading finishes or fails, and each of these callbacks is skipped when the activity does
 * not implement that interface.
 */
package com.cydetec.link.house.business.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.listener.HouseSelectionConfigListener;
import com.cydetec.link.house.search.bean.HouseSearchConfigVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessSelectionTabGroupFragment extends PluginBaseFragment {

    private SelectionTabGroup selectionTabGroup;
    /**
     * Holds one value per tab key, built up across selections. A new pick on the same tab
     * overwrites the earlier value, and the values of other tabs stay.
     */
    private Map<String, String> parameters = new HashMap<>();
    private Activity parentActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getPluginLayoutInflater().inflate(R.layout.house_business_selection_tab_group_fragment, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity. The reference is kept for the
        // HouseSelectionConfigListener callbacks.
        parentActivity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectionTabGroup = (SelectionTabGroup) view.findViewById(R.id.house_source_business_layout_search_tab);
        // The request is sent only after the tab group has been found, because the success path
        // adds tabs to it.
        fetchWebServer();
    }

    private void fetchWebServer() {
        HouseSourceApi service = ServiceGenerator.createService(HouseSourceApi.class);
        HttpCall<Result<HouseSearchConfigVo>> httpCall = service.getZRBusinessSearchConfig();
        httpCall.enqueue(new LinkCallbackAdapter<Result<HouseSearchConfigVo>>(getActivity()) {
            @Override
            public void onSuccess(@NonNull Result<HouseSearchConfigVo> body, HttpCall<?> call) {
                super.onSuccess(body, call);
                // Tabs are built from the response's data object once the base callback has run.
                initSelectionTabs(body.data);
            }

            @Override
            public void onError(Throwable e, HttpCall<?> call) {
                super.onError(e, call);
                // On a failed load no tabs are added, and the host is told only through
                // initOnError.
                if (parentActivity instanceof HouseSelectionConfigListener) {
                    ((HouseSelectionConfigListener) parentActivity).initOnError();
                }
            }
        });
    }

    private void initSelectionTabs(HouseSearchConfigVo bean) {
        // The host hears of completion before any tab is built, and also when the config has no
        // items.
        if (parentActivity instanceof HouseSelectionConfigListener) {
            ((HouseSelectionConfigListener) parentActivity).initOnCompleted();
        }
        final List<ConfigVo> items = bean.items;
        // Null or empty items leave the tab group with no tabs.
        if (items != null && items.size() != 0) {
            int count = items.size();

            ListPopWindowFactory factory;
            for (int i = 0; i < count; i++) {
                final ConfigVo superItem = items.get(i);
                final List<ConfigVo> subItems = superItem.children;

                // Names are added in the order of the children, so drop-down position i matches
                // subItems.get(i) in the click handler.
                List<String> itemList = new ArrayList<>();
                for (ConfigVo item : subItems) {
                    itemList.add(item.name);
                }

                factory = new ListPopWindowFactory(selectionTabGroup,
                        itemList.toArray(new String[itemList.size()]),
                        new ListPopWindowFactory.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Example: choosing the third entry stores the third child's value
                                // under the parent's key and replaces any earlier choice on that
                                // tab.
                                parameters.put(superItem.key, subItems.get(position).value);

                                refreshList();
                            }
                        }).setDefaultAsFirstText(superItem.name);
                selectionTabGroup.addTab(factory);
            }
        }
    }

    private void refreshList() {
        // The map object itself is passed, so the listener holds the same object that later
        // selections go on changing.
        if (parentActivity instanceof HouseSelectionConfigListener) {
            ((HouseSelectionConfigListener) parentActivity).onConfigsChange(parameters);
        }
    }

}
