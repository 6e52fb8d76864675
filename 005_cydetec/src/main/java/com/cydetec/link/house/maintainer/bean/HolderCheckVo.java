package com.cydetec.link.house.maintainer.bean;

/** Whether the chosen agent may become the house's maintainer, and why not. */
public class HolderCheckVo {
    public boolean permit;
    public String reason;
}
