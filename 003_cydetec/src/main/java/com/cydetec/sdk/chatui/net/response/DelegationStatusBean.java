/*
 * Delegation status of a conversation, as DelegationApi.fetchDelegationStatus returns it.
 */
package com.cydetec.sdk.chatui.net.response;

public class DelegationStatusBean {
    public String status;
    public String scheme;
    public String jump_scheme;
}
