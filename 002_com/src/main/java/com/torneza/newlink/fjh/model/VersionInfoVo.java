/*
 * Version details: version text, content, two URLs, maxBuild and minBuild bounds, and a preview
 * flag.
 */
package com.torneza.newlink.fjh.model;

public class VersionInfoVo {

    public String version;
    public String content;
    public String url;
    public String downloadUrl;
    public int maxBuild;
    public int minBuild;
    /**
     * 是否是预览版本
     */
    public boolean isPreview;
}
