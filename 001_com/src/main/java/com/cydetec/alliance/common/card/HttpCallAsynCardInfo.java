/*
 * Async card data whose background load runs a single HTTP call synchronously. The response is
 * handed to the subclass, which builds the replacement CardInfo from it.
 */
package com.cydetec.alliance.common.card;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.io.IOException;

import retrofit2.Response;

/**
 * <p>Description:支持使用 {@link HttpCall}挂起正在进行的异步卡片, 子类需要实现 {@link #getHttpCall()} 提供 HttpCall 实例和
 * {@link #doResp(Response)}来响应数据的变化. {@link #doCancel()} 取消正在进行的 HttpCall Task. </p>
 */
public abstract class HttpCallAsynCardInfo<C extends CardInfo, R> extends AsynCardInfo {

    private HttpCall<Result<R>> httpCall;

    @Override
    public C loadTask() throws IOException {
        // The call is kept in a field so doCancel can cancel it while execute is still blocking.
        // When getHttpCall gives null, the load returns null.
        this.httpCall = getHttpCall();
        if (httpCall != null) {
            Response<Result<R>> response = httpCall.execute();
            return doResp(response);
        }
        return null;
    }

    @Override
    public void doCancel() {
        if (httpCall != null) {
            httpCall.cancel();
        }
    }

    public abstract C doResp(Response<Result<R>> response);

    public abstract HttpCall<Result<R>> getHttpCall();
}
