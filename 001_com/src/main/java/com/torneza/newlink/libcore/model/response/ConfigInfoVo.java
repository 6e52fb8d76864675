package com.torneza.newlink.libcore.model.response;

import java.io.Serializable;

/**
 * Nothing here initializes config, so it stays null unless it is set.
 */
public class ConfigInfoVo implements Serializable{
    public int verifyStatus;
    public String verifyUrl;
    public String resblock_dynamic_url;
    public String activityH5Url;
    /** "switch" is a Java keyword, so the JSON key maps onto this field. */
    @com.google.gson.annotations.SerializedName("switch")
    public SwitchVoList switchVoList;
    public String sign;
    public java.util.Map<String, Boolean> switchView;
    public ConfigItemList config;
}
