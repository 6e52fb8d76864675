/*
 * Pairs a network request with the card type it fills. getHttpCall asks a MainApi service, created
 * through ServiceGenerator, for tenant demands at the URL held in the inherited feedCardsVo.
 * loadCompletedCard supplies a NewTenantCardInfo. The generic parameters tie the call's
 * TenantDemandCardBean result to that card info type.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.NewTenantCardInfo;
import com.cydetec.link.platform.main.model.TenantDemandCardBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NewTenantAsynCardInfo extends MainPageAsynCardInfo<NewTenantCardInfo, TenantDemandCardBean> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public HttpCall<Result<TenantDemandCardBean>> getHttpCall() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12029, new Class[0], HttpCall.class);
        if (result.isSupported) {
            return (HttpCall) result.result;
        }
        // feedCardsVo must be set before this is called, or reading its url throws.
        return ServiceGenerator.createService(MainApi.class).getTenantDemands(feedCardsVo.url);
    }

    @Override
    public NewTenantCardInfo loadCompletedCard() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12030, new Class[0], NewTenantCardInfo.class);
        if (result.isSupported) {
            return (NewTenantCardInfo) result.result;
        }
        // Each call returns a new, empty instance; nothing in this class sets its data.
        return new NewTenantCardInfo();
    }
}
