/*
 * Builds method-routing URIs from a scheme chosen by the current build flavor. getSchemeByChannel
 * starts from LINK's scheme and switches to the A_PLUS or FJH scheme when PackageChannel reports
 * that channel as current. getMethodUri appends METHOD_PREFIX and the path to that scheme.
 */
package com.cydetec.alliance.share.bus;

import android.text.TextUtils;

import com.cydetec.alliance.share.util.PackageChannel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MethodRouterUri {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String METHOD_PREFIX = "platform/method/";

    public static String getMethodUri(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 5919, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A null or empty path gives "" rather than a bare prefix. The path "x" under LINK gives
        // LINK's scheme followed by "platform/method/x".
        return TextUtils.isEmpty(path) ? "" : getSchemeByChannel() + METHOD_PREFIX + path;
    }

    public static String getSchemeByChannel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 5920, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String schemePrefix = PackageChannel.LINK.getScheme();
        // Any flavor that matches neither A_PLUS nor FJH, including an unknown or null one, falls
        // back to LINK.
        if (PackageChannel.A_PLUS.isCurrentChannel()) {
            schemePrefix = PackageChannel.A_PLUS.getScheme();
        } else if (PackageChannel.FJH.isCurrentChannel()) {
            schemePrefix = PackageChannel.FJH.getScheme();
        }
        return schemePrefix;
    }

}
