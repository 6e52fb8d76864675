// Stand-in for the Flutter embedding (io.flutter, refused here): no Dart VM runs; a call sent on a channel reaches the
// handler set on a channel of the same name and messenger (the "other side"), or answers notImplemented.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class MethodChannel {
    private static final Map<BinaryMessenger, Map<String, MethodCallHandler>> HANDLERS = new WeakHashMap<>();

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        synchronized (HANDLERS) {
            Map<String, MethodCallHandler> byName = HANDLERS.get(messenger);
            if (byName == null) {
                byName = new HashMap<>();
                HANDLERS.put(messenger, byName);
            }
            if (handler == null) {
                byName.remove(name);
            } else {
                byName.put(name, handler);
            }
        }
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        MethodCallHandler handler;
        synchronized (HANDLERS) {
            Map<String, MethodCallHandler> byName = HANDLERS.get(messenger);
            handler = byName == null ? null : byName.get(name);
        }
        Result result = callback != null ? callback : new Result() {
            @Override public void success(Object r) { }
            @Override public void error(String code, String message, Object details) { }
            @Override public void notImplemented() { }
        };
        if (handler == null) {
            result.notImplemented();
        } else {
            // The handler runs at once on the calling thread, so it may answer before invokeMethod
            // returns; the real MethodChannel posts the call to Dart and its reply arrives later.
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }
}
