/*
 * Answers questions about the signed-in agent using the user stored in BaseSharedPreferences and
 * the role list loaded by UIConfig. getAgentLevel turns the stored position code into an
 * intermediate index, then folds that index into an IAgentLevel value. getAgentId and
 * getPositionCode read the stored user again on every call. checkRole looks a role name up in the
 * config's common switch list, which backs isAdsvior and isNewWangXiao.
 */
package com.torneza.newlink.libcore.config;

import com.torneza.newlink.libcore.model.response.ConfigInfoVo;
import android.text.TextUtils;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.model.bean.AgentInfoVo;
import com.cydetec.common.ui.utils.UIUtil;

import java.util.Arrays;
import java.util.List;

public class AgentConfig {

    /**
     * This is filled from a resource array when the class is initialized, so LibConfig must
     * already hold a context by the time AgentConfig is first touched.
     */
    private static List<String> channelAgents = Arrays.asList(
            UIUtil.getStringArray(LibConfig.getContext(), R.array.newhouse_channel_agent));


    /*-1-未知 0-A 1-C 2-D 3-M 4-S*/
    public interface IAgentLevel {
        int UNKONW = -1;
        int A = 0;
        int C = 1;
        int D = 2;
        int M = 3;
        int S = 4;
    }

    /**
     * 是否渠道经纪人
     * @return
     */
    public static boolean isFromChannel() {
        return false;
    }

    public static int getAgentLevel() {
        // Stays at -1, the same value as IAgentLevel.UNKONW, when no user is stored.
        int postionCode = -1;
        if (BaseSharedPreferences.getInstance().getUserInfo() != null) {
            String position = null;
            if (BaseSharedPreferences.getInstance().getUserInfo() != null) {
                position = BaseSharedPreferences.getInstance().getUserInfo().positionCode;
            }
            if (position == null) {
                postionCode = -1;
            } else {
                // 职位编码先映射为中间序号，再归并为等级
                switch (position) {
                    case "10000":
                        postionCode = 0;
                        break;
                    case "10001":
                        postionCode = 1;
                        break;
                    case "10005":
                        postionCode = 2;
                        break;
                    case "820":
                        postionCode = 3;
                        break;
                    case "1001":
                        postionCode = 4;
                        break;
                    case "1277":
                        postionCode = 5;
                        break;
                    case "10004":
                        postionCode = 6;
                        break;
                    case "768":
                        postionCode = 7;
                        break;
                    case "10002":
                        postionCode = 8;
                        break;
                    case "10003":
                        postionCode = 9;
                        break;
                    case "765":
                        postionCode = 10;
                        break;
                    default:
                        postionCode = -1;
                }
                // Indexes 0–1 fold to A, 2–5 to C, 6–7 to D, 8 to M, and 9–10 to S. Any other
                // index, including -1, becomes UNKONW.
                switch (postionCode) {
                    case 0:
                    case 1:
                        postionCode = IAgentLevel.A;
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        postionCode = IAgentLevel.C;
                        break;
                    case 6:
                    case 7:
                        postionCode = IAgentLevel.D;
                        break;
                    case 8:
                        postionCode = IAgentLevel.M;
                        break;
                    case 9:
                    case 10:
                        postionCode = IAgentLevel.S;
                        break;
                    default: {
                        postionCode = IAgentLevel.UNKONW;
                    }
                }
            }
        }
        return postionCode;
    }

    public static String getAgentId() {
        AgentInfoVo agentInfoVo = BaseSharedPreferences.getInstance().getUserInfo();
        // Returns "" rather than null when no user is stored.
        return agentInfoVo != null ? agentInfoVo.id : "";
    }

    public static boolean isSelf(String ucid) {
        // TextUtils.equals treats two nulls as equal. With no user stored, the agent id is "", so
        // only an empty ucid would match.
        return TextUtils.equals(ucid, getAgentId());
    }

    public static boolean isNewhouseAgent() {
        return true;
    }


    public static String getPositionCode() {
        AgentInfoVo agentInfoVo = BaseSharedPreferences.getInstance().getUserInfo();
        // Returns null when no user is stored, unlike getAgentId, which returns "".
        return agentInfoVo != null ? agentInfoVo.positionCode : null;
    }

    /** A new-house channel agent of the fjh app: the position code is listed in fjh_channel_agent. */
    public static boolean isFjhChannel() {
        String positionCode = getPositionCode();
        // Reads the fjh_channel_agent array on every call and checks whether it contains the
        // position code exactly. A null code is rejected before the array is read.
        return positionCode != null && Arrays.asList(UIUtil.getStringArray(LibConfig.getContext(),
                R.array.fjh_channel_agent)).contains(positionCode);
    }

    /** False while the config is not loaded or lists no common roles; role names match exactly. */
    private static boolean checkRole(String role) {
        ConfigInfoVo configInfoVo = UIConfig.getInstance().getConfigInfoVo();
        return configInfoVo != null && configInfoVo.switchVoList != null
                && configInfoVo.switchVoList.common != null
                && configInfoVo.switchVoList.common.contains(role);
    }

    public static boolean isAdsvior() {
        return checkRole("NEWHOUSE_ADSVIOR");
    }

    public static boolean isNewWangXiao() {
        return checkRole("SHELL_CONSULTANT");
    }
}
