/*
 * Loads the agents for a manager screen's filter panel and shows them as rows. The caller sets the
 * request map and binds the RouteAgentFilterBlockView with its button, then calls getFilterData.
 * toRows turns the reply into AgentRow items, optionally headed by an all-agents row, and setData
 * hands them to the panel. Only one request is kept in mCall, and each load or cancel drops the
 * previous one.
 */
package com.torneza.newlink.manager.ui;

import android.view.View;

import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.ui.manager.IRouteAgentFilterDataSet;
import com.torneza.newlink.libcore.ui.manager.RouteAgentFilterBlockView;
import com.torneza.newlink.manager.global.api.Api;
import com.torneza.newlink.manager.model.response.CustomerTransFilterResponse;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fills a manager screen's agent filter panel: asks the server for the agents of the screen's
 * time range (the filter endpoint of the conversion screen), puts them in the panel, and opens or
 * closes the panel from the screen's filter button.
 */
public class RouteAgentFilterHandler {
    /** Name of the first row when the panel offers "all agents". */
    public static final String ALL_AGENTS = "全部经纪人";

    /**
     * Passed unchanged to the Api call on every load and read only when getFilterData runs, so a
     * new map set with setRequestParams takes effect on the next load.
     */
    private Map<String, String> mRequestParams;
    private RouteAgentFilterBlockView mFilterView;
    /**
     * Read at response time, so the all row follows the last bindFilterView call, not the value
     * current when the request started.
     */
    private boolean mHasAll;
    private HttpCall<Result<CustomerTransFilterResponse>> mCall;

    public void setRequestParams(Map<String, String> requestParams) {
        mRequestParams = requestParams;
    }

    /** hasAll: the first row stands for all agents (the screens clear their agent filter on it). */
    public void bindFilterView(final RouteAgentFilterBlockView filterView, View btnFilter, boolean hasAll) {
        mFilterView = filterView;
        mHasAll = hasAll;
        // A null button is allowed. The panel is still bound and can be opened through
        // getFilterData(true). The listener toggles the view passed to this call.
        if (btnFilter != null) {
            btnFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterView.toggle();
                }
            });
        }
    }

    /** Loads the agents; show opens the panel once they are in. */
    public void getFilterData(final boolean show) {
        cancel();
        mCall = ApiClient.create(Api.class).getCustomerTransFilterResponse(mRequestParams);
        mCall.enqueue(new SimpleCallback<Result<CustomerTransFilterResponse>>() {
            @Override
            public void onResponse(HttpCall<Result<CustomerTransFilterResponse>> call, Result<CustomerTransFilterResponse> response) {
                // A failed or empty reply, or a missing panel, leaves the panel's current rows in
                // place and does not open it, even when show is true.
                if (response == null || response.errno != 0 || response.data == null || mFilterView == null) {
                    return;
                }
                mFilterView.setData(toRows(response.data.agents, mHasAll));
                if (show) {
                    mFilterView.show();
                }
            }
        });
    }

    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }

    /**
     * Builds fresh rows on each load, so every row starts unselected. Example: hasAll true and two
     * agents give three rows with the all row first. A null agents list gives only the all row, or
     * an empty list when hasAll is false.
     */
    static List<AgentRow> toRows(List<CustomerTransFilterResponse.AgentInfoForFilter> agents, boolean hasAll) {
        List<AgentRow> rows = new ArrayList<>();
        if (hasAll) {
            // Only agent_name is set on this synthetic entry, and getValue returns its agent_id.
            CustomerTransFilterResponse.AgentInfoForFilter all = new CustomerTransFilterResponse.AgentInfoForFilter();
            all.agent_name = ALL_AGENTS;
            rows.add(new AgentRow(all));
        }
        if (agents != null) {
            for (CustomerTransFilterResponse.AgentInfoForFilter agent : agents) {
                rows.add(new AgentRow(agent));
            }
        }
        return rows;
    }

    /** One agent of the panel. */
    public static class AgentRow implements IRouteAgentFilterDataSet {
        private final CustomerTransFilterResponse.AgentInfoForFilter mAgent;
        private boolean mSelect;

        AgentRow(CustomerTransFilterResponse.AgentInfoForFilter agent) {
            mAgent = agent;
        }

        @Override
        public String getAgentText() {
            return mAgent.agent_name;
        }

        @Override
        public String getCenterText() {
            return mAgent.value_text;
        }

        @Override
        public String getRightTitleText() {
            return null;
        }

        @Override
        public String getAgentStatusText() {
            return mAgent.agent_status_text;
        }

        @Override
        public int getAgentStatus() {
            // Integer.parseInt also throws NumberFormatException for null, so a missing, empty or
            // non-numeric status such as "x" yields 0, while "2" yields 2.
            try {
                return Integer.parseInt(mAgent.agent_status);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        @Override
        public boolean isSelect() {
            return mSelect;
        }

        @Override
        public void setSelect(boolean select) {
            mSelect = select;
        }

        @Override
        public String getValue() {
            return mAgent.agent_id;
        }
    }
}
