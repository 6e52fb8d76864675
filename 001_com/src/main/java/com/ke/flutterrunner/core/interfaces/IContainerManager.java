package com.ke.flutterrunner.core.interfaces;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/**
 * Keeps the stack of open Flutter containers, opens and closes pages, and hands results of pages
 * opened for a result back to the container that asked.
 */
public interface IContainerManager {

    void openContainer(Context context, String url, Map<String, Object> urlParams, Map<String, Object> exts, MethodChannel.Result result);

    void openContainerFromFragment(String url, Map<String, Object> urlParams, Map<String, Object> exts, IContainerResult result);

    void closeContainer(String uniqueId, Map<String, Object> urlParams, Map<String, Object> exts);

    void pushRecord(IFlutterViewContainer container);

    void popRecord(IFlutterViewContainer container);

    void removeRecord(IFlutterViewContainer container);

    IFlutterViewContainer topRecord();

    void onContainerResult(String flutterViewId, int requestCode, int resultCode, Intent data);

    interface IContainerResult {
        void onResult(Map<String, Object> result);
    }
}
