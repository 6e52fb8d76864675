/*
 * Loads classes by name and either creates an instance or calls a public static method, defaulting
 * to the class loader that loaded ReflectionUtils. Every failure is logged and turned into null,
 * so a null result can mean an empty name, a failed lookup or call, or, for invokeStaticMethod, a
 * method that returned null or is void.
 */
package com.cydetec.alliance.common.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;

import java.lang.reflect.Method;

/**
 * 反射相关
 */
public class ReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    public static Object queryObject(@NonNull String clzName) {
        return queryObject(clzName, Object.class);
    }

    public static <T> T queryObject(@NonNull String clzName, Class<T> clazzType) {
        return queryObject(ReflectionUtils.class.getClassLoader(), clzName, clazzType);
    }

    /**
     * Class.forName with true runs static initialisers, then newInstance needs an accessible
     * no-arg constructor. The (T) cast is unchecked, so a type mismatch surfaces as
     * ClassCastException where the caller uses the result, not here; clazzType is only tested for
     * null.
     */
    public static <T> T queryObject(ClassLoader classLoader, @NonNull String clzName, Class<T> clazzType) {
        if (TextUtils.isEmpty(clzName) || clazzType == null) {
            Logg.d(TAG, "clzName or clazzType can not be null");
            return null;
        }
        try {
            Class<?> clz = Class.forName(clzName, true, classLoader);
            Object object = clz.newInstance();
            return (T) object;
        } catch (Exception e) {
            Logg.d(TAG, "query object failed", e);
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Passes null parameter types, which getMethod treats as an empty list, so only a no-arg
     * method is found.
     */
    public static Object invokeStaticMethod(@NonNull String className, @NonNull String methodName) {
        return invokeStaticMethod(className, methodName, null);
    }

    public static Object invokeStaticMethod(@NonNull String className, @NonNull String methodName, Class<?>[] parameterTypes,
                                            Object... args) {
        return invokeStaticMethod(ReflectionUtils.class.getClassLoader(), className, methodName, parameterTypes, args);
    }

    public static Object invokeStaticMethod(ClassLoader classLoader, @NonNull String className, @NonNull String methodName,
                                            Class<?>[] parameterTypes, Object... args) {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName)) {
            Logg.d(TAG, "clzName or methodName can not be null");
            return null;
        }
        try {
            // Loads without initialising; the class is still initialised when invoke runs the
            // static method.
            final Class<?> clz = Class.forName(className, false, classLoader);
            if (clz == null) {
                return null;
            }
            // getMethod finds only public methods, inherited ones included; a missing one throws
            // NoSuchMethodException, which the catch below turns into null.
            Method method = clz.getMethod(methodName, parameterTypes);
            if (method != null) {
                method.setAccessible(true);
                // Static methods take a null receiver; an exception thrown by the method arrives
                // wrapped in InvocationTargetException and also ends as null.
                return method.invoke(null, args);
            }
        } catch (Exception e) {
            Logg.d(TAG, "invoke static method failed", e);
            e.printStackTrace();
        }
        return null;
    }
}
