/*
 * Adapts a container's result callback to a Flutter MethodChannel reply, so a map returned by a
 * closed native page reaches the Dart code that opened it as the success value.
 */
package com.ke.flutterrunner.core;

import com.ke.flutterrunner.core.interfaces.IContainerManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * 处理Native返回给Flutter的结果
 */
public class ActivityResultImpl implements IContainerManager.IContainerResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MethodChannel.Result mFlutterResult;
    public ActivityResultImpl(MethodChannel.Result result) {
        mFlutterResult = result;
    }

    @Override
    public void onResult(Map<String, Object> result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 972, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // With a null reply handle the result is dropped; otherwise success is sent on each
        // onResult call, and a Flutter reply handle may only be answered once.
        if (mFlutterResult != null) {
            mFlutterResult.success(result);
        }
    }
}
