package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.TodoCardInfo;
import com.cydetec.link.platform.main.model.TodoCardBean;

public class TodoAsynCardInfo extends MainPageAsynCardInfo<TodoCardInfo, TodoCardBean> {

    @Override
    public HttpCall<Result<TodoCardBean>> getHttpCall() {
        // Needs feedCardsVo to be set beforehand.
        return ServiceGenerator.createService(MainApi.class).getTodoList(feedCardsVo.url);
    }

    @Override
    public TodoCardInfo loadCompletedCard() {
        return new TodoCardInfo();
    }
}
