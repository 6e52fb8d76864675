/*
 * Requests a QR code URL for a house from the server. It packs the city, the house code, a source
 * tag chosen by package channel and the current agent id into one JSON string, then sends it with
 * a fixed page path and type through the puzzle API. The call runs asynchronously: the caller's
 * callback receives the result. The call is handed to the activity's lifeCycle method only after
 * it has been enqueued.
 */
package com.cydetec.link.platform.utils;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.puzzle.PuzzleApi;
import com.cydetec.link.platform.puzzle.model.PuzzleQRcodeVo;

public class PuzzleHelper {

    /**
     * These are the source tags sent in the request; the A_PLUS channel gets SOURCE_APLUS, and
     * every other channel gets SOURCE_LINK.
     */
    private static final String SOURCE_LINK = "qrcode_fypt_link";
    private static final String SOURCE_APLUS = "qrcode_fypt_A";

    /**
     * 小程序页面路径
     */
    private static final String MINI_PROGRAM_PAGE = "subpackages/ershoufang/pages/esfDetail/esfDetail";
    /**
     * 小程序类型
     */
    private static final int XCX_TYPE = 0;

    public static void requestQRcodeUrl(final PluginBaseActivity activity, String houseCode, LinkCallbackAdapter<Result<PuzzleQRcodeVo>> callbackAdapter) {
        // A null or empty house code returns before any request is built, so the callback is never
        // invoked in that case.
        if (TextUtils.isEmpty(houseCode)) {
            return;
        }
        AgentInfoVo agentInfo = CommonMethodRouterUtil.getAgentInfo();
        // Defaults to an empty string so the ucid property is still sent when no agent info is
        // available.
        String ucid = "";
        if (agentInfo != null) {
            ucid = agentInfo.id;
        }
        JsonObject para = new JsonObject();
        para.addProperty("cityId", com.cydetec.alliance.common.storage.SpInfoUtils.getCurrentWorkCityCode());
        para.addProperty("houseCode", houseCode);
        para.addProperty("source", PackageChannel.A_PLUS.isCurrentChannel() ? SOURCE_APLUS
                : SOURCE_LINK);
        para.addProperty("ucid", ucid);
        // The whole JSON object travels as a single string argument to getCreateQRcodeUrl, not as
        // separate query fields.
        String params = para.toString();
        HttpCall<Result<PuzzleQRcodeVo>> urlHttpCall = ((PuzzleApi) ServiceGenerator.createService(PuzzleApi.class))
                .getCreateQRcodeUrl(XCX_TYPE, MINI_PROGRAM_PAGE, params);
        urlHttpCall.enqueue(callbackAdapter);
        // Registered with the activity after enqueue has already started the call.
        activity.lifeCycle(urlHttpCall);
    }
}
