package com.cydetec.router2;

/**
 * RouteTableHub reads ALL_MODULES reflectively and splits it on commas into module names.
 */
public class RouterBuildInfo {
    public static final String ALL_MODULES = "app";
}
