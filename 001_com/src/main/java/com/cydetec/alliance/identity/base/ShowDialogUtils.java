/*
 * Requests the identity verification dialog. It packs the message, title, url and state into an
 * IdentificationState, serializes that to JSON and posts it as an IdentityStateEvent on
 * PluginEventBusIPC.
 */
package com.cydetec.alliance.identity.base;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.identity.model.IdentificationState;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.platform.identity.idcard.event.IdentityStateEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 弹出身份认证弹窗
 *
 */
public class ShowDialogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 弹出认证弹窗
     */
    public static void openIdentificationDialog(String msg, String title, String url, int identifyState) {
        if (PatchProxy.proxy(new Object[]{msg, title, url, new Integer(identifyState)}, null, changeQuickRedirect, true,
                5385, new Class[]{String.class, String.class, String.class, int.class}, void.class).isSupported) {
            return;
        }
        IdentificationState iden = new IdentificationState();
        iden.identifyState = identifyState;
        // allowShow is fixed at 1 on every call, while the other fields are copied from the
        // arguments as given.
        iden.allowShow = 1;
        iden.msg = msg;
        iden.title = title;
        iden.url = url;
        PluginEventBusIPC.post(new IdentityStateEvent(JsonTools.toJson(iden)));
    }
}
