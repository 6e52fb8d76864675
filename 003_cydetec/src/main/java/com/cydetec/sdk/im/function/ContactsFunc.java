package com.cydetec.sdk.im.function;

import com.cydetec.sdk.im.bean.ContactsInfo;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.FollowTagBean;

import java.util.List;

import rx.functions.Func2;

/** Joins the follow tags and the group conversations into the contacts page's data. */
public class ContactsFunc implements Func2<List<FollowTagBean>, List<ConvBean>, ContactsInfo> {
    @Override
    public ContactsInfo call(List<FollowTagBean> followTagBeans, List<ConvBean> convBeans) {
        ContactsInfo info = new ContactsInfo();
        info.followTagList = followTagBeans;
        info.groupConvList = convBeans;
        return info;
    }
}
