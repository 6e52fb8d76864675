/*
 * Answers role checks and feature-entry checks for the house module. Role checks compare the given
 * code string with fixed literals through equals, so null or unknown codes give false. Each
 * feature check reads the current ConfigInfoVo on every call and scans switchVoList.house for one
 * exact key, returning false when the config, the holder or the list is null or empty. hasNewHouse
 * also returns true outright on the FJH channel. getHostingTabTitle instead searches switchTitle
 * for the hosting key and falls back to a default title.
 */
package com.cydetec.link.house.common.utils;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.ConfigInfoVo;
import com.cydetec.alliance.common.model.login.SwitchTitle;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.List;

/**
 * 角色判断器，并根据配置开关判断各入口是否可用
 */
public class ManagerPredictor {

    // 配置表中各入口的开关标识
    private final static String TAB_MENU_HOSTING_RENT_HOUSE_SWITCH = "HOUSE_LEASE";
    private final static String TAB_MENU_SECONDHAND_RENT_HOUSE_SWITCH = "SECONDHAND_RENT_HOUSE";
    private final static String TAB_MENU_SECONDHAND_HOUSE_SWITCH = "SECONDHAND_HOUSE";
    private final static String TAB_MENU_NEW_HOUSE_SWITCH = "NEWHOUSE_HOUSE";
    private final static String TAB_MENU_XINXUAN_SWITCH = "XINXUAN_HOUSE";
    private final static String ADD_SECONDHAND_HOUSE_SWITCH = "SECONDHAND_HOUSE_ADD";
    /**
     * Keys are matched case-sensitively against the strings in switchVoList.house.
     */
    private final static String SECONDHAND_SHANGHAI = "SECONDHAND_SHANGHAI";
    private final static String APARTMENT = "APARTMENT";

    /**
     * Returned by getHostingTabTitle when the config has no title entry for the hosting key.
     */
    private final static String DEFAULT_HOSTING_TAB_TITLE = "托管";

    /**
     * Throws, so the class is used only through its static methods; even reflective construction
     * fails.
     */
    private ManagerPredictor() {
        throw new AssertionError("no instance");
    }

    /**
     * Exact string match; a null role gives false because equals is called on the literal.
     */
    public static boolean isDistrictChief(String role) {
        return "768".equals(role);
    }

    public static boolean isBuy(String role) {
        return "761".equals(role);
    }

    /**
     * "768" is accepted here as well as in isMuti and isDistrictChief, so one role code can pass
     * all three checks.
     */
    public static boolean isRent(String role) {
        return "784".equals(role)
                || "764".equals(role)
                || "768".equals(role);
    }

    public static boolean isMuti(String role) {
        return "785".equals(role)
                || "765".equals(role)
                || "768".equals(role);
    }

    /**
     * On the FJH channel this returns true without consulting the config.
     */
    public static boolean hasNewHouse() {
        if (PackageChannel.FJH.isCurrentChannel()) {
            return true;
        }
        // The config is fetched fresh on each call; a null config or a missing switch list means
        // the entry is off.
        ConfigInfoVo userConfigBean = CommonMethodRouterUtil.getConfigInfoVo();
        if (userConfigBean != null && userConfigBean.switchVoList != null) {
            List<String> switchVoList = userConfigBean.switchVoList.house;
            // The size check only skips the loop; an empty list falls through to false.
            if (switchVoList != null && switchVoList.size() > 0) {
                for (String switchVo : switchVoList) {
                   // equals is called on the list element, so every entry scanned before a match
                   // must be non-null.
                   if(switchVo.equals(TAB_MENU_NEW_HOUSE_SWITCH)){
                       return true;
                   }
                }
            }
        }
        return false;
    }

