/*
 * Resolves a route request against the routes gathered by PluginRouteTableHub, and passes the
 * request to the next handle in the chain when nothing matches. The request URI is tried against
 * three kinds of route. Class routes are started as plugin activities or built as fragments.
 * Method routes are static methods, invoked with arguments taken from the request extras by their
 * @Param names. IPC provider routes are queried through a content resolver. When this class was
 * loaded by a plugin class loader, the tables are read by reflection from the host's copy of the
 * hub class. injectParams fills an Activity's or Fragment's fields through a generated injector
 * class.
 */
package com.cydetec.router2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;

import com.cydetec.i.Factory;
import com.cydetec.loader.utils.PluginDexClassLoader;
import com.cydetec.loader.utils.PluginPathClassLoader;
import com.cydetec.router2.annotation.Param;
import com.cydetec.router2.ipc.IpcProvider;
import com.cydetec.router2.util.LogUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 基于插件框架提供跳转功能
 */
public class PluginRouterHandle implements RequestHandle {

  private static final String TAG = "PluginRouterHandle";

  private static final String INJECT_INNER_CLASS_NAME = "$$Router$$ParamInjector";

  /**
   * Holds the URI, extras, action, type, data, flags and request code that every lookup and
   * builder below reads.
   */
  private RouteRequest mRequest;

  /**
   * The next handle in the chain; it starts as EMPTY until setNext replaces it.
   */
  private RequestHandle mNext;

  public PluginRouterHandle(RouteRequest mRequest) {
    this.mRequest = mRequest;
    mNext = EMPTY;
  }

  @Override
  public void setNext(RequestHandle mRequest) {
    this.mNext = mRequest;
  }

  @Override
  public Intent getIntent(Context context) {
    // Always null: this handle builds intents only inside navigateToPlugin.
    return null;
  }

  @Override
  public Object getFragment(Context context) {
    Object fragment = null;
    // Class routes take priority. The method route is tried only when no class route matches, and
    // the next handle only when neither matches.
    Pair<String, ? extends Class<?>> match = findPluginTarget();
    if (match != null) {
      fragment = generateFragment(match.second);
    } else {
      Method methodTarget = findMethodTarget();
      if (methodTarget != null) {
        fragment = invokeMethod(methodTarget);
        if (mRequest.mExtras != null && fragment != null
            && fragment.getClass().getCanonicalName().equals(Fragment.class.getCanonicalName())) {
          ((Fragment) fragment).setArguments(mRequest.mExtras);
        }
        if (mRequest.mExtras != null && fragment != null && fragment.getClass().getCanonicalName()
            .equals(android.app.Fragment.class.getCanonicalName())) {
          ((android.app.Fragment) fragment).setArguments(mRequest.mExtras);
        }
      } else {
        fragment = mNext.getFragment(context);
      }
    }

    return fragment;
  }

  @SuppressWarnings("unchecked")
  public static void injectParams(Object obj) {
    if (!(obj instanceof Activity) && !(obj instanceof Fragment) && !(obj instanceof android.app.Fragment)) {
      LogUtil.w(TAG, "The obj you passed must be an instance of Activity or Fragment.");
      return;
    }

    String canonicalClassName = obj.getClass().getCanonicalName();
    Class<ParamInjector> injectClz;

    // Injector classes are cached by the target's canonical name in RouteTableHub.injectors. A
    // class that is not found is never cached, so it is looked up again on the next call.
    if (!RouteTableHub.injectors.containsKey(canonicalClassName)) {
      try {
        // For a.b.FooActivity the class loaded is a.b.FooActivity$$Router$$ParamInjector.
        injectClz = (Class<ParamInjector>) Class
            .forName(canonicalClassName + INJECT_INNER_CLASS_NAME);
        RouteTableHub.injectors.put(canonicalClassName, injectClz);
      } catch (ClassNotFoundException e) {
        LogUtil.e(TAG, "Inject params failed.", e);
        return;
      }
    } else {
      injectClz = RouteTableHub.injectors.get(canonicalClassName);
    }
    try {
      // A new injector instance is created on every call; a failure in creating it or in inject is
      // only logged.
      ParamInjector paramInjector = injectClz.newInstance();
      paramInjector.inject(obj);
    } catch (Exception e) {
      LogUtil.e(TAG, "Inject params failed.", e);
    }
  }

  @Override
  public boolean navigate(Context context) {
    boolean navigation = navigateToPlugin(context);
    if (!navigation) {
      navigation = mNext.navigate(context);
    }
    return navigation;
  }

