package com.ke.non_fatal_error.model;

/**
 * Where a non-fatal error happened: app, device and page of the report.
 */
public class ContextInfo {
    public String app_version;
    public String os_version;
    public String device_model;
    public String page;
}
