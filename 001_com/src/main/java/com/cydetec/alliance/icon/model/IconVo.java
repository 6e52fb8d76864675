package com.cydetec.alliance.icon.model;

/**
 * describe: 图标信息 视图对象
 */
public class IconVo {
    /**
     * icon名字
     */
    public String icon;
}
