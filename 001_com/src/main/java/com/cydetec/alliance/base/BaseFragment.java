/*
 * Base fragment that tracks whether its view currently exists and logs its class name on every
 * resume. It resolves the layout inflater, resources and assets from the shared library context
 * when one is set, and otherwise falls back to the host activity or fragment.
 */
package com.cydetec.alliance.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.cydetec.alliance.LibConfig;

/**
 * 1、fragment View的防止重复设置处理<br/>
 * 2、提供定位页面崩溃或发生错误等异常情况时，可以快速定位到具体页面
 */

public class BaseFragment extends Fragment {
    /**
     * Starts true and is false only between onViewCreated and onDestroyView, so isDestroyed
     * reports the life of the view, not of the fragment.
     */
    private boolean mIsViewDestroyed = true;


    @Deprecated
    public static <T extends View> T findViewById(View parent, int id) {
        return parent.findViewById(id);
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
        // Logged at warn level under the tag current_page: so the page on screen can be found in
        // the log.
        Log.w("current_page:", getClass().getName());
    }

    protected LayoutInflater getPluginLayoutInflater() {

        Context context = getPluginContext();
        if (context != null) {
            return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // The fallbacks need the fragment to be attached, since getActivity() is null once it is
        // detached.
        return getActivity().getLayoutInflater();
    }

    protected Resources getPluginResources() {
        Context context = getPluginContext();
        if (context != null) {
            return context.getResources();
        }
        return getResources();
    }

    protected AssetManager getAssets() {
        Context context = getPluginContext();

        if (context != null) {
            return context.getAssets();
        }

        return getActivity().getAssets();
    }

    protected Context getPluginContext() {
        return LibConfig.getContext();
    }
}
