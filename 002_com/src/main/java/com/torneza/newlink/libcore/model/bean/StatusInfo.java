package com.torneza.newlink.libcore.model.bean;

import java.io.Serializable;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class StatusInfo implements Serializable {
    public String status;

}
