package com.cydetec.alliance.common.itf;

/** The plug-ins' name for lib_core's result callback: hands back the value a dialog or task produced. */
public interface OnPostResultListener<T> extends com.torneza.newlink.libcore.callback.OnPostResultListener<T> {
}
