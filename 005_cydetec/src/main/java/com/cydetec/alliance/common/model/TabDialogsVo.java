/*
 * Pairs a tabResourceCode with its list of DialogItemVo entries.
 */
package com.cydetec.alliance.common.model;

import java.util.List;

public class TabDialogsVo {
    public String tabResourceCode;
    public List<DialogItemVo> popUpList;
}
