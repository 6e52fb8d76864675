package com.cydetec.link.customer.detail.model;

import java.io.Serializable;

/** Reply/model of the customer server: DecorationMaterialsItemVo. */
public class DecorationMaterialsItemVo implements Serializable {
}
