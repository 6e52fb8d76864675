package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

/** One receipt image of a payment. */
public class PaidUpImgVo implements Serializable {
    public String fileId;
    public String filePath;
}
