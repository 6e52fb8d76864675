/*
 * Looks up a public static method by name and parameter types, either from a class name through a
 * given loader or from a Class object. It then invokes the method with a null receiver and returns
 * its result.
 */
package com.torneza.newlink.libcore.util;

import android.support.annotation.NonNull;

import com.cydetec.common.utils.java.Objects;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 类反射方法执行的工具类(注：此类的静态方法执行性能开销较大！！)
 *
 */

public class ReflectUtil {

    /**
     * 调用一个指定类的静态方法
     *
     */
    public static Object invokeStaticMethod(ClassLoader classLoader, @NonNull String className, @NonNull String methodName, Class<?>[] argCls, Object... args) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Objects.requireNonNull(className, "class name can not be null!");
        Objects.requireNonNull(methodName, "method name can not be null!");
        Class cls;
        // initialize is false, so the lookup runs no static initializer; invoking a static method
        // later does.
        cls = Class.forName(className, false, classLoader);
        if (null != cls) {
            // getMethod finds only public methods, including inherited ones, and throws
            // NoSuchMethodException when none matches argCls.
            Method method = cls.getMethod(methodName, argCls);
            if (null != method) {
                method.setAccessible(true);
                // An exception thrown by the target method reaches the caller wrapped in
                // InvocationTargetException.
                return method.invoke(null, args);
            }
        }
        return null;
    }

    /**
     * 调用一个指定类的静态方法
     *
     */
    public static Object invokeStaticMethod(Class cls, @NonNull String methodName, Class<?>[] argCls, Object... args) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Objects.requireNonNull(methodName, "method name can not be null!");
        // A null class returns null without any lookup.
        if (null != cls) {
            Method method = cls.getMethod(methodName, argCls);
            if (null != method) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        return null;
    }


}
