/*
 * Plugs the customer list into BaseFilterPresenter by supplying the server call for its filter
 * list and three switches. Both default-show-filter-name switches return false, and tag support
 * returns true.
 */
package com.cydetec.link.customer.detail.presenter;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.base.BaseFilterPresenter;
import com.cydetec.link.customer.common.model.CustomerListFilterVo;

/**
 * The customer list's filter tabs: the list filters from the server, with the tag tab (tags are
 * fetched per delType).
 */
public class CustomerListFilterPresenter extends BaseFilterPresenter {

    @Override
    protected HttpCall<Result<ListVo<CustomerListFilterVo>>> getLinkCall() {
        // A CustomerApi service is obtained from ServiceGenerator on each call, and its
        // filter-list call is returned for the base class to run.
        return ServiceGenerator.createService(CustomerApi.class).getCustomerListFilter();
    }

    @Override
    protected boolean isFirstDefaultShowFilterName() {
        return false;
    }

    @Override
    protected boolean isSecondDefaultShowFilterName() {
        return false;
    }

    @Override
    protected boolean isSupportTag() {
        return true;
    }
}
