package com.torneza.newlink.ui.shangji.model;

import java.io.Serializable;

/** The answer to a grab: status 1 when the agent got the chance, anything else when someone was faster. */
public class TaojinGrabBean implements Serializable {
    public int status;
}
