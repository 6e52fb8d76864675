/*
 * Holds one parsed package.config entry for display by PackageConfigItem.
 */
package com.telreza.fxb.config;

public class PackageConfigBean {
    public String name;
    public String version;
    public String branch;
    public String buildtype;
    public String latest_version;
}
