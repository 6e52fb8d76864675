package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

/** The answer to deleting an attachment: ret is true when it was deleted. */
public class AccessoryDelVo implements Serializable {
    public boolean ret;
}
