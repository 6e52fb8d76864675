/*
 * Adjusts chat UI pages: every activity gets the same app theme, the group-modification switch is
 * forced on, an app layout replaces the empty view, and the main colour comes from an override
 * resource.
 */
package com.cydetec.link.im.dependency;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.link.im.R;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatUiPageConfigDependency;

public class ChatUiPageConfigDependencyImpl extends DefaultChatUiPageConfigDependency {

    @Override
    public int getActivityThemeResId(@NonNull Class activityClass) {
        return R.style.Theme;
    }

    /**
     * Only the group-modification key is overridden, to true. Any other key falls back to the
     * default lookup with the given defaultValue.
     */
    @Override
    public boolean getPageSwitchConfig(@NonNull String key, boolean defaultValue) {
        switch (key) {
            case "chatui.group.capable_of_modify_group.boolean":
                return true;
        }
        return super.getPageSwitchConfig(key, defaultValue);
    }

    /**
     * Returns the same no-data layout regardless of msgEmpty and status. It is inflated with
     * attachToRoot false, so the view is not added to parent here.
     */
    @Override
    public View getNoDataView(@NonNull Context context, @NonNull ViewGroup parent, boolean msgEmpty, int status) {
        return LayoutInflater.from(context).inflate(R.layout.progresslayout_no_data, parent, false);
    }

    /**
     * Returns a colour resource id, not a resolved colour value.
     */
    @Override
    public int getMainColor() {
        return R.color.chatui_override_main_bg_color;
    }
}
