/*
 * Gives modules a way to call methods owned by other modules (main, login, platform, im, house)
 * without compile-time dependencies on them. Each method either packs its arguments into a Bundle
 * under fixed string keys and hands a router URI to MethodRouterUtil, or delegates to an overload
 * that does. Replies come back as plain Objects, so the getters check the runtime type and return
 * a default (false, "", -1 or null) when the reply is missing or of another type. Model objects
 * cross the boundary as JSON: setters serialize them with the shared GsonUtils instance and
 * getters deserialize them, so both sides must agree on each model's field layout. The class keeps
 * no state of its own.
 */
package com.cydetec.alliance.common.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.model.login.ConfigInfoVo;
import com.cydetec.alliance.model.login.TemplateVo;
import com.cydetec.alliance.common.util.GsonUtils;

public class CommonMethodRouterUtil {
    /**
     * Gets the camera Intent from the platform module instead of naming its Activity class here.
     * The result comes back to the caller's onActivityResult, tagged with requestCode.
     */
    public static void startContractCameraActivityForResult(Activity activity, int requestCode) {
        Intent intent = (Intent) MethodRouterUtil.call("lianjiaatom://platform/method/getStartContractCameraActivityIntent");
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean isLogEnv() {
        // The reply must be a Boolean. A null or any other type counts as false, so a missing
        // answer reads as "not a log environment".
        Object result = MethodRouterUtil.call("lianjiaatom://main/method/isLogEnv");
        if (result instanceof Boolean) {
            return (Boolean) result;
        }
        return false;
    }

    public static String getGitVersion() {
        // Returns an empty string rather than null when no String comes back, so callers can
        // concatenate the result without a null check.
        Object result = MethodRouterUtil.call("lianjiaatom://main/method/getGitVersion");
        if (result instanceof String) {
            return result.toString();
        } else {
            return "";
        }
    }

    public static int getEnvType() {
        // Returns -1 when the reply is null or not an Integer, and callers should treat -1 as "no
        // answer".
        Object result = MethodRouterUtil.call("lianjiaatom://main/method/getEnvType");
        if (result instanceof Integer) {
            return (int) result;
        }
        return -1;
    }

    public static String getPackageChannel() {
        Object result = MethodRouterUtil.call("lianjiaatom://main/method/getPackageChannel");
        if (result instanceof String) {
            return result.toString();
        } else {
            return "";
        }
    }

    public static String getBaseUrl() {
        // Follows the getGitVersion pattern: a missing reply gives an empty string, so callers
        // that build URLs from it must test for emptiness, not null.
        Object baseUrl = MethodRouterUtil.call("lianjiaatom://main/method/getBaseUrl");
        if (baseUrl instanceof String) {
            return (String) baseUrl;
        }
        return "";
    }

    public static void startForegroundService() {
        // Fire-and-forget: any reply from the main module is ignored.
        MethodRouterUtil.call("lianjiaatom://main/method/startForegroundService");
    }

    /**
     * 扫二维码
     */
    public static void goToJoinGroupByQrCodeActivity(String qrCodeUrl) {
        Bundle bundle = new Bundle();
        // The key name forms part of the contract with the receiving method, so it must match the
        // name that method reads.
        bundle.putString("qrCodeUrl", qrCodeUrl);
        MethodRouterUtil.call("lianjiaatom://im/method/groupJoinByQrcode", bundle);
    }


    public static boolean isManager() {
        Object result = MethodRouterUtil.call("lianjiaatom://login/method/isManager");
        if (result instanceof Boolean) {
            return (Boolean) result;
        }
        return false;
    }

    public static boolean getVsck() {
        Object result = MethodRouterUtil.call("lianjiaatom://main/method/getVsck");
        if (result instanceof Boolean) {
            return (Boolean) result;
        }
        return false;
    }

    public static void setVsck(boolean isVsck) {
        Bundle bundle = new Bundle();
        // Counterpart of getVsck; the flag is sent under the key "isVsck" and nothing is reported
        // back.
        bundle.putBoolean("isVsck", isVsck);
        MethodRouterUtil.call("lianjiaatom://main/method/setVsck", bundle);
    }

    public static void goToChooseChatUserActivity(int type, String content) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("content", content);
        MethodRouterUtil.call("lianjiaatom://main/method/goToChooseChatUserActivity", bundle);
    }

