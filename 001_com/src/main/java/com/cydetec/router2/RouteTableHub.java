/*
 * Builds the app's route lookup tables at startup by loading generated classes by reflection and
 * letting each one fill four shared static maps. initAppDefault reads a comma-separated module
 * list from the ALL_MODULES field of RouterBuildInfo and passes it to registerModules.
 * registerModules derives a route table class name and an IPC provider class name from each module
 * and asks each instance to add its entries. RouterHandle reads the maps directly, or through a
 * different class loader by field name. The injectors map is filled lazily by
 * RouterHandle.injectParams, not here.
 */
package com.cydetec.router2;

import com.cydetec.router2.ipc.IpcProvider;
import com.cydetec.router2.ipc.ProviderTable;
import com.cydetec.router2.util.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 路由表汇总，registerModules 会将各模块生成的路由表加载到对应 map 中
 */
public class RouteTableHub {
    private static final String TAG = "RouteTableHub";
    private static final String ROUTE_SUFFIX = "RouteTable";
    private static final String IPC_PROVIDER_SUFFIX = "IpcProvider";
    private static final String PACKAGE_NAME = "com.cydetec.router2";
    private static final String IPC_PACKAGE_NAME = "com.cydetec.router2.ipc";
    private static final String DOT = ".";
    private static final String ROUTER_BUILD_INFO = "RouterBuildInfo";
    private static final String ALL_MODULES = "ALL_MODULES";
    /**
     * 这些字段会被 RouterHandle 通过反射按名字读取，请勿随意改名
     */
    static Map<String, Class<?>> classRouterTable = new HashMap<>();
    static Map<String, Method> methodRouterTable = new HashMap<>();
    static Map<String, Class<? extends IpcProvider>> classProviderTable = new HashMap<>();
    /**
     * Caches the generated injector class per canonical Activity or Fragment class name, so
     * Class.forName runs once per class.
     */
    static Map<String, Class<ParamInjector>> injectors = new HashMap<>();

    static void init() {
        initAppDefault();
    }

    /**
     * 从 RouterBuildInfo.ALL_MODULES 读取模块列表并注册各模块的路由表
     */
    static void initAppDefault() {
        String[] modules = null;
        LogUtil.e(TAG, "load default router table begin >>>...");
        try {
            Class<?> build = Class.forName(PACKAGE_NAME + DOT + ROUTER_BUILD_INFO);
            if (build == null) {
                return;
            }
            // getField finds only public fields, and the argument to get is ignored for a static
            // field.
            Field all_modules = build.getField(ALL_MODULES);
            // Names are split on commas with no trimming, so a space beside a comma stays part of
            // the module name.
            modules = ((String) all_modules.get(build)).split(",");
            if (modules.length == 0) {
                return;
            }

        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "Initialization failed, have you forgotten to apply plugin: 'com.cydetec.router2' in application module?", e);
        } catch (Exception e) {
            LogUtil.w(TAG, e.getMessage());
        }
        // If any step above throws, modules is still null here, and registerModules logs "empty
        // modules" and returns.
        registerModules(modules);
        LogUtil.e(TAG, "load default router table end >>>...");
    }

    /**
     * Synchronized so that concurrent registrations do not interleave their writes into the shared
     * HashMaps. Each module is looked up by naming convention, so "app" loads
     * com.cydetec.router2.AppRouteTable and com.cydetec.router2.ipc.AppIpcProvider.
     */
    static synchronized void registerModules(String... modules) {
        if (modules == null || modules.length == 0) {
            LogUtil.w(TAG, "empty modules.");
            return;
        }
        // Rewrites the array in place before names are built, so "lib-core.x" becomes
        // "lib_core_x".
        validateModuleName(modules);
        for (String module : modules) {
            try {
                // Only the first letter is uppercased, so "lib_core" becomes
                // com.cydetec.router2.Lib_coreRouteTable.
                String routeTableName = PACKAGE_NAME + DOT + capitalize(module) + ROUTE_SUFFIX;
                Class<?> routeTableClz = Class.forName(routeTableName);
                // getConstructor needs a public no-arg constructor; without one the exception is
                // logged as a warning and the module's route entries are skipped.
                Constructor<?> constructor = routeTableClz.getConstructor();
                RouteTable instance = (RouteTable) constructor.newInstance();
                instance.getClassMapping(classRouterTable);
                instance.getMethodMapping(methodRouterTable);
            } catch (ClassNotFoundException e) {
                LogUtil.i(TAG, String.format("There is no RouteTable in module: %s.", module));
            } catch (Exception e) {
                LogUtil.w(TAG, e.getMessage());
            }
            // A separate try block, so a module without a route table can still register its IPC
            // providers.
            try {
                String ipcTableName = IPC_PACKAGE_NAME + DOT + capitalize(module) + IPC_PROVIDER_SUFFIX;
                Class<?> ipcTableNameClz = Class.forName(ipcTableName);
                Constructor<?> ipcConstructor = ipcTableNameClz.getConstructor();
                ProviderTable table = (ProviderTable) ipcConstructor.newInstance();
                table.getProviderMapping(classProviderTable);
            } catch (ClassNotFoundException e) {
                LogUtil.i(TAG, String.format("There is no IpcProvider in module: %s.", module));
            } catch (Exception e) {
                LogUtil.w(TAG, e.getMessage());
            }
        }
        LogUtil.i(TAG, "ClassRouterTable:" + classRouterTable.toString());
        LogUtil.i(TAG, "MethodRouterTable:" + methodRouterTable.toString());
        LogUtil.i(TAG, "IPCProviderTable:" + classProviderTable.toString());
    }

    /**
     * Gives "" for empty input, and "app" becomes "App".
     */
    private static String capitalize(CharSequence self) {
        return self.length() == 0 ? "" :
                "" + Character.toUpperCase(self.charAt(0)) + self.subSequence(1, self.length());
    }

    private static void validateModuleName(String... modules) {
        for (int i = 0; i < modules.length; i++) {
            modules[i] = modules[i].replace('.', '_').replace('-', '_');
        }
    }
}
