/*
 * Process-wide entry point that holds the host Platform and the container manager, hands out
 * unique container ids, and builds the Flutter engines the app shares. init must run before
 * createFlutterEngine or createFlutterFragmentEngine, since both read the Dart entrypoint and
 * initial route from the stored Platform. Each engine is created once under its own
 * FlutterEngineCache key and reused afterwards, so later calls return the already running engine
 * whatever context they pass.
 */
package com.ke.flutterrunner.core;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.ke.flutterrunner.core.interfaces.IContainerManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.view.FlutterMain;

/**
 * 基础核心类
 */
public class FlutterRunner {
    /**
     * When a patch is installed here and handles a method, PatchProxy returns its result and the
     * method body below is skipped; the same check opens every method in these classes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by singleton on first use and reused for the life of the process.
     */
    private static FlutterRunner sInstance;
    /**
     * Last id handed out, read and written only inside the class lock so ids strictly increase.
     */
    private static long sLastUniqueId;
    private Platform mPlatform;
    private RunnerContainerManager mContainerManager;
    public static FlutterRunner singleton() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 975, new Class[0], FlutterRunner.class);
        if (proxy.isSupported) {
            return (FlutterRunner) proxy.result;
        }
        if (sInstance == null) {
            sInstance = new FlutterRunner();
        }
        return sInstance;
    }

    /**
     * Each call builds a fresh manager, so any container stack and pending results held by a
     * previous manager are dropped.
     */
    public void init(Platform platform) {
        if (PatchProxy.proxy(new Object[]{platform}, this, changeQuickRedirect, false, 976, new Class[]{Platform.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mPlatform = platform;
        this.mContainerManager = new RunnerContainerManager();
    }

    /**
     * Returns null until init has run.
     */
    public IContainerManager containerManager() {
        return this.mContainerManager;
    }

    public Platform platform() {
        return this.mPlatform;
    }

    public static String genUniqueId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 977, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The id comes from uptime in milliseconds, raised past the last id when needed so that
        // no two ids match. For example, an uptime of 12345 ms gives "uniqueId-12345".
        long id;
        // Holding the class lock makes the read of sLastUniqueId and its update a single step, so
        // two threads calling within the same millisecond still get distinct ids, e.g. 12345 then
        // 12346.
        synchronized (FlutterRunner.class) {
            id = Math.max(SystemClock.uptimeMillis(), sLastUniqueId + 1);
            sLastUniqueId = id;
        }
        return String.format("uniqueId-%s", Long.valueOf(id));
    }

    /**
     * 初始化FlutterEngine
     *
     */
    public void initFlutterEngine(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 978, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The engine is created and cached for later containers; the returned instance is not
        // needed here.
        createFlutterEngine(context);
    }

    /**
     * 创建flutterEngine
     *
     */
    public FlutterEngine createFlutterEngine(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 979, new Class[]{Context.class}, FlutterEngine.class);
        if (proxy.isSupported) {
            return (FlutterEngine) proxy.result;
        }
        Log.d("FlutterRunner", "createFlutterEngine");
        String cacheId = "default_cached_engine_id";
        // A cache hit returns early without reading mPlatform, so the Dart entrypoint and route
        // only take effect on the first creation.
        FlutterEngine flutterEngine = FlutterEngineCache.getInstance().get(cacheId);
        if (flutterEngine != null) {
            return flutterEngine;
        }
        // The application context keeps the long-lived cached engine from holding on to the
        // caller's activity.
        FlutterEngine newEngine = new FlutterEngine(context.getApplicationContext());
        io.flutter.embedding.engine.dart.DartExecutor.DartEntrypoint dartEntrypoint = new io.flutter.embedding.engine.dart.DartExecutor.DartEntrypoint(FlutterMain.findAppBundlePath(), mPlatform.dartEntryPoint());
        // The initial route is set before the entrypoint runs, because Flutter reads it only when
        // the Dart app starts.
        newEngine.getNavigationChannel().setInitialRoute(mPlatform.initialRoute());
        newEngine.getDartExecutor().executeDartEntrypoint(dartEntrypoint);
        // Caching under the fixed key makes every later call, and any container that looks up this
        // key, share this one engine.
        FlutterEngineCache.getInstance().put(cacheId, newEngine);
        return newEngine;
    }


    /**
     * 创建一个Fragment的FlutterEngine
     *
     */
    public FlutterEngine createFlutterFragmentEngine(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 980, new Class[]{Context.class}, FlutterEngine.class);
        if (proxy.isSupported) {
            return (FlutterEngine) proxy.result;
        }
        Log.d("FlutterRunner", "createFlutterFragmentEngine");
        // A separate key gives fragments their own engine, distinct from the one
        // createFlutterEngine caches, though both start with the same entrypoint and route.
        String cacheId = "default_cached_engine_id_2";
        FlutterEngine flutterEngine = FlutterEngineCache.getInstance().get(cacheId);
        if (flutterEngine != null) {
            return flutterEngine;
        }
        FlutterEngine newEngine = new FlutterEngine(context.getApplicationContext());
        io.flutter.embedding.engine.dart.DartExecutor.DartEntrypoint dartEntrypoint = new io.flutter.embedding.engine.dart.DartExecutor.DartEntrypoint(FlutterMain.findAppBundlePath(), mPlatform.dartEntryPoint());
        newEngine.getNavigationChannel().setInitialRoute(mPlatform.initialRoute());
        newEngine.getDartExecutor().executeDartEntrypoint(dartEntrypoint);
        FlutterEngineCache.getInstance().put(cacheId, newEngine);
        return newEngine;
    }
}
