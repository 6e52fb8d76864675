/*
 * Holds the subscribed official accounts that UserImpl.fetchAccountList fills in.
 */
package com.cydetec.sdk.im.bean;

import java.util.List;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;

public class AccountListBean {
    public List<AccountDetailInfo> subscribeList;
}
