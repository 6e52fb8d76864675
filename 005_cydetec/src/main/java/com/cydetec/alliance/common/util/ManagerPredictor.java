/*
 * Answers feature-switch questions for the signed-in account by reading the current ConfigInfoVo
 * from CommonMethodRouterUtil on every call, so results follow whatever config that router holds
 * at that moment and nothing is cached here. Tab checks look for one fixed code in
 * switchVoList.house, while the role check looks in switchVoList.common. A missing config, switch
 * list or sub-list makes a check return false rather than throw.
 */
package com.cydetec.alliance.common.util;

import android.text.TextUtils;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.ConfigInfoVo;
import com.cydetec.alliance.model.login.SwitchVoList;
import com.cydetec.alliance.common.util.channel.PackageChannel;

import java.util.List;

/**
 * 判断有没有权限的类，根据账号判断出，显示哪款功能，及底部显示那些类目呢
 */

public class ManagerPredictor {
    /** 启动页Tab标志位 */
    private static final String TAB_MENU_NEW_HOUSE_SWITCH           = "NEWHOUSE_HOUSE";// 新房
    private static final String TAB_MENU_SECONDHAND_HOUSE_SWITCH    = "SECONDHAND_HOUSE";// 二手房
    private static final String TAB_MENU_HOSTING_RENT_HOUSE_SWITCH  = "HOUSE_LEASE";// 托管租房
    private static final String TAB_MENU_SECONDHAND_RENT_HOUSE_SWITCH= "SECONDHAND_RENT_HOUSE";// 二手租房
    private static final String TAB_MENU_XINXUAN_SWITCH             = "XINXUAN_HOUSE";

    /**
     * Shared null-guarded lookup used by hasXinxuan; the other has* methods repeat the same lookup
     * inline against their own code.
     */
    private static boolean checkHouseContains(String item) {
        ConfigInfoVo configInfoVo = CommonMethodRouterUtil.getConfigInfoVo();
        if (configInfoVo != null && configInfoVo.switchVoList != null) {
            return isStringInList(item, configInfoVo.switchVoList.house);
        }
        return false;
    }

    /**
     * FJH channel builds report new-house access whatever the server switches say; every other
     * channel needs NEWHOUSE_HOUSE in the house list.
     */
    public static boolean hasNewHouse() {
        if (PackageChannel.FJH.isCurrentChannel()) {
            return true;
        }
        ConfigInfoVo configInfoVo = CommonMethodRouterUtil.getConfigInfoVo();
        if (configInfoVo != null && configInfoVo.switchVoList != null) {
            return isStringInList(TAB_MENU_NEW_HOUSE_SWITCH, configInfoVo.switchVoList.house);
        }
        return false;
    }

    public static boolean hasXinxuan(){
        return checkHouseContains(TAB_MENU_XINXUAN_SWITCH);
    }

    public static boolean hasHostingRentHouse() {
        ConfigInfoVo configInfoVo = CommonMethodRouterUtil.getConfigInfoVo();
        if (configInfoVo != null && configInfoVo.switchVoList != null) {
            return isStringInList(TAB_MENU_HOSTING_RENT_HOUSE_SWITCH, configInfoVo.switchVoList.house);
        }
        return false;
    }

    public static boolean hasBuy() {
        ConfigInfoVo configInfoVo = CommonMethodRouterUtil.getConfigInfoVo();
        if (configInfoVo != null && configInfoVo.switchVoList != null) {
            return isStringInList(TAB_MENU_SECONDHAND_HOUSE_SWITCH, configInfoVo.switchVoList.house);
        }
        return false;
    }

    public static boolean hasRent() {
        ConfigInfoVo configInfoVo = CommonMethodRouterUtil.getConfigInfoVo();
        if (configInfoVo != null && configInfoVo.switchVoList != null) {
            return isStringInList(TAB_MENU_SECONDHAND_RENT_HOUSE_SWITCH, configInfoVo.switchVoList.house);
        }
        return false;
    }

    /**
     * TextUtils.equals compares with null in mind, so a null who matches a null entry: (null,
     * [null]) is true, ("x", [null, "x"]) is true, and a null list gives false.
     */
    public static boolean isStringInList(String who, List<String> list) {
        if (list == null) {
            return false;
        }

        for (String string : list) {
            if (TextUtils.equals(string, who)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the house checks, this matches through List.contains on the common list, i.e. by
     * equals on the role string.
     */
    private static boolean checkRole(String role) {
        ConfigInfoVo configInfoVo = CommonMethodRouterUtil.getConfigInfoVo();
        if (configInfoVo != null) {
            SwitchVoList switchVoList = configInfoVo.switchVoList;
            if (switchVoList != null && switchVoList.common != null) {
                return switchVoList.common.contains(role);
            }
        }
        return false;
    }

    /**
     * True when the common list holds the SHELL_CONSULTANT role, which is a separate test from
     * hasXinxuan's house-list switch.
     */
    public static boolean isXinxuan() {
        return checkRole("SHELL_CONSULTANT");
    }

}