    public static void goToChat(String ucid, Bundle bundle) {
        // The caller's extras are nested as a child Bundle under "bundle" rather than merged, so
        // their keys cannot clash with "ucid". A null child is accepted, and the one-argument
        // overload passes exactly that.
        Bundle params = new Bundle();
        params.putString("ucid", ucid);
        params.putBundle("bundle", bundle);
        MethodRouterUtil.call("lianjiaatom://main/method/goToChat", params);
    }

    public static void goToChat(String ucid) {
        goToChat(ucid, null);
    }

    /**
     * 打开与联系人的聊天并带上消息文本
     */
    public static void goToChatWithText(String uCid, String message) {
        Bundle params = new Bundle();
        params.putString("ucid", uCid);
        params.putString("message", message);
        MethodRouterUtil.call("lianjiaatom://main/method/goToChatWithText", params);
    }

    public static void gotoChatWithUcid(String uCid) {
        // Sends only the ucid, unlike goToChatWithText, which also carries a message under
        // "message".
        Bundle params = new Bundle();
        params.putString("ucid", uCid);
        MethodRouterUtil.call("lianjiaatom://main/method/goToChatWithUcid", params);
    }

    public static void sendMsgDirectly(String ucid, String shareModel, boolean isForward) {
        // shareModel travels as an opaque string and the flag goes under "forward". The method
        // returns nothing, so the caller cannot tell whether the send happened.
        Bundle params = new Bundle();
        params.putString("ucid", ucid);
        params.putString("shareModel", shareModel);
        params.putBoolean("forward", isForward);
        MethodRouterUtil.call("lianjiaatom://main/method/sendMsgDirectly", params);
    }

    public static void goToContactsListActivity(Context context) {
        // Uses callWithContext so that the caller's Context reaches the receiver under the name
        // "context".
        MethodRouterUtil.callWithContext("lianjiaatom://im/method/contactList", "context", context);
    }

    public static boolean isLogin() {
        Object result = MethodRouterUtil.call("lianjiaatom://login/method/isLogin");
        if (result instanceof Boolean) {
            return (Boolean) result;
        }
        return false;
    }

    public static AgentInfoVo getAgentInfo() {
        // The login module replies with JSON, which Gson parses into a new AgentInfoVo. A
        // non-String reply yields null, so callers must null-check the result.
        Object result = MethodRouterUtil.call("lianjiaatom://login/method/getAgentInfo");
        if (result instanceof String) {
            return GsonUtils.getInstance().fromJson((String) result, AgentInfoVo.class);
        }
        return null;
    }

    public static void setAgentInfo(AgentInfoVo agentInfoVo) {
        // Serializes the model to JSON under "login_agentInfo". getAgentInfo reverses this, so the
        // two methods must keep using the same model class.
        String result = GsonUtils.getInstance().toJson(agentInfoVo);
        Bundle params = new Bundle();
        params.putString("login_agentInfo", result);
        MethodRouterUtil.call("lianjiaatom://login/method/setAgentInfo", params);
    }

    public static String getUserCode() {
        // Returns null on a missing reply, whereas getToken returns an empty string, so callers
        // test the two differently.
        Object result = MethodRouterUtil.call("lianjiaatom://login/method/getUserCode");
        if (result instanceof String) {
            return (String) result;
        }
        return null;
    }

    public static ConfigInfoVo getConfigInfoVo() {
        Object result = MethodRouterUtil.call("lianjiaatom://login/method/getConfigInfoVo");
        if (result instanceof String) {
            return GsonUtils.getInstance().fromJson((String) result, ConfigInfoVo.class);
        }
        return null;
    }

    public static boolean setConfigInfoVo(ConfigInfoVo configInfoVo) {
        Bundle params = new Bundle();
        // Serialized to JSON like setAgentInfo. A null reply is reported as false; otherwise the
        // receiver's answer is returned as the outcome.
        String result = GsonUtils.getInstance().toJson(configInfoVo);
        params.putString("login_configInfoVo", result);
        Object object = MethodRouterUtil.call("lianjiaatom://login/method/setConfigInfoVo", params);
        if (object != null) {
            return (Boolean) object;
        }
        return false;
    }

