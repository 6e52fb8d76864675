/*
 * Holds one plug-in's name, version, download url and two dialog flags. The getIs… accessors
 * return those flags unchanged.
 */
package com.cydetec.pluginupdatelib.model;

/**
 * One plug-in that has a newer version.
 */
public class UpdateResponse {
    public Plugin plugin;

    public static class Plugin {
        public String name;
        public String version;
        public String url;
        public boolean isShowUpdateDialog;
        public boolean isForceUpdate;

        public boolean getIsShowUpdateDialog() {
            return isShowUpdateDialog;
        }

        public boolean getIsForceUpdate() {
            return isForceUpdate;
        }
    }
}
