package com.cydetec.link.platform.bus;

import android.os.Bundle;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.MethodRouterUri;
import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.model.login.TemplateVo;

import java.io.File;

/**
 * Methods of other modules (login, host) that the platform calls through method routes.
 * A route nobody serves answers null.
 */
public class PlatformMethodRouterUtil {
    /** The customer tab's action url in the home tabs. */
    private static final String CUSTOMER_TAB_ACTION = "lianjiaatom://main/customer";

    private PlatformMethodRouterUtil() {
    }

    public static void logout() {
        MethodRouterUtil.call(MethodRouterUri.Login.LOG_OUT);
    }

    public static void setAgentInfo(AgentInfoVo agentInfo) {
        CommonMethodRouterUtil.setAgentInfo(agentInfo);
    }

    /** An image file of the festival template, or null (the login module keeps the templates). */
    public static File getImgFile(TemplateVo template, String imgName) {
        if (template == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("imgName", imgName);
        Object result = MethodRouterUtil.call(MethodRouterUri.Login.GET_IMA_FILE, bundle);
        return result instanceof File ? (File) result : null;
    }

    public static boolean hasHouseTab() {
        Object result = MethodRouterUtil.call(MethodRouterUri.Main.HAS_HOUSE_TAB);
        return result instanceof Boolean && (Boolean) result;
    }

    /** Whether the home tabs hold the customer tab. */
    public static boolean hasCustomerFeature() {
        IndexConfigVo configVo = CommonMethodRouterUtil.getIndexConfigVo();
        if (configVo == null || configVo.tabs == null) {
            return false;
        }
        for (ConfigItemVo item : configVo.tabs) {
            if (item != null && item.actionUrl != null && item.actionUrl.startsWith(CUSTOMER_TAB_ACTION)) {
                return true;
            }
        }
        return false;
    }

    public static void startVisualMapping() {
        MethodRouterUtil.call(MethodRouterUri.Main.OPEN_MAPPING);
    }
}
