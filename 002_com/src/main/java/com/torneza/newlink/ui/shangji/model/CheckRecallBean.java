package com.torneza.newlink.ui.shangji.model;

import java.io.Serializable;

/**
 * Whether a grabbed chance may still be contacted: status 1 yes (with the number to call and the
 * customer's IM id), anything else when it was taken back.
 */
public class CheckRecallBean implements Serializable {
    public int status;
    public String phone;
    public String ucid;
}
