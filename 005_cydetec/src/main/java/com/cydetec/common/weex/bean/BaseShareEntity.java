/*
 * Holds the share data a Weex page sends as JSON: title, target URL, head image, description, SMS
 * text, channel, success URLs and mini program id and path. Its getters use names that differ from
 * the fields, such as getWebUrl for requestUrl. It implements Serializable with a fixed
 * serialVersionUID.
 */
package com.cydetec.common.weex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 专门用于分享的实体类
 */
public class BaseShareEntity implements Serializable {

    /**
     * Fixed so serialized instances stay readable after compatible class changes.
     */
    private static final long serialVersionUID = -5256704943567100512L;

    private String articleTitle;//文章标题
    private String requestUrl;//请求Url
    private String headImageUrl;//头图Url
    /**
     * Gson maps the JSON key articleDiscription to this field, so a key spelled articleDescription
     * would not fill it.
     */
    @SerializedName("articleDiscription")
    private String articleDescription;//文章描述
    private String smsContent;
    /**
     * No constructor or setter in this class assigns channel or shareSuccessUrl; they get values
     * only from JSON parsing or deserialization.
     */
    private String channel;
    private List<String> shareSuccessUrl;
    private String miniProgramId;
    private String miniProgramPath;

    /**
     * Leaves smsContent, channel, shareSuccessUrl and both mini program fields null.
     */
    public BaseShareEntity(String articleTitle, String requestUrl, String headImageUrl, String articleDescription) {
        this.articleTitle = articleTitle;
        this.requestUrl = requestUrl;
        this.headImageUrl = headImageUrl;
        this.articleDescription = articleDescription;
    }

    /**
     * Fills every field except channel and shareSuccessUrl.
     */
    public BaseShareEntity(String articleTitle, String requestUrl, String headImageUrl, String articleDescription, String smsContent, String miniProgramId, String miniProgramPath) {
        this.articleTitle = articleTitle;
        this.requestUrl = requestUrl;
        this.headImageUrl = headImageUrl;
        this.articleDescription = articleDescription;
        this.smsContent = smsContent;
        this.miniProgramId = miniProgramId;
        this.miniProgramPath = miniProgramPath;
    }

    /**
     * Returns articleTitle; getWebUrl, getImageUrl and getDescription likewise map to requestUrl,
     * headImageUrl and articleDescription.
     */
    public String getTitle() {
        return articleTitle;
    }

    public String getWebUrl() {
        return requestUrl;
    }

    public String getImageUrl() {
        return headImageUrl;
    }

    public String getDescription() {
        return articleDescription;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public String getChannel() {
        return channel;
    }

    public List<String> getShareSuccessUrl() {
        return shareSuccessUrl;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramId() {
        this.miniProgramId = miniProgramId;
    }

    public void setMiniProgramPath() {
        this.miniProgramPath = miniProgramPath;
    }

    @Override
    public String toString() {
        // Prints only the four core fields, labelled SharePublicEntity.
        return "SharePublicEntity{" +
                "articleTitle='" + articleTitle + '\'' +
                ", requestUrl='" + requestUrl + '\'' +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", articleDescription='" + articleDescription + '\'' +
                '}';
    }
}
