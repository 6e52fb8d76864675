/*
 * Filter presenter for the public clue list. It fetches filter options from a request that takes
 * no parameters. Only the first filter column shows its name by default, and tags are disabled.
 */
package com.cydetec.link.customer.clue.presenter;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.base.BaseFilterPresenter;
import com.cydetec.link.customer.common.model.CustomerListFilterVo;

public class PublicClueFilterPresenter extends BaseFilterPresenter {
    @Override
    protected HttpCall<Result<ListVo<CustomerListFilterVo>>> getLinkCall() {
        // Unlike the potential-list presenter, this request takes no tab argument, so the options
        // are the same for every caller.
        return ServiceGenerator.createService(CustomerApi.class).getPublicClueListFilter();
    }

    @Override
    protected boolean isFirstDefaultShowFilterName() {
        // The first column shows its filter name by default and the second does not.
        return true;
    }

    @Override
    protected boolean isSecondDefaultShowFilterName() {
        return false;
    }

    @Override
    protected boolean isSupportTag() {
        return false;
    }
}
