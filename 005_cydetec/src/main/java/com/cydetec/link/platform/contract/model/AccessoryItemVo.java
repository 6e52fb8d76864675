package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

/** One uploaded attachment file and its review state. */
public class AccessoryItemVo implements Serializable {
    public String fileId;
    public String filePath;
    public String uploadTime;
    public int statusKey;
    public String statusValue;
}
