package com.cydetec.link.platform.contract.model;

import java.io.Serializable;
import java.util.List;

/** The receipt images of a payment. */
public class PaidUpImgsVo implements Serializable {
    public List<PaidUpImgVo> voList;
}
