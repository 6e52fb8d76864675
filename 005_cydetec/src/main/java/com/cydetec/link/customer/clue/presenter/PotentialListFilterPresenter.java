/*
 * Filter presenter for potential-customer clue lists. Its filter options are fetched for the tab
 * passed to the constructor, and it disables default filter names and tag support in the base
 * presenter.
 */
package com.cydetec.link.customer.clue.presenter;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.base.BaseFilterPresenter;
import com.cydetec.link.customer.common.model.CustomerListFilterVo;

public class PotentialListFilterPresenter extends BaseFilterPresenter {
    private String mSelectionTab;

    /**
     * The tab value is kept and later passed to the filter request, so each tab can load its own
     * options.
     */
    public PotentialListFilterPresenter(String selectionTab) {
        mSelectionTab = selectionTab;
    }

    /**
     * All three base flags return false, so neither filter column shows its name by default and
     * tags are off.
     */
    @Override
    protected boolean isSecondDefaultShowFilterName() {
        return false;
    }

    @Override
    protected boolean isSupportTag() {
        return false;
    }

    @Override
    protected boolean isFirstDefaultShowFilterName() {
        return false;
    }

    /**
     * The request is rebuilt on every call, using the tab given at construction.
     */
    @Override
    protected HttpCall<Result<ListVo<CustomerListFilterVo>>> getLinkCall() {
        return ServiceGenerator.createService(CustomerApi.class).getCustomerClueFilter(mSelectionTab);
    }
}
