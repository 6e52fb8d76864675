/*
 * Stand-in for the plug-in framework's class loader type. Nothing is loaded through it here (all
 * parts share the app's loader); the router only compares loader class names with it.
 */
package com.cydetec.loader.utils;

public class PluginPathClassLoader extends dalvik.system.PathClassLoader {

    public PluginPathClassLoader(String dexPath, ClassLoader parent) {
        super(dexPath, parent);
    }
}
