package com.torneza.newlink.libcore.model.bean;

import java.io.Serializable;

/** The city the agent works in: its code and name. */
public class CityCodeBean implements Serializable {
    public String code;
    public String name;

    public CityCodeBean() {
    }

    public CityCodeBean(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