  @Override
  public boolean navigate(Fragment fragment) {
    FragmentActivity activity = fragment.getActivity();
    // Falls back to the fragment's own context when it is not attached to an activity.
    Context context = (activity != null) ? activity : fragment.getContext();
    boolean navigation = navigateToPlugin(context);
    if (!navigation) {
      navigation = mNext.navigate(context);
    }
    return navigation;
  }

  @Override
  public boolean navigate(android.app.Fragment fragment) {
    Activity activity = fragment.getActivity();
    boolean navigation = navigateToPlugin(activity);
    if (!navigation) {
      navigation = mNext.navigate(activity);
    }
    return navigation;
  }

  private boolean navigateToPlugin(Context context) {
    // Returning false lets the calling navigate method fall through to the next handle.
    if (!PluginRouteTableHub.hasPluginFramework()) {
      return false;
    }

    Pair<String, ? extends Class<?>> target = findPluginTarget();
    if (target == null) {
      return false;
    }

    // Null when the target is not an Activity and the request carries no action.
    Intent intent = generateIntent(context, target.second);
    if (intent == null) {
      return false;
    }

    boolean handled;
    String packageName = target.first;
    String activityName = target.second.getName();
    // A request code of zero or less, or a context that is not an Activity, takes the plain start
    // path.
    if (mRequest.mRequestCode > 0 && context instanceof Activity) {
      LogUtil.i(TAG, "start plugin activity for result, activity=" + activityName);
      handled = Factory.startActivityForResult((Activity) context, intent, mRequest.mRequestCode,
          packageName, activityName, Integer.MIN_VALUE);
    } else {
      LogUtil.i(TAG, "start plugin activity, activity=" + activityName);
      // NEW_TASK is added because the context on this path may not be an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      handled = Factory
          .startActivity(context, intent, packageName, activityName, Integer.MIN_VALUE);
    }

    return handled;
  }

  @Override
  public Object call() {
    Object object = null;
    // Only method routes are consulted here; class routes are never looked up by call.
    Method methodTarget = findMethodTarget();
    if (null != methodTarget) {
      object = invokeMethod(methodTarget);
    } else {
      object = mNext.call();
    }

    return object;
  }

  @Override
  public Bundle ipc(Context context) {
    Bundle bundle = null;
    Class<? extends IpcProvider> providerTarget = findProviderTarget();
    if (providerTarget != null) {
      Uri uri = Uri
          .parse("content://" + providerTarget.getCanonicalName() + "?query_key=" + Uri.encode(
              mRequest.mUri.toString()));
      Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
      if (cursor != null) {
        try {
          // The result comes from the cursor extras under route_provider_bundle, and the cursor is
          // closed even if reading fails.
          bundle = cursor.getExtras().getBundle("route_provider_bundle");
        } finally {
          cursor.close();
        }
      }
    }

    // No provider match or a null cursor gives null; unlike the other entry points, ipc never asks
    // the next handle.
    return bundle;
  }


  private Pair<String, ? extends Class<?>> findPluginTarget() {
    if (mRequest.mUri == null) {
      LogUtil.w(TAG, "can not match target in route table, uri == null.");
      return null;
    }

    Set<Map.Entry<String, Map<String, Class<?>>>> classTable;
    // A copy of this class loaded by a plugin sees its own separate static tables. So it reads the
    // host's table by reflection, from the hub class loaded by the main class loader.
    if (isPluginClassLoader()) {
      try {
        Class<?> hubClass = Class.forName(PluginRouteTableHub.class.getName(), false,
            getMainClassLoader());
        Field defaultTable = hubClass.getDeclaredField("classRouterTable");
        defaultTable.setAccessible(true);
        Map<String, Map<String, Class<?>>> pluginClassTables = (Map<String, Map<String, Class<?>>>) defaultTable
            .get(hubClass);
        classTable = pluginClassTables.entrySet();
      } catch (Exception e) {
        // On failure the search runs over an empty set, and the lookup returns null.
        classTable = new HashSet<>();
        LogUtil.e(TAG, "find class target in plugin route table error, uri:" + mRequest.mUri, e);
      }
    } else {
      classTable = PluginRouteTableHub.classRouterTable.entrySet();
    }
    // The first matching key in hash-map iteration order wins, so when keys overlap, which target
    // is chosen is not fixed.
    for (Map.Entry<String, Map<String, Class<?>>> entry : classTable) {
      String plugin = entry.getKey();
      for (Map.Entry<String, Class<?>> routeMap : entry.getValue().entrySet()) {
        if (match(mRequest.mUri, routeMap.getKey())) {
          Class<?> target = routeMap.getValue();
          LogUtil.i(TAG,
              "find navigate " + "target in plugin route table, plugin=" + plugin + ",target="
                  + target);
          return Pair.<String, Class<?>>create(plugin, target);
        }
      }
    }

    return null;
  }

