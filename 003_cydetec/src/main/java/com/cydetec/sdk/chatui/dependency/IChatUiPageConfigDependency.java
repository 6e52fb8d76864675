package com.cydetec.sdk.chatui.dependency;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

/** How the app wants the chat UI's pages to look and which page features are on. */
public interface IChatUiPageConfigDependency {
    /** The plug-in whose resources the pages use. */
    String getPluginName();

    int getMainColor();

    boolean getPageSwitchConfig(@NonNull String pageName, boolean defaultValue);

    int getActivityThemeResId(@NonNull Class clazz);

    View getNoDataView(@NonNull Context context, @NonNull ViewGroup root, boolean attachToRoot, int viewType);
}
