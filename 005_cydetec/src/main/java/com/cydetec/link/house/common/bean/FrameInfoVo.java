package com.cydetec.link.house.common.bean;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class FrameInfoVo implements Serializable {
    public int roomCnt;
    public int parlorCnt;
    public int cookroomCnt;
    public int toiletCnt;
    public String buildArea;
    public String faces;
}
