/*
 * Serves the "flutter_phone_plugin" method channel with two calls, canLaunchPhone and launchPhone,
 * both built on a tel: URI made from the phoneNumber argument. canLaunchPhone answers
 * synchronously by asking the package manager whether any activity resolves a VIEW intent for that
 * URI. launchPhone first needs a foreground activity, then asks PermissionHelper for the call
 * permission, and completes the Flutter result only from the grant or denial callback. Header
 * entries from the call become intent extras, and a special "intentCall" entry picks the intent
 * action.
 */
package com.ke.flutter_phone_plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.Log;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.PluginRegistry.Registrar;

import java.util.Map;

/**
 * FlutterPhonePlugin
 */
public class FlutterPhonePlugin implements MethodCallHandler {

  private static final String TAG = "FlutterPhonePlugin";
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Plugin registration.
   */
  public static void init(PluginRegistry contextRegistry) {
    if (PatchProxy.proxy(new Object[]{contextRegistry}, null, changeQuickRedirect, true, 926,
            new Class[]{PluginRegistry.class}, Void.TYPE).isSupported) {
      return;
    }
    // The canonical class name is the registry key, so the hasPlugin check keeps a second init
    // from attaching another handler to the same channel.
    final String key = FlutterPhonePlugin.class.getCanonicalName();

    // 已注册过则不再重复注册
    if (!contextRegistry.hasPlugin(key)) {
      final Registrar registrar = contextRegistry.registrarFor(
              key);
      registerWith(registrar);
    }
  }

  /**
   * Plugin registration.
   */
   public static void registerWith(Registrar registrar) {
    if (PatchProxy.proxy(new Object[]{registrar}, null, changeQuickRedirect, true, 927,
            new Class[]{Registrar.class}, Void.TYPE).isSupported) {
      return;
    }
    // The channel name must match the one used on the Dart side, or calls never reach this
    // handler.
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "flutter_phone_plugin");
    channel.setMethodCallHandler(new FlutterPhonePlugin(registrar));
  }

  private final Registrar mRegistrar;

  public FlutterPhonePlugin(Registrar registrar) {
    this.mRegistrar = registrar;
  }

  @Override
  public void onMethodCall(MethodCall call, Result result) {
    if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 928,
            new Class[]{MethodCall.class, Result.class}, Void.TYPE).isSupported) {
      return;
    }
    String phoneNumber = call.<String>argument("phoneNumber");
    // Without a phoneNumber argument known methods are answered with an error and unknown
    // methods with notImplemented.
    if (phoneNumber != null) {
      // For example, a phoneNumber of "123" gives "tel:123"; the number is not validated or
      // escaped.
      String urlString = "tel:" + phoneNumber;
      Log.e(TAG, "call.method = " + call.method);
      switch (call.method) {
        case "canLaunchPhone":
          canLaunchPhone(urlString, result);
          break;
        case "launchPhone":
          launchPhone(call, result, urlString);
          break;
        default:
          result.notImplemented();
          break;
      }
    } else if ("canLaunchPhone".equals(call.method) || "launchPhone".equals(call.method)) {
      result.error("NO_PHONE_NUMBER", "The phoneNumber argument is required.", null);
    } else {
      result.notImplemented();
    }
  }

  private void canLaunchPhone(String urlString, Result result) {
    if (PatchProxy.proxy(new Object[]{urlString, result}, this, changeQuickRedirect, false, 929,
            new Class[]{String.class, Result.class}, Void.TYPE).isSupported) {
      return;
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(urlString));
    // The URI can resolve to the platform fallback activity when no real handler exists, so that
    // component is treated as "cannot launch" too.
    ComponentName cn = intent.resolveActivity(mRegistrar.context().getPackageManager());
    result.success(cn != null
            && !"{com.android.fallback/com.android.fallback.Fallback}".equals(cn.toShortString()));
  }

  private void launchPhone(MethodCall call, Result result, String urlString) {
    if (PatchProxy.proxy(new Object[]{call, result, urlString}, this, changeQuickRedirect, false, 930,
            new Class[]{MethodCall.class, Result.class, String.class}, Void.TYPE).isSupported) {
      return;
    }
    // The activity is null when the plugin is attached without a foreground activity; the call
    // fails early, before any permission request.
    Activity activity = mRegistrar.activity();
    if (activity == null) {
      result.error("NO_ACTIVITY", "Launching a URL requires a foreground activity.", null);
      return;
    }

    // The listener captures call, result and activity, so the Flutter result is completed later
    // from inside the permission callback.
    PermissionHelper.OnRequestResultListener2 listener = new PermissionHelper.OnRequestResultListener2() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onGranted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 933, new Class[0], Void.TYPE).isSupported) {
          return;
        }
        Log.e(TAG, "call phone granted!");
        try {
          // get headers from call arguments
          Map<String, String> headers = (Map<String, String>)call.argument("headers");
          // 判断是否直接拨打电话或者拉起拨号界面(打电话界面), default: 直接拨打电话
          String intentCall = Intent.ACTION_CALL;
          // A header "intentCall" overrides the action, for example Intent.ACTION_DIAL to open the
          // dialer instead of calling. It is removed so it is not copied into the extras. A call
          // with no headers map throws here and is reported as LAUNCH_FAILED.
          if (headers.containsKey("intentCall")) {
            intentCall = headers.get("intentCall");
            headers.remove("intentCall");
          }
          Bundle bundle = extractBundle(headers);
          final Intent intent = new Intent(intentCall).setData(Uri.parse(urlString))
                  .putExtra(Browser.EXTRA_HEADERS, bundle);
          // Needed to start an activity in a new task; the intent is still started from the
          // foreground activity.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          activity.startActivity(intent);
          result.success(true);
        } catch (Exception e) {
          e.printStackTrace();
          // Any failure, such as no activity for the chosen action or a null header map, completes
          // the result with an error rather than leaving the Dart future pending.
          result.error("LAUNCH_FAILED", e.getMessage(), null);
        }
      }

      @Override
      public void onDenied() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 932, new Class[0], Void.TYPE).isSupported) {
          return;
        }
        // On a denial that can still be asked again, the user sees this toast and result is
        // completed with false.
        Toast.makeText(activity, "请打开通话权限", Toast.LENGTH_SHORT).show();
        result.success(false);
      }
    };
    // 申请拨打电话权限 通过监听结果判断是否有权限
    PermissionHelper.requestPhone(activity, listener);
  }

  private Bundle extractBundle(final Map<String, String> headers) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{headers}, this, changeQuickRedirect, false, 931,
            new Class[]{Map.class}, Bundle.class);
    if (proxyResult.isSupported) {
      return (Bundle) proxyResult.result;
    }
    final Bundle bundle = new Bundle();
    // Each header becomes a string extra under its own key; an empty map gives an empty Bundle.
    for (final String header : headers.keySet()) {
      bundle.putString(header, headers.get(header));
    }
    return bundle;
  }

}
