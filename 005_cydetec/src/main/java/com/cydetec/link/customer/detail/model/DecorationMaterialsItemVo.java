package com.cydetec.link.customer.detail.model;

import java.io.Serializable;

/** Reply/model of the customer server: DecorationMaterialsItemVo. */
public class DecorationMaterialsItemVo implements Serializable {
    public String title;
    public String img;
    public String detail;
    public String link;
}
