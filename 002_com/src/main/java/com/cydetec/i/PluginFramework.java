/*
 * Connects the plugin API to its host implementation. It loads four host classes through a
 * supplied class loader and stores their declared methods as reflective handles in static holder
 * fields, to be invoked later. init holds LOCK, binds at most once, and initializes the event bus
 * with the app id on every call. If a required class or method is missing, the error is logged and
 * the host counts as not initialized. Later calls do not retry, and handles bound before the
 * failure stay set.
 */
package com.cydetec.i;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.cydetec.common.api.ProxyIpcVar;
import com.cydetec.i.eventbus.PluginEventBus;

public class PluginFramework {

    private static final String TAG = PluginFramework.class.getSimpleName();

    /**
     * True once a binding attempt has started, whether or not it succeeded.
     */
    static boolean mInitialized = false;
    /**
     * True only after all four classes and their required methods were bound.
     */
    public static boolean mHostInitialized = false;
    /**
     * Serializes init calls so the one-time binding cannot run twice concurrently.
     */
    final static Object LOCK = new Object();

    public static final boolean init(String appId, ClassLoader cl) {
        synchronized (LOCK) {
            // The event bus is initialized even when binding fails or already happened earlier.
            boolean result = initLocked(cl);
            PluginEventBus.init(appId);
            return result;
        }
    }

    public static final boolean isHostInitialized() {
        return mHostInitialized;
    }

