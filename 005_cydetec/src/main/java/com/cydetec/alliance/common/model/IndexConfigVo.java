/*
 * Serializable home configuration: lists of ConfigItemVo for tabs, my-menu and the message list,
 * plus per-tab pop-up groups in popUps.
 */
package com.cydetec.alliance.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页配置
 */
public class IndexConfigVo implements Serializable {

    private static final long serialVersionUID = -5827409918366289125L;
    public List<ConfigItemVo> tabs;
    public List<ConfigItemVo> mymenu;
    public List<TabDialogsVo> popUps;
    public List<ConfigItemVo> msglist;
}
