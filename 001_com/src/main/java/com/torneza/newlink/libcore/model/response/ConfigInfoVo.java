package com.torneza.newlink.libcore.model.response;

import java.io.Serializable;

/**
 * Nothing here initializes config, so it stays null unless it is set.
 */
public class ConfigInfoVo implements Serializable{
    public int verifyStatus;
    public String verifyUrl;
    public String resblock_dynamic_url;
    public ConfigItemList config;
}
