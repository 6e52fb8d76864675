/*
 * Carries the single group_id string that a group-creation response returns.
 */
package com.cydetec.sdk.im.net.response;

public class CreateContractGroupResult {
    public String group_id;
}
