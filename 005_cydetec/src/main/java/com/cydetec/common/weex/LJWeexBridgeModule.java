/*
 * Exposes native Android features to Weex JavaScript: each @JSMethod forwards its arguments to one
 * of two static callbacks. The common callback handles data, URL actions, sharing and closing; the
 * base callback handles the title bar, the clipboard, image saving and right-hand buttons. Both
 * callbacks are process-wide state, set through the protected setters before a page calls in and
 * dropped with clearBridgeCallBack at the end. When the needed callback is null, a method only
 * logs an error and returns an empty string or does nothing. Methods marked uiThread = false reach
 * their callbacks on the Weex JS thread rather than the UI thread.
 */
package com.cydetec.common.weex;

import android.text.TextUtils;

import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.weex.bean.BaseButtonBean;
import com.cydetec.common.weex.bean.BaseShareEntity;
import com.cydetec.common.weex.callback.BaseWeexBridgeCallBack;
import com.cydetec.common.weex.callback.CommonWeexBridgeCallBack;
import com.cydetec.common.weex.utils.DataParseUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 由于weex中可能需要调用原生android代码
 * 故LJWeexBridgeModule这个桥梁必不可少
 * LJWeexBridgeModule储存{@link CommonWeexBridgeCallBack}和{@link BaseWeexBridgeCallBack}的全局变量
 * 所有在native部分实现的功能都通过这两个回调完成
 * 结束时需要清空{@link LJWeexBridgeModule#clearBridgeCallBack()}
 */
public class LJWeexBridgeModule extends WXModule {
    public static final String TAG = "LJWeexBridgeModule";

    /**
     * common weex call back
     */
    private static CommonWeexBridgeCallBack sCommonWeexBridgeCallBack;

    /**
     * base weex call back
     */
    private static BaseWeexBridgeCallBack sBaseWeexBridgeCallBack;

    /**
     * Replaces any earlier common callback; because the field is static, every module instance and
     * every open page shares it, so the last caller wins.
     */
    protected static void setCommonWeexBridgeCallBack(CommonWeexBridgeCallBack commonWeexBridgeCallBack) {
        sCommonWeexBridgeCallBack = commonWeexBridgeCallBack;
    }

    /**
     * Same sharing rule as the common setter: one base callback serves all module instances at
     * once.
     */
    protected static void setBaseWeexBridgeCallBack(BaseWeexBridgeCallBack baseWeexBridgeCallBack) {
        sBaseWeexBridgeCallBack = baseWeexBridgeCallBack;
    }

    @JSMethod(uiThread = false)
    public String getStaticData() {
        // Starts as an empty string, so JavaScript gets "" rather than null when no callback is
        // set.
        String s = "";
        if (sCommonWeexBridgeCallBack != null)
            s = sCommonWeexBridgeCallBack.getStaticData();
        else
            LogUtil.e(TAG, "sCommonWeexBridgeCallBack is null!");

        return s;
    }

    @JSMethod(uiThread = false)
    public String getUserInfo() {
        // Same fallback as getStaticData: with no callback the synchronous result is an empty
        // string.
        String s = "";
        if (sCommonWeexBridgeCallBack != null) {
            LogUtil.d(TAG, "getUserInfo()!");
            s = sCommonWeexBridgeCallBack.getUserInfo();
        } else {
            LogUtil.e(TAG, "sCommonWeexBridgeCallBack is null!");
        }
        return s;
    }

    @JSMethod(uiThread = false)
    public void callAndBack(final JSCallback jsCallback, String json) {
        LogUtil.d(TAG, "callAndBack: " + json);
        if (sCommonWeexBridgeCallBack != null) {
            JSONObject jo;
            try {
                // optString turns a missing key into an empty string, so {"actionUrl":"a"} passes
                // functionName "". Malformed JSON is only logged, and jsCallback is then never
                // invoked, so the JavaScript side gets no answer.
                jo = new JSONObject(json);
                sCommonWeexBridgeCallBack.callAndBackInNative(jo.optString("actionUrl"),
                        jo.optString("functionName"), jsCallback);
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        } else {
            LogUtil.e(TAG, "sCommonWeexBridgeCallBack is null!");
        }
    }

    /**
     * Without uiThread = false, Weex runs this method on the UI thread.
     */
    @JSMethod
    public void actionWithUrl(String url) {
        LogUtil.d(TAG, "actionWithUrl: " + url);
        if (sCommonWeexBridgeCallBack != null)
            sCommonWeexBridgeCallBack.actionWithUrlInNative(url);
        else
            LogUtil.e(TAG, "sCommonWeexBridgeCallBack is null!");
    }

    @JSMethod
    public void closeWeb(String s) {
        // The argument is only logged; closing does not depend on it.
        LogUtil.d(TAG, "close" + s);
        if (sCommonWeexBridgeCallBack != null)
            sCommonWeexBridgeCallBack.closeInNative();
        else
            LogUtil.e(TAG, "sCommonWeexBridgeCallBack is null!");
    }

    @JSMethod
    public void changeTitleBarStyle(String hiddenTitleBar) {
        LogUtil.d(TAG, "changeTitleBarStyle: " + hiddenTitleBar);
        if (sBaseWeexBridgeCallBack != null)
            sBaseWeexBridgeCallBack.showTitleBarInNative(hiddenTitleBar);
        else
            LogUtil.e(TAG, "sBaseWeexBridgeCallBack is null!");
    }

    @JSMethod
    public void setPageTitle(String title) {
        LogUtil.d(TAG, "setPageTitle: " + title);
        if (sBaseWeexBridgeCallBack != null)
            sBaseWeexBridgeCallBack.setPageTitleInNative(title);
        else
            LogUtil.e(TAG, "sBaseWeexBridgeCallBack is null!");
    }

    @JSMethod(uiThread = false)
    public void copyString(String s) {
        LogUtil.d(TAG, "copyString: " + s);
        if (sBaseWeexBridgeCallBack != null)
            sBaseWeexBridgeCallBack.copyStringInNative(s);
        else
            LogUtil.e(TAG, "sBaseWeexBridgeCallBack is null!");
    }

    @JSMethod(uiThread = false)
    public void saveImageUrl(String url) {
        LogUtil.d(TAG, "saveImageUrl: " + url);
        if (sBaseWeexBridgeCallBack != null)
            sBaseWeexBridgeCallBack.saveImageUrlInNative(url);
        else
            LogUtil.e(TAG, "sBaseWeexBridgeCallBack is null!");
    }

    @JSMethod(uiThread = false)
    public void saveImage(String data) {
        LogUtil.d(TAG, "saveImage");
        if (sBaseWeexBridgeCallBack != null)
            sBaseWeexBridgeCallBack.saveImageBase64InNative(data);
        else
            LogUtil.e(TAG, "sBaseWeexBridgeCallBack is null!");
    }

    @JSMethod
    public void actionShareWithString(String shareJson) {
        LogUtil.d(TAG, "actionShareWithString");
        // Parsing runs even when no callback is set; the interface marks the entity @Nullable, so
        // implementations must accept null.
        BaseShareEntity baseShareEntity = DataParseUtil.fromJson(shareJson, BaseShareEntity.class);
        if (sCommonWeexBridgeCallBack != null)
            sCommonWeexBridgeCallBack.actionShareInNative(baseShareEntity);
        else
            LogUtil.e(TAG, "sCommonWeexBridgeCallBack is null!");
    }

    @JSMethod
    public void setRightButton2(String buttonsJson) {
        LogUtil.d(TAG, "setRightButton2: " + buttonsJson);
        // A null or empty string returns before parsing, so the callback is not called at all.
        if (TextUtils.isEmpty(buttonsJson)) return;

        List<BaseButtonBean> list = DataParseUtil.fromJsonArray(buttonsJson, BaseButtonBean[].class);
        if (sBaseWeexBridgeCallBack != null)
            sBaseWeexBridgeCallBack.setRightButtonInNative(list);
        else
            LogUtil.e(TAG, "sBaseWeexBridgeCallBack is null!");
    }

    /**
     * clear base weex bridge call back
     */
    protected static void clearBridgeCallBack() {
        // Drops both references so the static fields stop holding the callbacks; later bridge
        // calls then only log errors until new callbacks are set.
        sCommonWeexBridgeCallBack = null;
        sBaseWeexBridgeCallBack = null;
    }
}
