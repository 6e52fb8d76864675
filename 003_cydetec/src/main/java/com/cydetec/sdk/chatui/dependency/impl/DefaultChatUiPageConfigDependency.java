/*
 * Fixed page settings for the chat UI: plugin name, color and theme resources, a no-data view, and
 * page switches that all read as off.
 */
package com.cydetec.sdk.chatui.dependency.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.dependency.IChatUiPageConfigDependency;

/**
 * 页面配置开关
 */
public class DefaultChatUiPageConfigDependency implements IChatUiPageConfigDependency {

    @NonNull
    @Override
    public String getPluginName() {
        return "im";
    }

    @Override
    public int getMainColor() {
        // Returns a color resource id, not a resolved color, so callers must resolve it through
        // resources.
        return R.color.chatui_override_title_bar_title_tab_color;
    }

    @Override
    public boolean getPageSwitchConfig(@NonNull String pageName, boolean defaultValue) {
        // Returns false for every pageName, whatever defaultValue is.
        return false;
    }

    @Override
    public int getActivityThemeResId(@NonNull Class clazz) {
        return R.style.chatui_Theme;
    }

    @Override
    public View getNoDataView(@NonNull Context context, @NonNull ViewGroup root, boolean attachToRoot, int viewType) {
        // With attachToRoot true, inflate returns root rather than the new view; viewType is not
        // used.
        return LayoutInflater.from(context).inflate(R.layout.chatui_view_no_data, root, attachToRoot);
    }

}
