package com.cydetec.link.house.common.bean;

import java.io.Serializable;
import java.util.List;

/** Server data of the house plug-in (fields as the screens read them). */
public class FrameInfoVo implements Serializable {
    public int roomCnt;
    public int parlorCnt;
    public int cookroomCnt;
    public int toiletCnt;
    public String buildArea;
    /** Orientation codes of the house's frame. */
    public List<String> faces;
}