    private static final boolean initLocked(ClassLoader cl) {
        if (mInitialized) {
            return mHostInitialized;
        }

        // Set before the attempt, so a failed binding is not retried; the stored outcome is
        // returned instead.
        mInitialized = true;
        try {
            // Classes are bound in a fixed order; a failure at any step skips every later step.
            Class<?> clazz = cl.loadClass("com.cydetec.i.Factory");
            init1Locked(clazz);

            clazz = cl.loadClass("com.cydetec.i.Factory2");
            init2Locked(clazz);

            clazz = cl.loadClass("com.cydetec.common.api.IPC");
            init3Locked(clazz);

            clazz = cl.loadClass("com.cydetec.svcmanager.ServiceManager");
            init4Locked(clazz);

            mHostInitialized = true;
        } catch (Throwable ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
        return mHostInitialized;
    }

    private static final void init1Locked(Class<?> clazz) throws NoSuchMethodException {
        // getDeclaredMethod matches exact parameter types and only methods declared on the class
        // itself, so host signatures must match these lists exactly.
        ProxyFactory1Var.query = clazz.getDeclaredMethod("query",
                String.class, String.class);

        ProxyFactory1Var.queryPluginContext = clazz.getDeclaredMethod("queryPluginContext",
                String.class);

        ProxyFactory1Var.startActivity = clazz.getDeclaredMethod("startActivity", Context.class, Intent.class, String.class, String.class, int.class);

        ProxyFactory1Var.loadPluginActivity = clazz.getDeclaredMethod("loadPluginActivity", Intent.class, String.class, String.class, int.class);

        ProxyFactory1Var.loadPluginService = clazz.getDeclaredMethod("loadPluginService", String.class, String.class, int.class);

        ProxyFactory1Var.loadPluginProvider = clazz.getDeclaredMethod("loadPluginProvider", String.class, String.class, int.class);

        ProxyFactory1Var.post = clazz.getDeclaredMethod("post",
                String.class, Object.class);
        try {
            // These three are optional together: if postOnRegister is missing, the other two are
            // not looked up, because the first failed lookup leaves the block.
            ProxyFactory1Var.postOnRegister = clazz.getDeclaredMethod("postOnRegister", String.class, Object.class);
            ProxyFactory1Var.removeOnRegisterEvent = clazz.getDeclaredMethod("removeOnRegisterEvent", Object.class);
            ProxyFactory1Var.queryObject = clazz.getDeclaredMethod("queryObject", String.class, String.class);
        }catch (Exception ex) {
            // Optional methods; missing ones are ignored
        }

        // After the optional block, register and unregister are required again and fail the whole
        // binding if absent.
        ProxyFactory1Var.register = clazz.getDeclaredMethod("register", String.class, String[].class);
        ProxyFactory1Var.unregister = clazz.getDeclaredMethod("unregister", String.class, String[].class);
    }

    private static final void init2Locked(Class<?> clazz) throws NoSuchMethodException {
        ProxyFactory2Var.createActivityContext = clazz.getDeclaredMethod("createActivityContext",
                Activity.class, Context.class);
        try {
            // Looked up on its own, so its absence affects no other handle.
            ProxyFactory2Var.handleActivityCreateBefore = clazz.getDeclaredMethod("handleActivityCreateBefore",
                    Activity.class, Bundle.class);
        } catch (Throwable t) {
        }

        ProxyFactory2Var.handleActivityCreate = clazz.getDeclaredMethod("handleActivityCreate",
                Activity.class, Bundle.class);

        ProxyFactory2Var.handleActivityDestroy = clazz.getDeclaredMethod("handleActivityDestroy",
                Activity.class);

        ProxyFactory2Var.handleRestoreInstanceState = clazz.getDeclaredMethod("handleRestoreInstanceState",
                Activity.class, Bundle.class);

        ProxyFactory2Var.handleServiceCreate = clazz.getDeclaredMethod("handleServiceCreate", Service.class);

        ProxyFactory2Var.handleServiceDestroy = clazz.getDeclaredMethod("handleServiceDestroy", Service.class);

        ProxyFactory2Var.startActivity = clazz.getDeclaredMethod("startActivity", Activity.class, Intent.class);

        // A second startActivity overload, told apart by its parameter list and kept in its own
        // field.
        ProxyFactory2Var.startActivity2 = clazz.getDeclaredMethod("startActivity", Context.class, Intent.class,
                String.class, String.class, int.class, boolean.class);

        ProxyFactory2Var.startActivityForResult = clazz.getDeclaredMethod("startActivityForResult", Activity.class,
                Intent.class, int.class);

        ProxyFactory2Var.startActivityForResult2 = clazz.getDeclaredMethod("startActivityForResult", Activity.class,
                Intent.class, int.class, Bundle.class);

        try {
            // If mapIntent is missing, fetchPlugins is not looked up either.
            ProxyFactory2Var.mapIntent = clazz.getDeclaredMethod("mapIntent", Intent.class);
            ProxyFactory2Var.fetchPlugins = clazz.getDeclaredMethod("fetchPlugins", String.class);
        } catch (Throwable t) {
            // Optional methods; missing ones are ignored
        }
    }

    private static final void init3Locked(Class<?> clazz) throws NoSuchMethodException {
        // All three broadcast methods are required; any missing one fails the binding before the
        // service-manager step.
        ProxyIpcVar.sendLocalBroadcast2Process = clazz.getDeclaredMethod("sendLocalBroadcast2Process",
                Context.class, String.class, Intent.class);
        ProxyIpcVar.sendLocalBroadcast2Plugin = clazz.getDeclaredMethod("sendLocalBroadcast2Plugin",
                Context.class, String.class, Intent.class);
        ProxyIpcVar.sendLocalBroadcast2All = clazz.getDeclaredMethod("sendLocalBroadcast2All",
                Context.class, Intent.class);
    }

    private static final void init4Locked(Class<?> clazz) throws NoSuchMethodException {
        // Last step; mHostInitialized becomes true only if these three lookups succeed.
        ProxySvcManagerVar.getService = clazz.getDeclaredMethod("getService", Context.class, String.class);
        ProxySvcManagerVar.addService = clazz.getDeclaredMethod("addService", Context.class, String.class, IBinder.class);
        ProxySvcManagerVar.removeService = clazz.getDeclaredMethod("removeService", Context.class, String.class);
    }

}
