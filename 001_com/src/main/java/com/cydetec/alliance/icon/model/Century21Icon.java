/*
 * Ties the key "21cn" to Century21IconActivity, whose component the base class enables or disables
 * to show or hide this launcher icon.
 */
package com.cydetec.alliance.icon.model;

import com.cydetec.alliance.icon.activity.Century21IconActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

/**
 * describe: 对应 Century21IconActivity 的图标
 */
public class Century21Icon extends Icon {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Century21Icon(HashMap<String, Icon> map) {
        super(map);
    }

    /**
     * Runs from the base constructor before this class is set up, so it returns a constant and
     * reads no fields.
     */
    @Override
    public String getApiName() {
        return "21cn";
    }

    @Override
    public String getActivityName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5339, new Class[0],
                String.class);
        // A hot patch that handles the call supplies the class name instead.
        if (result.isSupported) {
            return (String) result.result;
        }
        return Century21IconActivity.class.getName();
    }
}
