package com.cydetec.alliance.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * One configured entry (tab, menu item, box function): its title, icon, action url and flags. A
 * title row of a grouped list carries only the title and isTitle.
 */
public class ConfigItemVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String code;
    public String title;
    public String imageUrl;
    public String thumbnailUrl;
    public String actionUrl;
    public String remark;
    public String hitKey;
    public int isNew;
    public boolean isSelected;
    public boolean isTopFive;
    public boolean isTitle;
    public List<ConfigItemVo> voList;

    public ConfigItemVo() {
    }

    public ConfigItemVo(String title, boolean isTitle) {
        this.title = title;
        this.isTitle = isTitle;
    }
}
