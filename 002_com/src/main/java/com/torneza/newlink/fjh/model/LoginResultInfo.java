/*
 * Data returned after a successful login; it holds only the user's uc_id string.
 */
package com.torneza.newlink.fjh.model;

/**
 * 登录成功返回的数据
 */

public class LoginResultInfo {

    public String uc_id;

}
