package com.cydetec.link.login.model;

/**
 * Answer of the app update check. An empty url means no new version.
 */
public class VersionInfoVo {
    /** 服务器发回的版本号 */
    public String version;
    /** 服务器发回的下载地址 */
    public String url;
    /** 更新内容, lines separated by "|" */
    public String content;
    /** 1: the update is forced */
    public int is_force;
}
