package com.cydetec.link.customer.input.model;

import java.io.Serializable;
import java.util.List;

/** Reply/model of the customer server: DemandEditResVo. */
public class DemandEditResVo implements Serializable {
    public List<DemandInputCardInfo> list;
}
