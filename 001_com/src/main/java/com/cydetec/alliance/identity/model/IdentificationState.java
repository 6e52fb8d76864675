package com.cydetec.alliance.identity.model;

/**
 * 身份认证弹窗的状态: ShowDialogUtils 把它转成 JSON 随 IdentityStateEvent 发出
 */
public class IdentificationState {
    /** 认证状态 */
    public int identifyState;
    /** 1: 弹出认证弹窗 */
    public int allowShow;
    public String msg;
    public String title;
    /** 去认证的 H5 地址 */
    public String url;
}
