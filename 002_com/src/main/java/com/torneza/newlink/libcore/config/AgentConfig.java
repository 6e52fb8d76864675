/*
 * Reads the signed-in agent stored by BaseSharedPreferences and the server switch list held by
 * UIConfig, and answers questions about the agent's level, channel, identity and roles. Level and
 * channel checks both start from the stored position code: getAgentLevel maps it through a fixed
 * table, and the channel checks look it up in two code lists read from string-array resources when
 * the class loads. The role checks look for a fixed role string in the config's common switch
 * list. Each method re-reads the stored login info, so results follow the latest
 * setLoginResultInfo call.
 */
package com.torneza.newlink.libcore.config;

import android.text.TextUtils;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.model.bean.AgentInfoVo;
import com.torneza.newlink.libcore.model.response.ConfigInfoVo;
import com.torneza.newlink.libcore.model.response.SwitchVoList;
import com.cydetec.common.ui.utils.UIUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 经纪人信息配置
 */
public class AgentConfig {

    /**
     * Level constants returned by getAgentLevel; UNKONW (-1) covers both a missing login and a
     * position code absent from the table.
     */
    public interface IAgentLevel {
        int A = 0;
        int C = 1;
        int D = 2;
        int M = 3;
        int S = 4;
        int UNKONW = -1; //数据无效
    }

    /**
     * Loaded once, in the static initializer, so LibConfig must already hold a context when
     * AgentConfig is first touched; resource changes after that are not seen.
     */
    private static List<String> channelAgents = Arrays.asList(UIUtil.getStringArray(LibConfig.getContext(), R.array.newhouse_channel_agent));
    private static List<String> fjhChannelAgents = Arrays.asList(UIUtil.getStringArray(LibConfig.getContext(), R.array.fjh_channel_agent));

    /**
     * 经纪人等级判断
     */
    public static int getAgentLevel() {
        // Returns UNKONW when nothing is stored, before any position code is read.
        AgentInfoVo loginResultInfo = BaseSharedPreferences.getInstance().getLoginResultInfo();
        if(loginResultInfo == null) return IAgentLevel.UNKONW;

        int agentLevel = IAgentLevel.UNKONW;
        String positionCode = null;

        if (BaseSharedPreferences.getInstance().getLoginResultInfo() != null) {
            positionCode = BaseSharedPreferences.getInstance().getLoginResultInfo().positionCode;
        }

        if (positionCode == null) return agentLevel;

        // Several codes share a level; for example both "10003" and "765" give S. Any code not
        // listed leaves agentLevel at UNKONW.
        switch (positionCode) {
            case "10000":
            case "10001":
                agentLevel = IAgentLevel.A;
                break;
            case "10005":
            case "820":
            case "1001":
            case "1277":
                agentLevel = IAgentLevel.C;
                break;
            case "10004":
            case "768":
                agentLevel = IAgentLevel.D;
                break;
            case "10002":
                agentLevel = IAgentLevel.M;
                break;
            case "10003":
            case "765":
                agentLevel = IAgentLevel.S;
                break;
        }

        return agentLevel;
    }

    public static String getPositionCode() {
        AgentInfoVo loginResultInfo = BaseSharedPreferences.getInstance().getLoginResultInfo();
        if(loginResultInfo != null) return loginResultInfo.positionCode;
        return null;
    }

    /**
     * False when no one is logged in or the login has no position code; otherwise true only for an
     * exact string match in the list.
     */
    public static boolean isFjhChannel() {
        String positionCode = getPositionCode();
        return positionCode != null && fjhChannelAgents.contains(positionCode);
    }

    public static boolean isFromChannel() {
        String positionCode = getPositionCode();
        return positionCode != null && channelAgents.contains(positionCode);
    }

    /**
     * Returns "" rather than null when not logged in, unlike BaseSharedPreferences.getAgentId.
     */
    public static String getAgentId() {
        AgentInfoVo loginResultInfo = BaseSharedPreferences.getInstance().getLoginResultInfo();
        if(loginResultInfo != null) return loginResultInfo.id;
        return "";
    }

    /**
     * Because getAgentId gives "" when logged out, a null userCode never matches:
     * TextUtils.equals(null, "") is false.
     */
    public static boolean isSelf(String userCode) {
        return TextUtils.equals(userCode, getAgentId());
    }

    /**
     * False when the config, its switch list or the common list is absent; otherwise tests whether
     * the role string is in the common list.
     */
    private static boolean checkRole(String role) {
        ConfigInfoVo configInfoVo = UIConfig.getInstance().getConfigInfoVo();
        if (configInfoVo != null && configInfoVo.switchVoList != null
                && configInfoVo.switchVoList.common != null) {
            SwitchVoList roleInfo = configInfoVo.switchVoList;
            return roleInfo.common.contains(role);
        }
        return false;
    }

    public static boolean isNewhouseAgent() {
        return checkRole("NEWHOUSE_ONLY_NEWHOUSE");
    }

    public static boolean isAdsvior() {
        return checkRole("NEWHOUSE_ADSVIOR");
    }

    public static boolean isNewWangXiao() {
        return checkRole("SHELL_CONSULTANT");
    }
}
