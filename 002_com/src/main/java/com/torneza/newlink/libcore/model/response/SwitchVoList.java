package com.torneza.newlink.libcore.model.response;

import java.io.Serializable;
import java.util.List;

/** Roles for which the config switches a feature on: in common, for houses, for customers. */
public class SwitchVoList implements Serializable {
    public List<String> common;
    public List<String> house;
    public List<String> customer;
}
