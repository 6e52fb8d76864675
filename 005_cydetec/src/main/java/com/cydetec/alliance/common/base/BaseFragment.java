/*
 * Base fragment that tracks whether its view exists and resolves inflaters, resources and assets
 * from the LibConfig context when one is available, falling back to the host activity or fragment
 * otherwise. On resume it logs its class name, and on destroy it hands itself to
 * LeakCanaryUtil.watch.
 */
package com.cydetec.alliance.common.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.LeakCanaryUtil;

public class BaseFragment extends Fragment {

    /**
     * Starts true, so isDestroyed reports true before onViewCreated and again after onDestroyView;
     * it tracks the view, not the fragment.
     */
    private boolean mIsViewDestroyed = true;

    @Deprecated
    public static <T extends View> T findViewById(View parent, int id) {
        // Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment.
        return (T) parent.findViewById(id);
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

    @Override
    public void onResume() {
        super.onResume();
        Log.w("current_page:", this.getClass().getName());
    }


    protected LayoutInflater getPluginLayoutInflater(){

        // The host branch runs only when LibConfig.getContext returns null, and it then needs
        // getActivity to be non-null.
        Context pluginContext = getPluginContext();
        if (null != pluginContext) {
            return (LayoutInflater) pluginContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } else {
            // 获取host加载的layout view
            return getActivity().getLayoutInflater();
        }

    }

    protected Resources getPluginResources() {
        Context pluginContext = getPluginContext();
        if (null != pluginContext) {
            return pluginContext.getResources();
        } else {
            return getResources();
        }
    }

    protected AssetManager getAssets() {
        Context pluginContext = getPluginContext();
        if (null != pluginContext) {
            return pluginContext.getAssets();
        } else {
            return getActivity().getAssets();
        }
    }

    protected Context getPluginContext() {
        return LibConfig.getContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LeakCanaryUtil.watch(this);
    }
}
