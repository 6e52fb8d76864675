package com.torneza.newlink.ui.customer.list;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;
import com.torneza.newlink.ui.house.model.ReportRequestInfo;

import java.util.List;

/**
 * The agent's customers to choose from (the choosing screen's list; arguments: "type" the start
 * mode of the rows, "data" the customer chosen so far, whose row is checked). A tap on a row hands
 * that customer back to the screen's caller as a ReportRequestInfo under "data", with result 9992,
 * as the report screen reads it.
 */
public class NewHouseCustomeSelectListFragment extends NewHouseCustomerListFragment {

    /** A search result handed on by the choosing screen (its "query"), a cleared search, a changed list. */
    private static final int RESULT_SEARCH = 10001;
    private static final int RESULT_CLEAR = 9997;
    private static final int RESULT_CHANGED = 9999;
    private static final int RESULT_CHOSEN = 9992;

    public static NewHouseCustomeSelectListFragment getInstance(Bundle args) {
        NewHouseCustomeSelectListFragment fragment = new NewHouseCustomeSelectListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Told of a search result (10001, its "query"), a cleared search (9997) or a changed list (9999): the list is loaded again. */
    public void notifyResult(int requestCode, int resultCode, Bundle data) {
        if (resultCode == RESULT_SEARCH) {
            mQuery = data == null ? null : data.getString("query");
        } else if (resultCode == RESULT_CLEAR) {
            mQuery = null;
        } else if (resultCode != RESULT_CHANGED) {
            return;
        }
        if (mAdapterView != null) {
            onRefresh();
        }
    }

    @Override
    protected int startMode() {
        return getArguments() == null ? 0 : getArguments().getInt("type");
    }

    /** Checks the row of the customer chosen so far. */
    @Override
    protected void onLoaded(List<NewHousePrivateCustomerBean> customers) {
        Object chosen = getArguments() == null ? null : getArguments().getSerializable("data");
        String chosenId = chosen instanceof ReportRequestInfo ? ((ReportRequestInfo) chosen).customerId : null;
        for (NewHousePrivateCustomerBean customer : customers) {
            customer.selected = chosenId != null && chosenId.equals(customer.customerId) ? 1 : 0;
        }
    }

    @Override
    protected void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle data = new Bundle();
        data.putSerializable("data", new ReportRequestInfo(getItems().get(position)));
        IntentUtil.backForResult(getActivity(), data, RESULT_CHOSEN);
    }
}