    /**
     * Same scan as hasNewHouse without the channel shortcut, looking for the XINXUAN_HOUSE key.
     */
    public static boolean hasXinxuan() {
        ConfigInfoVo userConfigBean = CommonMethodRouterUtil.getConfigInfoVo();
        if (userConfigBean != null && userConfigBean.switchVoList != null) {
            List<String> switchVoList = userConfigBean.switchVoList.house;
            if (switchVoList != null && switchVoList.size() > 0) {
                for (String switchVo : switchVoList) {
                    if (switchVo.equals(TAB_MENU_XINXUAN_SWITCH)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否有新增二手房入口
     */
    public static boolean canAddHouse() {
        // True only when the list holds the add-entry key; this is independent of
        // hasSecondHandHouse, so one can be on while the other is off.
        ConfigInfoVo userConfigBean = CommonMethodRouterUtil.getConfigInfoVo();
        if (userConfigBean != null && userConfigBean.switchVoList != null) {
            List<String> switchVoList = userConfigBean.switchVoList.house;
            if (switchVoList != null && switchVoList.size() > 0) {
                for (String switchVo : switchVoList) {
                    if (switchVo.equals(ADD_SECONDHAND_HOUSE_SWITCH)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否有二手房入口
     */
    public static boolean hasSecondHandHouse() {
        // Looks only for SECONDHAND_HOUSE; the rent keys are separate entries checked elsewhere.
        ConfigInfoVo userConfigBean = CommonMethodRouterUtil.getConfigInfoVo();
        if (userConfigBean != null && userConfigBean.switchVoList != null) {
            List<String> switchVoList = userConfigBean.switchVoList.house;
            if (switchVoList != null && switchVoList.size() > 0) {
                for (String switchVo : switchVoList) {
                    if (switchVo.equals(TAB_MENU_SECONDHAND_HOUSE_SWITCH)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否有二手房出租入口
     */
    public static boolean hasRentHouse() {
        // Checks SECONDHAND_RENT_HOUSE, which is a different key from the HOUSE_LEASE key used by
        // hasHostingRentHouse.
        ConfigInfoVo userConfigBean = CommonMethodRouterUtil.getConfigInfoVo();
        if (userConfigBean != null && userConfigBean.switchVoList != null) {
            List<String> switchVoList = userConfigBean.switchVoList.house;
            if (switchVoList != null && switchVoList.size() > 0) {
                for (String switchVo : switchVoList) {
                    if (switchVo.equals(TAB_MENU_SECONDHAND_RENT_HOUSE_SWITCH)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否有托管出租入口
     */
    public static boolean hasHostingRentHouse() {
        // HOUSE_LEASE is also the key getHostingTabTitle looks up in the title list.
        ConfigInfoVo userConfigBean = CommonMethodRouterUtil.getConfigInfoVo();
        if (userConfigBean != null && userConfigBean.switchVoList != null) {
            List<String> switchVoList = userConfigBean.switchVoList.house;
            if (switchVoList != null && switchVoList.size() > 0) {
                for (String switchVo : switchVoList) {
                    if (switchVo.equals(TAB_MENU_HOSTING_RENT_HOUSE_SWITCH)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 托管tab的title
     */
    public static String getHostingTabTitle() {
        ConfigInfoVo userConfigBean = CommonMethodRouterUtil.getConfigInfoVo();
        // Titles live in switchTitle, a list separate from switchVoList, so this does not check
        // whether the hosting entry is enabled.
        if (userConfigBean != null && CollectionUtil.isNotEmpty(userConfigBean.switchTitle)) {
            List<SwitchTitle> switchTitles = userConfigBean.switchTitle;
            for (SwitchTitle switchTitle : switchTitles) {
                if (switchTitle != null && TAB_MENU_HOSTING_RENT_HOUSE_SWITCH.equals(switchTitle.key)) {
                    // The first matching entry wins and its val is returned as is, even when null
                    // or empty; null entries are skipped.
                    return switchTitle.val;
                }
            }
        }
        return DEFAULT_HOSTING_TAB_TITLE;
    }

    /**
     * 是否是二手房上海
     *
     */
    public static boolean isSecondHandShangHai() {
        // Same exact-key scan for SECONDHAND_SHANGHAI; false when the config is absent.
        ConfigInfoVo userConfigBean = CommonMethodRouterUtil.getConfigInfoVo();
        if (userConfigBean != null && userConfigBean.switchVoList != null) {
            List<String> switchVoList = userConfigBean.switchVoList.house;
            if (switchVoList != null && switchVoList.size() > 0) {
                for (String switchVo : switchVoList) {
                    if(switchVo.equals(SECONDHAND_SHANGHAI)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否是有公寓
     *
     */
    public static boolean hasApartment() {
        // Same scan for APARTMENT; duplicate keys change nothing, since the first match returns.
        ConfigInfoVo userConfigBean = CommonMethodRouterUtil.getConfigInfoVo();
        if (userConfigBean != null && userConfigBean.switchVoList != null) {
            List<String> switchVoList = userConfigBean.switchVoList.house;
            if (switchVoList != null && switchVoList.size() > 0) {
                for (String switchVo : switchVoList) {
                    if (switchVo.equals(APARTMENT)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
