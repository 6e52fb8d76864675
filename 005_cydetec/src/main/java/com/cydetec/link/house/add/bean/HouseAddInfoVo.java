/*
 * Plain data holder with public mutable fields: a numeric code, permission flags, denied delete
 * types, delete history, a reason, a register time and nested frame and enum-list data.
 */
package com.cydetec.link.house.add.bean;

import com.cydetec.alliance.common.model.MapInfoVo;
import com.cydetec.link.house.common.bean.FrameInfoVo;

import java.util.ArrayList;
import java.util.List;

public class HouseAddInfoVo {
    /**
     * Named int values of the same kind as the code field, which can still hold any int.
     */
    public static final int CODE_501101 = 501101;
    public static final int CODE_501105 = 501105;
    public static final int CODE_501109 = 501109;
    public static final int CODE_501179 = 501179;


    public int code;
    public boolean isNeedBigProprietor;
    public boolean permit;

    public boolean convertZiroomPermission;
    public ArrayList<Integer> deniedDelTypes;

    public List<MapInfoVo<Integer, String>> delHistory;
    public String reason;
    public String registerTime;
    public FrameInfoVo frameInfoVo;
    public HouseApiEnumListVo houseApiEnumListVo;

}