    public static MainpageConfigVo getMainPageConfigVo() {
        Object result = MethodRouterUtil.call("lianjiaatom://login/method/getMainPageConfigVo");
        if (result instanceof String) {
            return GsonUtils.getInstance().fromJson((String) result, MainpageConfigVo.class);
        }
        return null;
    }

    public static boolean setMainPageConfigVo(MainpageConfigVo mainPageResourceVo) {
        Bundle params = new Bundle();
        // Same flow as setConfigInfoVo, with the JSON sent under "main_page_resource_vo".
        String result = GsonUtils.getInstance().toJson(mainPageResourceVo);
        params.putString("main_page_resource_vo", result);
        Object object = MethodRouterUtil.call("lianjiaatom://login/method/setMainPageConfigVo", params);
        if (object != null) {
            return (boolean) object;
        }
        return false;
    }

    public static IndexConfigVo getIndexConfigVo() {
        Object result = MethodRouterUtil.call("lianjiaatom://login/method/getIndexConfigVo");
        if (result instanceof String) {
            return GsonUtils.getInstance().fromJson((String) result, IndexConfigVo.class);
        }
        return null;
    }

    public static boolean setIndexConfigVo(IndexConfigVo indexConfigVo) {
        Bundle params = new Bundle();
        // Follows the setConfigInfoVo pattern: serialize, send, and map a null reply to false.
        String result = GsonUtils.getInstance().toJson(indexConfigVo);
        params.putString("login_configInfoVo", result);
        Object object = MethodRouterUtil.call("lianjiaatom://login/method/setIndexConfigVo", params);
        if (object != null) {
            return (Boolean) object;
        }
        return false;
    }

    public static CityCodeVo getCityCode() {
        Object result = MethodRouterUtil.call("lianjiaatom://login/method/getCityCode");
        // The JSON reply is parsed into a CityCodeVo. A non-String reply gives null.
        if (result instanceof String) {
            return GsonUtils.getInstance().fromJson((String) result, CityCodeVo.class);
        }
        return null;
    }

    public static boolean getSwitchValue(String value) {
        Bundle params = new Bundle();
        // The switch name goes under "login_key". An unknown switch and a non-Boolean reply both
        // read as false, so any switch defaults to off.
        params.putString("login_key", value);
        Object result = MethodRouterUtil.call("lianjiaatom://login/method/getSwitchValue", params);
        if (result instanceof Boolean) {
            return (Boolean) result;
        }
        return false;
    }

    public static TemplateVo getCurrentFestivalTemplate() {
        // The template is parsed from a JSON reply. When no String comes back the result is null.
        Object result = MethodRouterUtil.call("lianjiaatom://login/method/getCurrentFestivalTemplate");
        if (result instanceof String) {
            return GsonUtils.getInstance().fromJson((String) result, TemplateVo.class);
        }
        return null;
    }

    /**
     * 获得登录的token
     */
    public static String getToken() {
        Object result = MethodRouterUtil.call("lianjiaatom://login/method/getToken");
        // Returns an empty string whenever the reply is not a String.
        if (result instanceof String) {
            return (String) result;
        }
        return "";
    }

    public static void goToHouseDetailActivity(Context context, String houseId) {
        // Defaults isFromList to false, which selects the plain detail route.
        goToHouseDetailActivity(context, houseId, false);
    }

    public static void goToHouseDetailActivity(Context context, String houseId, boolean isFromList) {
        Bundle bundle = new Bundle();
        bundle.putString("house_id", houseId);
        // Coming from a list selects a separate route and also adds "is_from_house_list" = true;
        // the plain route carries only "house_id". For example, isFromList = true sends house_id
        // plus that flag to the detailfromlist route.
        if (isFromList) {
            bundle.putBoolean("is_from_house_list", true);
            MethodRouterUtil.callWithContext("lianjiaatom://house/detailfromlist", "context", context, bundle);
        } else {
            MethodRouterUtil.callWithContext("lianjiaatom://house/detail", "context", context, bundle);
        }
    }
}
