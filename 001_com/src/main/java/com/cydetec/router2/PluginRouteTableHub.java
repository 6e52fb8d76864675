/*
 * Collects route tables from the loaded plugins into shared static maps. init asks the plugin
 * framework for the loaded plugin names and hands them to registerPlugin. registerPlugin reads
 * each plugin's RouterBuildInfo for its comma-separated module list and passes that list to
 * registerModules. For each module, registerModules builds the plugin's generated RouteTable and
 * IpcProvider classes by reflection and lets them fill the maps. Class routes go into a map per
 * plugin, while method and IPC provider routes go into global maps shared by every plugin. Nothing
 * is registered when the framework class cannot be loaded.
 */
package com.cydetec.router2;

import android.text.TextUtils;

import com.cydetec.i.Factory;
import com.cydetec.router2.ipc.IpcProvider;
import com.cydetec.router2.util.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PluginRouteTableHub {

  private static final String TAG = "PluginRouteTableHub";

  private static final String PLUGIN_FRAMEWORK = "com.cydetec.loader2.PMF";

  private static final String PACKAGE_NAME = "com.cydetec.router2";

  // Search special build info class in plugin, query by Factory.
  private static final String ROUTER_BUILD_INFO = "RouterBuildInfo";

  private static final String ALL_MODULES = "ALL_MODULES";

  private static final String IPC_PACKAGE_NAME = "com.cydetec.router2.ipc";

  private static final String IPC_PROVIDER_SUFFIX = "IpcProvider";

  private static final String ROUTE_SUFFIX = "RouteTable";

  private static final String DOT = ".";

  /**
   * Maps each plugin name to that plugin's URI-to-class routes; registering a plugin again
   * replaces its whole map.
   */
  static Map<String, Map<String, Class<?>>> classRouterTable = new HashMap<>();
  /**
   * Method and provider routes are merged across all plugins, so a key registered twice keeps the
   * last value put.
   */
  static Map<String, Method> methodRouterTable = new HashMap<>();
  static Map<String, Class<? extends IpcProvider>> classProviderTable = new HashMap<>();
  static Map<String, Class<ParamInjector>> injectors = new HashMap<>();

  static void init() {
    if (hasPluginFramework()) {
      Map<String, String> loadedPluginInfo = Factory.getLoadedPluginInfo();
      Set<String> pluginNames = loadedPluginInfo.keySet();
      registerPlugin(pluginNames.toArray(new String[pluginNames.size()]));
      LogUtil.i(TAG, "ClassRouterTable:" + classRouterTable.toString());
      LogUtil.i(TAG, "MethodRouterTable:" + methodRouterTable.toString());
      LogUtil.i(TAG, "IPCProviderTable:" + classProviderTable.toString());
    }
  }

  static void registerPlugin(String... pluginName) {
    if (!hasPluginFramework()) {
      return;
    } else {
      LogUtil.i(TAG, "register plugins:" + Arrays.toString(pluginName));
    }

    for (String plugin : pluginName) {
      String[] modules = null;
      Field allModules;
      try {
        Object o = Factory.queryObject(plugin, PACKAGE_NAME + DOT + ROUTER_BUILD_INFO);
        // Null means the plugin exposes no build info. An object loaded by the host's own class
        // loader is the host's class, not the plugin's, so it is skipped as well.
        if (o == null || isSameClassLoader(o)) {
          continue;
        }
        allModules = o.getClass().getField(ALL_MODULES);
        // ALL_MODULES is a public field holding names such as "a,house-detail". Any failure here
        // is logged and leaves modules null, which registerModules then rejects with a warning.
        modules = ((String) allModules.get(o)).split(",");
        if (modules.length == 0) {
          continue;
        }
      } catch (Exception e) {
        LogUtil.w(TAG, e.getMessage());
      }

      registerModules(plugin, modules);
    }
  }

  /**
   * True when the framework class can be loaded; a missing class is logged as a warning and gives
   * false. The lookup runs again on every call.
   */
  static boolean hasPluginFramework() {
    boolean hasPmf = false;
    try {
      Class<?> pmfClass = Class.forName(PLUGIN_FRAMEWORK);
      if (pmfClass != null) {
        hasPmf = true;
      }
    } catch (ClassNotFoundException e) {
      LogUtil.w(TAG, e.getMessage());
    }

    return hasPmf;
  }

  /**
   * Synchronized on the class because it writes the shared static maps, and can be reached from
   * both init and registerPlugin.
   */
  static synchronized void registerModules(String pluginName, String... modules) {
    if (modules == null || modules.length == 0 || TextUtils.isEmpty(pluginName)) {
      LogUtil.w(TAG, "empty modules or valid plugin name");
      return;
    }
    // Rewrites the caller's array in place, turning every '.' and '-' into '_'.
    validateModuleName(modules);
    // Class routes from all of this plugin's modules collect here, and the map is stored under the
    // plugin name only after the loop.
    HashMap<String, Class<?>> classMap = new HashMap<>();

    for (String module : modules) {
      try {
        // Module "house-detail" becomes "House_detail", so the class looked up is
        // com.cydetec.router2.House_detailRouteTable, and below
        // com.cydetec.router2.ipc.House_detailIpcProvider.
        String ccClassName = PACKAGE_NAME + DOT + capitalize(module) + ROUTE_SUFFIX;
        Class<?> clazzCls = null;
        Object o = Factory.queryObject(pluginName, ccClassName);
        if (o != null && !isSameClassLoader(o)) {
          clazzCls = o.getClass();
        }
        if (clazzCls != null) {
          Constructor<?> constructor = clazzCls.getConstructor();
          Object bizRouteTable = constructor.newInstance();
          //get class mapping
          Method getClassMapping = clazzCls.getMethod("getClassMapping", Map.class);
          getClassMapping.invoke(bizRouteTable, classMap);
          //get method mapping
          Method getMethodMapping = clazzCls.getMethod("getMethodMapping", Map.class);
          getMethodMapping.invoke(bizRouteTable, methodRouterTable);
        }
      } catch (Exception e) {
        LogUtil.w(TAG, e.getMessage());
      }

      // Runs even when the route table step failed or found nothing, so a module may contribute
      // only IPC providers.
      try {
        String ccClassName = IPC_PACKAGE_NAME + DOT + capitalize(module) + IPC_PROVIDER_SUFFIX;
        Class<?> providerCls = null;
        Object o = Factory.queryObject(pluginName, ccClassName);
        if (o != null && !isSameClassLoader(o)) {
          providerCls = o.getClass();
        }
        if (providerCls != null) {
          Constructor<?> constructor = providerCls.getConstructor();
          Object ipcProvider = constructor.newInstance();
          //get provider mapping
          Method getProviderMapping = providerCls.getMethod("getProviderMapping", Map.class);
          getProviderMapping.invoke(ipcProvider, classProviderTable);
        }
      } catch (Exception e) {
        LogUtil.w(TAG, e.getMessage());
      }
    }
    classRouterTable.put(pluginName, classMap);
  }

  /**
   * Compares against Router's class loader to tell host classes apart from classes that the plugin
   * loaded itself.
   */
  private static boolean isSameClassLoader(Object o) {
    return Router.class.getClassLoader().equals(o.getClass().getClassLoader());
  }

  /**
   * Uppercases only the first character and leaves the rest as it is; an empty input gives an
   * empty string.
   */
  private static String capitalize(CharSequence self) {
    return self.length() == 0 ?
        "" :
        "" + Character.toUpperCase(self.charAt(0)) + self.subSequence(1, self.length());
  }

  private static void validateModuleName(String... modules) {
    for (int i = 0; i < modules.length; i++) {
      modules[i] = modules[i].replace('.', '_').replace('-', '_');
    }
  }
}
