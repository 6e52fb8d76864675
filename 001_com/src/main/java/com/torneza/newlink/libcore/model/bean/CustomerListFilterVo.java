package com.torneza.newlink.libcore.model.bean;

import java.io.Serializable;
import java.util.List;

/** One filter of a customer list: its request key, shown name, value and nested choices. */
public class CustomerListFilterVo implements Serializable {
    public String type;
    public String key;
    public String name;
    public String value;
    public String defaultValue;
    public List<CustomerListFilterVo> children;
}
