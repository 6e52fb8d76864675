/*
 * Resolves one RouteRequest against RouteTableHub's maps and turns it into an Intent, a started
 * Activity, a Fragment, a static method's result or a Bundle from a content provider. When no
 * entry fits, the same call is passed to mNext, the next RequestHandle in a chain, which starts as
 * RequestHandle.EMPTY. Each lookup walks a map's entries and takes the first key whose scheme,
 * host and path fit the request URI. If this class was loaded by a plugin class loader, the maps
 * are read by field name from the main class loader's copy of RouteTableHub, so the tables
 * registered there are the ones used. The static injectParams fills an Activity's or Fragment's
 * fields through a generated injector class.
 */
package com.cydetec.router2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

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
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RouterHandle implements RequestHandle {

    private static final String TAG = "RouterHandle";
    /**
     * Appended to a canonical class name, so com.x.MainActivity looks for
     * com.x.MainActivity$$Router$$ParamInjector.
     */
    private static final String INJECT_INNER_CLASS_NAME = "$$Router$$ParamInjector";
    /**
     * Starts as EMPTY, so every fallback call has a target even if setNext is never called.
     */
    private RequestHandle mNext;
    private RouteRequest mRequest;

    public RouterHandle(RouteRequest request) {
        mRequest = request;
        mNext = RequestHandle.EMPTY;
    }

    @Override
    public void setNext(RequestHandle handler) {
        mNext = handler;
    }

    @Override
    public Intent getIntent(Context context) {
        Object target = findClassTarget();
        // 通过挂在 class 中的 method 直接返回
        if (target instanceof Method) {
            Object result = invokeMethod((Method) target);
            if (result instanceof Intent) {
                return (Intent) result;
            }
        }
        // If the target is not an Activity subclass and the request has no action, this returns
        // null and the next handle is asked; unlike navigate, the Intent is not checked against
        // the PackageManager.
        Intent intent = generateIntent(context, (Class<?>) target);
        if (intent == null) {
            return mNext.getIntent(context);
        }
        return intent;
    }

    @Override
    public Object getFragment(Context context) {
        Object result;
        // A class match takes priority: if it is not a Fragment type or cannot be instantiated,
        // the next handle is asked, and the method table is not consulted.
        Object target = findClassTarget();
        if (target != null) {
            result = generateFragment((Class<?>) target);
            if (result == null) {
                result = mNext.getFragment(context);
            }
        } else {
            // 查找 method
            Method methodTarget = findMethodTarget();
            if (methodTarget != null) {
                result = invokeMethod(methodTarget);
                // Extras are attached as arguments for both the support and the framework Fragment
                // types returned by the method.
                if (result instanceof Fragment
                        && mRequest.mExtras != null) {
                    Fragment fragment = (Fragment) result;
                    fragment.setArguments(mRequest.mExtras);
                }
                if (result instanceof android.app.Fragment
                        && mRequest.mExtras != null) {
                    android.app.Fragment fragment = (android.app.Fragment) result;
                    fragment.setArguments(mRequest.mExtras);
                }
            } else {
                result = mNext.getFragment(context);
            }
        }
        return result;
    }

    public static void injectParams(Object obj) {
        // Other types are only logged; a failed injector lookup is not cached, so the next call
        // tries Class.forName again.
        if (obj instanceof Activity || obj instanceof Fragment || obj instanceof android.app.Fragment) {
            String key = obj.getClass().getCanonicalName();
            Class<ParamInjector> clz;
            if (!RouteTableHub.injectors.containsKey(key)) {
                try {
                    clz =
                            (Class<ParamInjector>) Class.forName(key + INJECT_INNER_CLASS_NAME);
                    RouteTableHub.injectors.put(key, clz);
                } catch (ClassNotFoundException e) {
                    LogUtil.e(TAG, "Inject params failed.", e);
                    return;
                }
            } else {
                clz = RouteTableHub.injectors.get(key);
            }
            try {
                // A new injector instance is made on each call; newInstance needs an accessible
                // no-arg constructor.
                ParamInjector injector = clz.newInstance();
                injector.inject(obj);
            } catch (Exception e) {
                LogUtil.e(TAG, "Inject params failed.", e);
            }
        } else {
            LogUtil.w(TAG, "The obj you passed must be an instance of Activity or Fragment.");
        }
    }

    @Override
    public boolean navigate(Context context) {
        boolean result;
        // Throws IllegalArgumentException if an Intent was built but no Activity resolves it.
        Intent intent = generateIntent(context);
        if (intent == null) {
            result = mNext.navigate(context);
        } else {
            if (context instanceof Activity) {
                // A negative request code means a plain start; for example -1 calls startActivity,
                // while 0 starts for a result with code 0.
                if (mRequest.mRequestCode < 0) {
                    ActivityCompat.startActivity((Activity) context, intent, null);
                } else {
                    ActivityCompat.startActivityForResult((Activity) context, intent, mRequest.mRequestCode, null);
                }
            } else {
                // A non-Activity context has no task for the new Activity to join, so the flag is
                // required.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ContextCompat.startActivity(context, intent, null);
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean navigate(Fragment fragment) {
        boolean result;
        // Prefers the host Activity and falls back to getContext; the fallback passes a Context to
        // mNext, so the next handle cannot deliver a result to this fragment.
        Context context = fragment.getActivity() != null ? fragment.getActivity() : fragment.getContext();
        Intent intent = generateIntent(context);
        if (intent == null) {
            result = mNext.navigate(context);
        } else {
            if (mRequest.mRequestCode < 0) {
                fragment.startActivity(intent);
            } else {
                fragment.startActivityForResult(intent, mRequest.mRequestCode);
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean navigate(android.app.Fragment fragment) {
        boolean result;
        // Only the host Activity is used as the context here.
        Context context = fragment.getActivity();
        Intent intent = generateIntent(context);
        if (intent == null) {
            result = mNext.navigate(context);
        } else {
            if (mRequest.mRequestCode < 0) {
                fragment.startActivity(intent);
            } else {
                fragment.startActivityForResult(intent, mRequest.mRequestCode);
            }
            result = true;
        }
        return result;
    }

    @Override
    public Object call() {
        Object result;
        // Only the method table is searched, and the method is invoked with no receiver.
        Method target = findMethodTarget();
        if (target != null) {
            result = invokeMethod(target);
        } else {
            result = mNext.call();
        }
        return result;
    }

    @Override
    public Bundle ipc(Context context) {
        Bundle result = null;
        Class<? extends IpcProvider> clz = findProviderTarget();
        if (clz != null) {
            Uri uri = Uri.parse(new StringBuilder()
                    .append("content://")
                    .append(clz.getCanonicalName())
                    .append("?query_key=")
                    .append(Uri.encode(mRequest.mUri.toString()))
                    .toString());
            // A null cursor passes the call to the next handle, but when no provider matches at
            // all, null is returned without asking it.
            Cursor query = context.getContentResolver().query(uri, null, null, null, null);
            if (query == null) {
                result = mNext.ipc(context);
            } else {
                try {
                    Bundle bundle = query.getExtras();
                    // The result Bundle is read from the cursor's extras under
                    // route_provider_bundle, and the cursor is closed in the finally block even if
                    // that read throws.
                    result = bundle.getBundle("route_provider_bundle");
                } finally {
                    query.close();
                }
            }
        }
        return result;
    }

    private Object findClassTarget() {
        Class<?> result = null;
        if (mRequest.mUri != null) {
            Set<Map.Entry<String, Class<?>>> entrySet = null;
            if (isPluginClassLoader()) {
                try {
                    // Loads the main loader's RouteTableHub without initializing it and reads
                    // classRouterTable by name; if that fails, an empty set is used and the result
                    // is null.
                    Class<?> hubClz = Class.forName(RouteTableHub.class.getName(), false, getMainClassLoader());
                    Field field = hubClz.getDeclaredField("classRouterTable");
                    field.setAccessible(true);
                    Map<String, Class<?>> routerTable = (Map<String, Class<?>>) field.get(hubClz);
                    entrySet = routerTable.entrySet();
                } catch (Exception e) {
                    LogUtil.e(TAG, "find class target in route table error, uri:" + mRequest.mUri, e);
                    entrySet = new HashSet<>();
                }
            } else {
                entrySet = RouteTableHub.classRouterTable.entrySet();
            }
            // Entries come in HashMap order, so when several keys fit (for example one without a
            // path and one with), which one is chosen is not specified.
            for (Map.Entry<String, Class<?>> item : entrySet) {
                if (match(mRequest.mUri, item.getKey())) {
                    result = item.getValue();
                    LogUtil.i(TAG, "find class target in route table, target=" + result);
                    break;
                }
            }
        }
        return result;
    }

    @Nullable
    private Method findMethodTarget() {
        Method result = null;
        if (mRequest.mUri != null) {
            Set<Map.Entry<String, Method>> entrySet = null;
            if (isPluginClassLoader()) {
                try {
                    Class<?> hubClz = Class.forName(RouteTableHub.class.getName(), false, getMainClassLoader());
                    Field field = hubClz.getDeclaredField("methodRouterTable");
                    field.setAccessible(true);
                    Map<String, Method> routerTable = (Map<String, Method>) field.get(hubClz);
                    entrySet = routerTable.entrySet();
                } catch (Exception e) {
                    LogUtil.e(TAG, "find method target in route table error, uri:" + mRequest.mUri, e);
                    entrySet = new HashSet<>();
                }
            } else {
                entrySet = RouteTableHub.methodRouterTable.entrySet();
            }
            for (Map.Entry<String, Method> item : entrySet) {
                if (match(mRequest.mUri, item.getKey())) {
                    result = item.getValue();
                    LogUtil.i(TAG, "find method target in route table, method=" + result);
                    break;
                }
            }
        } else {
            LogUtil.w(TAG, "can not match target in route table, uri == null.");
        }
        return result;
    }

    @Nullable
    private Class<? extends IpcProvider> findProviderTarget() {
        Class<? extends IpcProvider> result = null;
        if (mRequest.mUri != null) {
            Set<Map.Entry<String, Class<? extends IpcProvider>>> entrySet = null;
            if (isPluginClassLoader()) {
                try {
                    Class<?> hubClz = Class.forName(RouteTableHub.class.getName(), false, getMainClassLoader());
                    Field field = hubClz.getDeclaredField("classProviderTable");
                    field.setAccessible(true);
                    Map<String, Class<? extends IpcProvider>> providerTable = (Map<String, Class<? extends IpcProvider>>) field.get(hubClz);
                    entrySet = providerTable.entrySet();
                } catch (Exception e) {
                    LogUtil.e(TAG, "find provider target in route table error, uri:" + mRequest.mUri, e);
                    entrySet = new HashSet<>();
                }
            } else {
                entrySet = RouteTableHub.classProviderTable.entrySet();
            }
            for (Map.Entry<String, Class<? extends IpcProvider>> item : entrySet) {
                if (match(mRequest.mUri, item.getKey())) {
                    result = item.getValue();
                    LogUtil.i(TAG, "find provider target in route table, target=" + result);
                    break;
                }
            }
        } else {
            LogUtil.w(TAG, "can not match target in route table, uri == null.");
        }
        return result;
    }

    private boolean checkIntent(Context context, Intent intent) {
        // True only when at least one Activity resolves the Intent.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        return infos != null && infos.size() > 0;
    }

    private Object invokeMethod(Method med) {
        if (med != null) {
            med.setAccessible(true);
            try {
                // Invoked with a null receiver, so only static methods work; any failure,
                // including an exception thrown by the method, is logged and null is returned.
                return med.invoke(null, getMethodParamValues(med));
            } catch (Exception e) {
                LogUtil.e(TAG, "invoke static method failed", e);
            }
        }
        return null;
    }

    private Intent generateIntent(Context context) {
        Intent result = null;
        Object target = findClassTarget();
        // A null target is still passed on, so an implicit Intent can be built from the request's
        // action.
        if (target == null) {
            LogUtil.i(TAG, "there is no direct target find in router table, will try implicit start for next.");
        }
        result = generateIntent(context, (Class<?>) target);
        // Throws instead of falling back to mNext when nothing can handle the built Intent.
        if (result != null && !checkIntent(context, result)) {
            throw new IllegalArgumentException("can not match activity, have you declared this activity in your AndroidManifest.xml?" + result);
        }
        return result;
    }

    private Intent generateIntent(Context context, Class<?> target) {
        Intent result = new Intent();
        // An Activity class gives an explicit Intent; any other target, or none, needs an action.
        if (target != null && Activity.class.isAssignableFrom(target)) {
            result.setClass(context, target);
        } else {
            if (mRequest.mAction != null) {
                result.setAction(mRequest.mAction);
            } else {
                return null;
            }
        }
        if (mRequest.mExtras != null) {
            result.putExtras(mRequest.mExtras);
        }
        if (mRequest.mType != null) {
            result.setType(mRequest.mType);
        }
        if (mRequest.mFlags != 0) {
            result.addFlags(mRequest.mFlags);
        }
        // The data is mData if set, otherwise the route URI itself, so the started Activity can
        // read the route from getData.
        result.setDataAndType(mRequest.mData != null ? mRequest.mData : mRequest.mUri, mRequest.mType);
        return result;
    }

    private Object generateFragment(Class<?> target) {
        Object result = null;
        // The support Fragment is checked first; a class of neither Fragment type gives null, and
        // instantiation needs a public no-arg constructor.
        if (Fragment.class.isAssignableFrom(target)) {
            try {
                Fragment fragment = (Fragment) target.newInstance();
                if (mRequest.mExtras != null) {
                    fragment.setArguments(mRequest.mExtras);
                }
                result = fragment;
            } catch (Exception e) {
                LogUtil.e(TAG, String.format("generate %s instance failed for uri: %s", target, mRequest.mUri), e);
            }
        } else if (android.app.Fragment.class.isAssignableFrom(target)) {
            try {
                android.app.Fragment fragment = (android.app.Fragment) target.newInstance();
                if (mRequest.mExtras != null) {
                    fragment.setArguments(mRequest.mExtras);
                }
                result = fragment;
            } catch (Exception e) {
                LogUtil.e(TAG, String.format("generate %s instance failed for uri: %s", target, mRequest.mUri), e);
            }
        }
        return result;
    }

    private boolean match(Uri uri, String key) {
        Uri keyUri = Uri.parse(key);
        boolean schemeMatched;
        if (TextUtils.isEmpty(keyUri.getScheme())) {
            schemeMatched = false;
        } else {
            schemeMatched = keyUri.getScheme().equals(uri.getScheme());
        }
        boolean hostMatched;
        if (TextUtils.isEmpty(keyUri.getHost())) {
            hostMatched = true;
        } else {
            hostMatched = keyUri.getHost().equals(uri.getHost());
        }
        boolean pathMatched;
        if (TextUtils.isEmpty(keyUri.getPath())) {
            pathMatched = true;
        } else {
            pathMatched = keyUri.getPath().equals(uri.getPath());
        }
        return schemeMatched && hostMatched && pathMatched;
    }

    private Object[] getMethodParamValues(Method method) {
        Object[] values = null;
        // Builds one key per parameter from its @Param value, then reads each key from the request
        // extras, so parameters without @Param get null.
        Annotation[][] annotations = method.getParameterAnnotations();
        if (annotations != null && annotations.length != 0) {
            String[] keys = new String[annotations.length];
            int ai = 0;
            for (Annotation[] annotation : annotations) {
                for (Annotation an : annotation) {
                    if (an instanceof Param) {
                        Param param = (Param) an;
                        keys[ai] = param.value();
                    } else {
                        // 兼容远程插件
                        Class<? extends Annotation> type = an.annotationType();
                        if (isPluginClassLoader()
                                && Param.class.getCanonicalName().equals(type.getCanonicalName())) {
                            try {
                                Method value = type.getDeclaredMethod("value");
                                keys[ai] = (String) value.invoke(an);
                            } catch (Exception e) {
                                LogUtil.e(TAG, "annotation Param no method named 'value'", e);
                            }
                        }
                    }
                }
                // Advances once per parameter, annotated or not, so keys stay aligned with
                // parameter positions.
                ai++;
            }
            values = new Object[keys.length];
            int vi = 0;
            // With null or empty extras every value stays null; a method with no parameters gets a
            // null array, which invoke accepts.
            if (mRequest.mExtras != null && !mRequest.mExtras.isEmpty()) {
                for (String key : keys) {
                    values[vi] = key == null ? null : mRequest.mExtras.get(key);
                    vi++;
                }
            }
            LogUtil.i(TAG, "match uri query parameter to method parameter by annotation"
                    + ", get invoke value array:" + Arrays.toString(values));
        }
        return values;
    }

    private ClassLoader getMainClassLoader() {
        ClassLoader result = getClass().getClassLoader();
        if (isPluginClassLoader()) {
            try {
                // Reads the mMainClassLoader field from the plugin loader's class; on failure the
                // plugin loader itself is returned.
                Field field = result.getClass().getDeclaredField("mMainClassLoader");
                field.setAccessible(true);
                result = (ClassLoader) field.get(result);
            } catch (Exception e) {
                LogUtil.e(TAG, "get main class loader error", e);
            }
        }
        return result;
    }

    private boolean isPluginClassLoader() {
        ClassLoader result = getClass().getClassLoader();
        String remoteClassName = result.getClass().getName();
        boolean isRemotePlugin = PluginRouteTableHub.hasPluginFramework();
        // Loaders are compared by exact class name, so a subclass of either plugin loader does not
        // count.
        return isRemotePlugin &&
                (remoteClassName.equals(PluginPathClassLoader.class.getName())
                        || remoteClassName.equals(PluginDexClassLoader.class.getName()));
    }


}
