package com.cydetec.alliance.common.model;

import java.io.Serializable;

/** A district / residential block suggestion of the server (id and name). */
public class DistrictVo implements Serializable {
    public String id;
    public String name;
}
