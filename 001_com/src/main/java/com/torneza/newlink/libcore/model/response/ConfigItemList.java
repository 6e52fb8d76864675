/*
 * Config entries grouped by the slot they fill. A list stays null when its JSON key is missing, so
 * callers must check before iterating.
 */
package com.torneza.newlink.libcore.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigItemList implements Serializable {

    private static final long serialVersionUID = -1496164724477766429L;
    public ArrayList<ConfigItemInfoVo> tab;
    public ArrayList<ConfigItemInfoVo> banner;
    public ArrayList<ConfigItemInfoVo> mymenu;
    public ArrayList<ConfigItemInfoVo> box;
    public ArrayList<ConfigItemInfoVo> msglist;
    public List<ConfigItemInfoVo> treasurebox;
}
