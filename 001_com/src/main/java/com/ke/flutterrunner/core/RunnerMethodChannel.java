/*
 * Sends calls from the native side to Dart over the "flutter_runner" method channel, optionally
 * with a callback for Dart's reply.
 */
package com.ke.flutterrunner.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Method层
 */
public class RunnerMethodChannel {
    /**
     * Must match the channel name the Dart side listens on, or calls find no handler.
     */
    static final String CHANNEL_NAME = "flutter_runner";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void invokeMethod(BinaryMessenger messager, String method, Object arguments) {
        if (PatchProxy.proxy(new Object[]{messager, method, arguments}, null, changeQuickRedirect, true, 993, new Class[]{BinaryMessenger.class, String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null callback means any reply from Dart is discarded.
        invokeMethodCallback(messager, method, arguments, null);
    }

    public static void invokeMethodCallback(BinaryMessenger messager, String method, Object arguments, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{messager, method, arguments, result}, null, changeQuickRedirect, true, 994, new Class[]{BinaryMessenger.class, String.class, Object.class, MethodChannel.Result.class}, Void.TYPE).isSupported) {
            return;
        }
        // A channel is only a name bound to the messenger, so building a new one per call still
        // reaches the same Dart handler.
        MethodChannel methodChannel = new MethodChannel(messager, CHANNEL_NAME);
        methodChannel.invokeMethod(method, arguments, result);
    }
}
