/*
 * Base for launcher icon variants: each subclass gives a key and an activity class name, and on
 * construction registers itself under that key in the caller's map. enableComponent and
 * disableComponent rebuild the component from getActivityName on each call and switch it through
 * the application's package manager.
 */
package com.cydetec.alliance.icon.model;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.telreza.fxb.MyApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

/**
 * describe: icon信息的基类
 */
public abstract class Icon {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * getApiName is virtual and runs before the subclass constructor body, so it must return a
     * value that needs no subclass fields; a second icon with the same key replaces the first in
     * the map.
     */
    public Icon(HashMap<String, Icon> map) {
        map.put(getApiName(), this);
    }

    /**
     * 获取图标对应的名称
     */
    public abstract String getApiName();

    /**
     * 获取图标对应的activity的全名（例如：com.xxx.xxx）
     */
    public abstract String getActivityName();

    private ComponentName getConponentName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5342, new Class[0],
                ComponentName.class);
        if (result.isSupported) {
            return (ComponentName) result.result;
        }
        return new ComponentName(MyApplication.getInstance(), getActivityName());
    }

    /**
     * 将activity激活，可以显示桌面图标
     */
    public void enableComponent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5343, new Class[0], void.class).isSupported) {
            return;
        }
        // DONT_KILL_APP keeps the app process running while the component state changes.
        MyApplication.getInstance().getPackageManager().setComponentEnabledSetting(getConponentName(), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * 将activity隐藏，使其不显示在桌面
     */
    public void disableComponent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5344, new Class[0], void.class).isSupported) {
            return;
        }
        MyApplication.getInstance().getPackageManager().setComponentEnabledSetting(getConponentName(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager
                .DONT_KILL_APP);
    }
}
