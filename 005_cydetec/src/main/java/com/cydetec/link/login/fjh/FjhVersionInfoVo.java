/*
 * Response model of the update check; FjhAppUpdateDialog reads minBuild, maxBuild, downloadUrl and
 * content, comparing the builds with the installed version number.
 */
package com.cydetec.link.login.fjh;

public class FjhVersionInfoVo {

    public int minBuild;
    public int maxBuild;
    /*
    * 下载地址
    * */
    public String downloadUrl;
    /*
    * 是否预览模式
    * */
    public boolean isPreview;

    /* 内容 */
    public String content;

    /* 服务器发回的版本号 */
    public String version;

    /* 服务器发回的下载地址 */
    public String url;
}