  @Nullable
  private Method findMethodTarget() {
    if (mRequest.mUri == null) {
      LogUtil.w(TAG, "can not match target in route table, uri == null.");
      return null;
    }
    Set<Map.Entry<String, Method>> methodTable;
    Method method = null;
    if (isPluginClassLoader()) {
      try {
        Class<?> hubClass = Class.forName(PluginRouteTableHub.class.getName(), false,
            getMainClassLoader());
        Field defaultTable = hubClass.getDeclaredField("methodRouterTable");
        defaultTable.setAccessible(true);
        Map<String, Method> methodMap = (Map<String, Method>) defaultTable.get(hubClass);
        methodTable = methodMap.entrySet();
      } catch (Exception e) {
        methodTable = new HashSet<>();
        LogUtil.e(TAG, "find class target in plugin route table error, uri:" + mRequest.mUri, e);
      }
    } else {
      methodTable = PluginRouteTableHub.methodRouterTable.entrySet();
    }

    for (Map.Entry<String, Method> routeMap : methodTable) {
      if (match(mRequest.mUri, routeMap.getKey())) {
        method = routeMap.getValue();
        LogUtil.i(TAG, "find method target in route table, method=" + method);
        return method;
      }
    }

    return method;
  }

  @Nullable
  private Class<? extends IpcProvider> findProviderTarget() {
    if (mRequest.mUri == null) {
      LogUtil.w(TAG, "can not match target in route table, uri == null.");
      return null;
    }
    Set<Map.Entry<String, Class<? extends IpcProvider>>> providerTable;
    if (isPluginClassLoader()) {
      try {
        Class<?> hubClass = Class.forName(PluginRouteTableHub.class.getName(), false,
            getMainClassLoader());
        Field defaultTable = hubClass.getDeclaredField("classProviderTable");
        defaultTable.setAccessible(true);
        Map<String, Class<? extends IpcProvider>> providerMap = (Map<String, Class<? extends IpcProvider>>) defaultTable
            .get(hubClass);
        providerTable = providerMap.entrySet();
      } catch (Exception e) {
        providerTable = new HashSet<>();
        LogUtil
            .e(TAG, "find provider target in plugin route table error, uri:" + mRequest.mUri, e);
      }
    } else {
      // Outside a plugin loader, providers come from RouteTableHub rather than from
      // PluginRouteTableHub.
      providerTable = RouteTableHub.classProviderTable.entrySet();
    }
    Class<? extends IpcProvider> clazz = null;
    for (Map.Entry<String, Class<? extends IpcProvider>> routeMap : providerTable) {
      if (match(mRequest.mUri, routeMap.getKey())) {
        clazz = routeMap.getValue();
        LogUtil.i(TAG, "find provider target in route table, target=" + clazz);
        return clazz;
      }
    }

    return clazz;
  }

  private Object invokeMethod(Method med) {
    Object object = null;
    // setAccessible allows non-public methods. The null receiver means only static methods can be
    // invoked, and any failure is logged and gives null.
    med.setAccessible(true);
    try {
      object = med.invoke(null, getMethodParamValues(med));
    } catch (Exception e) {
      LogUtil.e(TAG, "invoke static method failed, method:" + med, e);
    }

    return object;
  }

  /**
   * 生成Intent，如果是跳转到 activity 类型，则类型可以为空，否则为 implicit Intent 及 data 可以为空
   *
   * @return intent 生成的 intent，需要检验该 intent 的有效性
   */
  private Intent generateIntent(Context context, Class<?> target) {
    Intent intent;
    intent = new Intent();
    // An Activity target gives an explicit intent and a request action gives an implicit one; with
    // neither, there is nothing to start.
    if (target != null && Activity.class.isAssignableFrom(target)) {
      intent.setClass(context, target);
    } else if (mRequest.mAction != null) {
      intent.setAction(mRequest.mAction);
    } else {
      return null;
    }
    if (mRequest.mExtras != null) {
      intent.putExtras(mRequest.mExtras);
    }

    if (mRequest.mType != null) {
      intent.setType(mRequest.mType);
    }
    // 添加 flag
    if (mRequest.mFlags != 0) {
      intent.addFlags(mRequest.mFlags);
    }

    // mData 优先级要高于 route data
    intent.setDataAndType(mRequest.mData != null ? mRequest.mData : mRequest.mUri, mRequest.mType);
    return intent;

  }

