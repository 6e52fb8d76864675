package com.cydetec.link.platform.contract.model;

import java.io.Serializable;
import java.util.List;

/** One kind of attachment (e.g. an ID card) of a subject, with its files. */
public class AccessoryTypeVo implements Serializable {
    public String accessoryType;
    public String typeDisName;
    public List<AccessoryItemVo> items;
}
