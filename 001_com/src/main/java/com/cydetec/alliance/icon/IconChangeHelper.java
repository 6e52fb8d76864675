/*
 * Switches which icon component is active by enabling one registered icon and disabling every
 * other one. Each helper builds a name-to-icon map by passing it to each icon model. changeIcon
 * checks the requested name against that map and does nothing if the stored current icon already
 * matches. Otherwise it saves the new name and then toggles the components.
 */
package com.cydetec.alliance.icon;

import android.text.TextUtils;

import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.icon.model.APlusIcon;
import com.cydetec.alliance.icon.model.Century21Icon;
import com.cydetec.alliance.icon.model.DashengIcon;
import com.cydetec.alliance.icon.model.DeyouIcon;
import com.cydetec.alliance.icon.model.Icon;
import com.cydetec.alliance.icon.model.MingjiaIcon;
import com.cydetec.alliance.icon.model.ShijiaIcon;
import com.cydetec.alliance.icon.model.ShijiaanjuIcon;
import com.cydetec.alliance.icon.model.ZhonghuanIcon;
import com.cydetec.alliance.icon.model.ZhushangIcon;
import com.cydetec.alliance.common.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Set;

public class IconChangeHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = IconChangeHelper.class.getSimpleName();

    private HashMap<String, Icon> icons ;

    /**
     * Each call returns a new helper, so the icon map is rebuilt every time.
     */
    public static IconChangeHelper getInstance(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true,
                5336, new Class[]{}, IconChangeHelper.class);
        if(proxyResult.isSupported){
            return (IconChangeHelper)proxyResult.result;
        }
        return new IconChangeHelper();
    }

    private IconChangeHelper(){
        // The map is filled through the model constructors that receive it; changeIcon accepts
        // only names present in it after these calls.
        icons = new HashMap<>();
        new APlusIcon(icons);
        new DeyouIcon(icons);
        new MingjiaIcon(icons);
        new DashengIcon(icons);
        new Century21Icon(icons);
        new ZhushangIcon(icons);
        new ZhonghuanIcon(icons);
        new ShijiaIcon(icons);
        new ShijiaanjuIcon(icons);
    }


    public void changeIcon(String iconName) {
        if(PatchProxy.proxy(new Object[]{iconName}, this, changeQuickRedirect, false,
                5337, new Class[]{String.class}, Void.TYPE).isSupported){
            return ;
        }

        if (this.icons.get(iconName) == null) {
            LogUtil.e(TAG, "target icon ( " + iconName + " ) is not in iconMap. please put it to map");
            return;
        }
        String preIconName = ConfigSpUtils.getCurrentIcon();
        // If the stored name equals the request, there is nothing to toggle, so the method returns
        // without saving or changing any component.
        if (TextUtils.equals(preIconName, iconName))
            return;
        // The new name is saved before any component changes, so it is recorded as current even if
        // a later toggle throws.
        ConfigSpUtils.saveCurrentIcon(iconName);
        Set<String> keys = this.icons.keySet();
        for (String key : keys) {
            if (TextUtils.equals(key, iconName))
                continue;
            // Every other key is disabled first, and the chosen icon is enabled only after the
            // loop finishes.
            this.icons.get(key).disableComponent();
        }
        this.icons.get(iconName).enableComponent();
    }


}
