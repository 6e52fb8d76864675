/*
 * Base support Fragment that records whether its view currently exists, supplies a context and
 * inflater taken from LibConfig, and passes itself to LeakCanaryUtil.watch once destroyed. The
 * flag turns false after onViewCreated and true again in onDestroyView, so async callbacks can
 * call isDestroyed() before touching views.
 */
package com.cydetec.alliance.common.base.plugin.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.LeakCanaryUtil;

public class PluginBaseFragment extends Fragment {
    /**
     * Starts true so isDestroyed() reports true before any view has been created.
     */
    private boolean mIsViewDestroyed = true;

    @Deprecated
    public static <T extends View> T findViewById(View view, int id) {
        return view.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        mIsViewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsViewDestroyed = false;
    }

    public boolean isDestroyed() {
        return mIsViewDestroyed;
    }

    @Deprecated
    public Context getPluginContext() {
        return LibConfig.getContext();
    }

    public LayoutInflater getPluginLayoutInflater() {
        // Inflater comes from the plugin context, not from the fragment's host activity.
        return (LayoutInflater) getPluginContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LeakCanaryUtil.watch(this);
    }

    /**
     * 插件的名字，默认为 null
     */
    public String getPluginName() {
        // Subclasses override to give a name; null means none.
        return null;
    }
}
