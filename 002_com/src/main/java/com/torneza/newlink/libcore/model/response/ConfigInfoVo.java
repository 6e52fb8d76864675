/*
 * Serializable app configuration response holding an activity page URL, switch and config lists, a
 * sign string, and a map of named boolean view switches.
 */
package com.torneza.newlink.libcore.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class ConfigInfoVo implements Serializable {
    private static final long serialVersionUID = 6235139760711819121L;

    public String activityH5Url;
    /**
     * "switch" is a Java keyword, so this annotation binds that JSON key to a field with a legal
     * name.
     */
    @SerializedName("switch")
    public SwitchVoList switchVoList;
    public ConfigItemList config;

    public String sign;

    public Map<String, Boolean> switchView;

}
