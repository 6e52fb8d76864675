/*
 * Container fragment for the customer source tab. It hosts a customer list in a child fragment and
 * offers search and add buttons. Each button posts a click analytics event and then routes to the
 * matching screen. Shared customer-entry data is loaded through EnterCustomerController when the
 * fragment is created and cleared when it is destroyed. Those two calls bracket the fragment's
 * lifetime, so anything reading that data should run in between.
 */
package com.torneza.newlink.fjh.activity.customerlist;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydevex.lib.core.analytics.newdig.event.impl.ClickEvent;
import com.torneza.newlink.R;
import com.com.homelink.newlink.libbase.config.FragmentHelp;
import com.torneza.newlink.libcore.base.BaseOldFragment;
import com.torneza.newlink.libcore.bus.RouterUtil;
import com.torneza.newlink.ui.customer.entering.EnterCustomerController;
import com.torneza.newlink.ui.customer.list.NewHouseCustomerListFragment;
import com.cydetec.router2.Router;
import com.cydetec.router2.annotation.Route;

@Keep
@Route("lianjiaatom://customer/fragment/source")
public class CustomerSourceFragment extends BaseOldFragment {

    private View mBtnAdd;
    private View mBtnSearch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the shared entry data load before any view exists; it is released again in
        // onDestroy.
        EnterCustomerController.getInstance().loadAllData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the plugin's inflater so the layout resources are resolved from this module.
        View view = getPluginLayoutInflater().inflate(R.layout.customer_source_layout, container, false);

        mBtnSearch = view.findViewById(R.id.btn_search);
        mBtnSearch.setOnClickListener(this);
        mBtnAdd = view.findViewById(R.id.btn_add);
        mBtnAdd.setOnClickListener(this);
        // When the child fragment manager has restored the list fragment, for example after the
        // view is recreated, this check keeps a second copy from being stacked in the placeholder.
        if (getChildFragmentManager().findFragmentById(R.id.layout_content_placeholder) == null) {
            FragmentHelp.newInstance(getChildFragmentManager()).addFragment(R.id.layout_content_placeholder,
                    new NewHouseCustomerListFragment());
        }

        return view;
    }

    /**
     * The fragment itself is the click listener for both buttons, so the view id decides which
     * analytics event and route are used.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_search) {
            new ClickEvent("20793").post();
            RouterUtil.startActivity(getActivity(), "lianjiaatom://customer/search");
        } else if (viewId == R.id.btn_add) {
            new ClickEvent("20794").post();
            Router.create("lianjiaatom://newhouse/addcustomer").navigate(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Static clear, run after super.onDestroy, drops the data loaded in onCreate.
        EnterCustomerController.clearData();
    }
}
