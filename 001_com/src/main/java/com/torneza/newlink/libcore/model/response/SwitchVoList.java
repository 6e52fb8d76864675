package com.torneza.newlink.libcore.model.response;

import java.io.Serializable;
import java.util.List;

/** Role switches of the config, by scope; a role is on when its name is listed. */
public class SwitchVoList implements Serializable {
    public List<String> common;
    public List<String> house;
    public List<String> customer;
}
