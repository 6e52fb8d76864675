/*
 * Suggests project names for the key the house search screen types, and hands a tapped name back,
 * all through PlguinHouseSugSearchEvent on the plug-in event bus. onCreateView builds a bare
 * ListView and registers for the event. Type 1 starts a suggestion request, type 3 empties the
 * list, and a tap posts type 4 with that row's name. Each request first cancels the call still
 * held for the previous key. mNames is both the adapter's data and what a tap reads by position.
 * onDestroyView unregisters and cancels, pairing with the registration made when the view is
 * created.
 */
package com.torneza.newlink.ui.house.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.model.event.PlguinHouseSugSearchEvent;
import com.torneza.newlink.R;
import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.house.model.NewHousesSugItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索楼盘 (route lianjiaatom://newhouse/fragment/resblock/search): the new-house part of the house
 * search screen. The screen posts the typed key (PlguinHouseSugSearchEvent 1) or its clearing (3);
 * the projects whose names match it are listed (the project suggestions the plug-in's other
 * project searches use), and a tap posts that name back to be searched (4). The first commit
 * lacks this page.
 */
public class NewHouseSearchHouseFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The shown names in row order. show rewrites them and onItemClick reads them by position, so
     * they must stay in step with the adapter set from them.
     */
    private final List<String> mNames = new ArrayList<>();
    private ListView mListView;
    /**
     * The suggestion request last started, kept so that a newer key, a clear or the view's end can
     * cancel it.
     */
    private HttpCall<Result<List<NewHousesSugItem>>> mCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new ListView(getActivity());
        mListView.setOnItemClickListener(this);
        // Registration happens with the view and ends in onDestroyView, so events are only handled
        // while mListView exists.
        PluginEventBusUtil.register(this);
        return mListView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSugSearch(PlguinHouseSugSearchEvent event) {
        // Other event types are ignored, including the 4 this fragment posts itself.
        if (event.getEventType() == 1) {
            search(event.getKeyWord());
        } else if (event.getEventType() == 3) {
            // A clear also cancels the request for the erased key before the list is emptied.
            cancel();
            show(new ArrayList<NewHousesSugItem>());
        }
    }

    private void search(String keyword) {
        cancel();
        mCall = ApiClient.create(CustomerApi.EnterCustomerApi.class).getProjectSug(keyword, null);
        mCall.enqueue(new SimpleCallback<Result<List<NewHousesSugItem>>>() {
            @Override
            public void onResponse(HttpCall<Result<List<NewHousesSugItem>>> call, Result<List<NewHousesSugItem>> response) {
                // The answer can arrive after the fragment has left its activity; with no activity
                // there is no context for the adapter, so nothing is shown.
                if (getActivity() != null) {
                    // An error code, a missing body or missing data all show an empty list rather
                    // than keeping the old suggestions.
                    show(response != null && response.errno == 0 && response.data != null
                            ? response.data : new ArrayList<NewHousesSugItem>());
                }
            }
        });
    }

    private void show(List<NewHousesSugItem> items) {
        mNames.clear();
        for (NewHousesSugItem item : items) {
            // The server's display text is preferred, and the project name is used only when that
            // text is null.
            mNames.add(item.text != null ? item.text : item.resblockName);
        }
        // A new adapter is built for each answer instead of notifying the old one.
        mListView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_location_filter, R.id.tv_location_name, mNames));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Posts type 4 with the tapped name for the search screen to act on.
        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(4, mNames.get(position)));
    }

    private void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        PluginEventBusUtil.unregister(this);
        cancel();
        super.onDestroyView();
    }
}
