package com.torneza.newlink.libcore.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

/**
 * The context a plug-in's dialog runs on: window services and the window token come from the host
 * activity, resources and assets from the plug-in's context, so the plug-in's layouts and styles
 * resolve inside a host window.
 */
public class PluginWindowContext extends ContextWrapper {
    private final Activity mActivity;
    private final Context mPluginContext;
    private LayoutInflater mInflater;

    public PluginWindowContext(Activity activity, Context pluginContext) {
        super(activity);
        mActivity = activity;
        mPluginContext = pluginContext == null ? activity : pluginContext;
    }

    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public Resources getResources() {
        return mPluginContext.getResources();
    }

    @Override
    public AssetManager getAssets() {
        return mPluginContext.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return mPluginContext.getClassLoader();
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (mInflater == null) {
                mInflater = LayoutInflater.from(mActivity).cloneInContext(this);
            }
            return mInflater;
        }
        return mActivity.getSystemService(name);
    }
}
