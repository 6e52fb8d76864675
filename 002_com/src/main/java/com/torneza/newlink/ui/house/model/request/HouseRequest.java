package com.torneza.newlink.ui.house.model.request;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class HouseRequest implements Serializable {
    public int type;
    public String projectId;
    public double latitude;
    public double longitude;
    public String yearMonth;
    public int limit;
    public int offset;
}
