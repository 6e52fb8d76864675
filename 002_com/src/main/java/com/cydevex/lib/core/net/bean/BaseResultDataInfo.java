/*
 * Adds a typed data payload to the errno and error fields.
 */
package com.cydevex.lib.core.net.bean;

public class BaseResultDataInfo<T> extends BaseResultInfo {

    public T data;
}
