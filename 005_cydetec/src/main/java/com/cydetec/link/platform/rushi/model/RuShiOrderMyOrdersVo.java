package com.cydetec.link.platform.rushi.model;

import java.io.Serializable;
import java.util.List;

/** The photographer's orders of a day, with the counts of all, completed and cancelled ones. */
public class RuShiOrderMyOrdersVo implements Serializable {
    public int totodalCount;
    public int completeCount;
    public int cancelCount;
    public List<CameramanOrderVo> orders;
}
