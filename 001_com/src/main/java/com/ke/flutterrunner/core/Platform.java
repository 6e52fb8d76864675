package com.ke.flutterrunner.core;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * What the host app gives FlutterRunner: the Dart entry point and first route of its engines, and how
 * a page url opens a native or Flutter container (from a context, or from a fragment for a result).
 */
public abstract class Platform {

    public String dartEntryPoint() {
        return "main";
    }

    public String initialRoute() {
        return "/";
    }

    public abstract void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode);

    public abstract void openContainerFromFragment(Fragment fragment, String url, Map<String, Object> urlParams, int requestCode);
}