  /**
   * 生成 Fragment, 可能是 v4 包下的 Fragment 跟 app 包下的 Fragment
   *
   * @param target 目标类
   * @return android.support.v4.app.Fragment or android.app.Fragment
   */
  private Object generateFragment(Class<?> target) {
    // The v4 check comes first. If instantiation fails there, the app Fragment check still runs,
    // and a class that is neither gives null.
    if (Fragment.class.isAssignableFrom(target)) {
      try {
        Fragment fragment = (Fragment) target.newInstance();
        if (mRequest.mExtras != null) {
          fragment.setArguments(mRequest.mExtras);
        }
        return fragment;
      } catch (Exception e) {
        LogUtil.e(TAG,
            String.format("generate %s instance failed for uri: %s", target, mRequest.mUri), e);
      }
    }

    if (android.app.Fragment.class.isAssignableFrom(target)) {
      try {
        android.app.Fragment fragment = (android.app.Fragment) target.newInstance();
        if (mRequest.mExtras != null) {
          fragment.setArguments(mRequest.mExtras);
        }
        return fragment;
      } catch (Exception e) {
        LogUtil.e(TAG,
            String.format("generate %s instance failed for uri: %s", target, mRequest.mUri), e);
      }
    }
    return null;
  }

  /**
   * Match scheme, host and path. A key without scheme never matches.
   */
  private boolean match(Uri uri, String path) {
    boolean result = true;
    Uri target = Uri.parse(path);

    if (TextUtils.isEmpty(target.getScheme())) {
      result = false;
    } else {
      result &= target.getScheme().equals(uri.getScheme());
    }

    if (TextUtils.isEmpty(target.getHost())) {
      result &= true;
    } else {
      result &= target.getHost().equals(uri.getHost());
    }

    if (TextUtils.isEmpty(target.getPath())) {
      result &= true;
    } else {
      result &= target.getPath().equals(uri.getPath());
    }

    return result;
  }

  private Object[] getMethodParamValues(Method method) {
    Object[] valueArray = null;
    // Holds one entry per parameter in declaration order, each entry listing that parameter's
    // annotations.
    Annotation[][] annsArray = method.getParameterAnnotations();

    // A method with no parameters gets null, which Method.invoke treats as no arguments.
    if (annsArray == null || annsArray.length == 0) {
      return valueArray;
    }
    String[] requiredParamNames = new String[annsArray.length];
    int index = 0;
    for (Annotation[] annotations : annsArray) {
      for (Annotation ann : annotations) {
        Class<? extends Annotation> annType = ann.annotationType();
        // Compared by canonical name, so a Param annotation loaded by another class loader still
        // matches.
        if (!Param.class.getCanonicalName().equals(annType.getCanonicalName())) {
          continue;
        }

        // @Param(String)
        try {
          Method valueMethod = annType.getDeclaredMethod("value");
          String result = (String) valueMethod.invoke(ann);
          requiredParamNames[index] = result;
        } catch (Exception e) {
          LogUtil.e(TAG, "annotation Param no method named 'value'", e);
        }
      }

      index++;
    }

    // A parameter without @Param, or whose name is missing from the extras, gets null, and with no
    // extras every slot is null. For example, foo(@Param("id") String id, Context c) with extras
    // {id="7"} gives ["7", null].
    valueArray = new Object[requiredParamNames.length];
    index = 0;
    if (mRequest.mExtras != null && !mRequest.mExtras.isEmpty()) {
      for (String paramName : requiredParamNames) {
        if (paramName != null) {
          valueArray[index] = mRequest.mExtras.get(paramName);
        }
        index++;
      }
    }
    LogUtil.i(TAG,
        "match uri query parameter to method parameter by annotation, get invoke value array:"
            + Arrays.toString(valueArray));
    return valueArray;
  }

  private ClassLoader getMainClassLoader() {
    ClassLoader main = getClass().getClassLoader();
    if (isPluginClassLoader()) {
      try {
        // mMainClassLoader is a private field of the plugin class loader; if it cannot be read,
        // this class's own loader is returned.
        Field mainClassLoader = main.getClass().getDeclaredField("mMainClassLoader");
        mainClassLoader.setAccessible(true);
        main = (ClassLoader) mainClassLoader.get(main);
      } catch (Exception e) {
        LogUtil.e(TAG, "get main class loader error", e);
      }
    }
    return main;
  }

  private boolean isPluginClassLoader() {
    ClassLoader loader = getClass().getClassLoader();
    // Compares by class name against the two plugin loader classes, and is false whenever the
    // framework class is absent.
    String loaderName = loader.getClass().getName();
    return PluginRouteTableHub.hasPluginFramework() && (
        loaderName.equals(PluginPathClassLoader.class.getName()) || loaderName
            .equals(PluginDexClassLoader.class.getName()));
  }
}
