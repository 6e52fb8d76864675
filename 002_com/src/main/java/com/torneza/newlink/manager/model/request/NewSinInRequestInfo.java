package com.torneza.newlink.manager.model.request;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class NewSinInRequestInfo implements Serializable {
    public int locationType;
    public String id;
    public double latitude;
    public double longitude;
    public String address;
    public String remark;
}
