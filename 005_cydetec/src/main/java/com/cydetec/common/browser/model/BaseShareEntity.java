/*
 * Serializable holder of the content for one share action: title, target link, image, description,
 * SMS text, channel, mini program target, share type and image data. Gson reads the description
 * from the JSON key articleDiscription and the other fields under their own names.
 */
package com.cydetec.common.browser.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BaseShareEntity implements Serializable {

    /**
     * Fixed so serialized instances stay readable after compatible class changes; changing the
     * value makes older serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5256704943567100512L;
    //标题
    private String articleTitle;
    //跳转链接
    private String requestUrl;
    //显示图片
    private String headImageUrl;
    //分享描述
    @SerializedName("articleDiscription")
    private String articleDescription;
    //短信内容
    private String smsContent;
    //渠道标识，可指定分享到哪个渠道
    private String channel;
    /**
     * No constructor or setter here sets shareSuccessUrl or channel, so both stay null unless
     * deserialization fills them, for example from JSON.
     */
    private List<String> shareSuccessUrl;
    private String miniProgramId;
    private String miniProgramPath;
    /**
     * Stays 0 unless setShareType or deserialization sets it; neither constructor takes it.
     */
    private int shareType;

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    /**
     * Set only through setImageData or deserialization; neither constructor fills it.
     */
    private String imageData;
    /**
     * Leaves SMS text, mini program fields, channel and image data null and shareType 0.
     */
    public BaseShareEntity(String title, String webUrl, String imageUrl,
                           String description) {
        super();
        this.articleTitle = title;
        this.requestUrl = webUrl;
        this.headImageUrl = imageUrl;
        this.articleDescription = description;
    }

    /**
     * Adds SMS text and the mini program target; channel, shareSuccessUrl and imageData still stay
     * null.
     */
    public BaseShareEntity(String title, String webUrl, String imageUrl,
                           String description, String smsContent, String miniProgramId,
                           String miniProgramPath) {
        super();
        this.articleTitle = title;
        this.requestUrl = webUrl;
        this.headImageUrl = imageUrl;
        this.articleDescription = description;
        this.smsContent = smsContent;
        this.miniProgramId = miniProgramId;
        this.miniProgramPath = miniProgramPath;
    }

    //标题
    public String getTitle() {
        return articleTitle;
    }

    //跳转链接
    public String getWebUrl() {
        return requestUrl;
    }

    //显示图片
    public String getImageUrl() {
        return headImageUrl;
    }

    //分享描述
    public String getDescription() {
        return articleDescription;
    }

    //短信内容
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

    public int getShareType() {
        return shareType;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Labels itself SharePublicEntity and prints only title, link, image and description; the
     * other fields are left out of the text.
     */
    @Override
    public String toString() {
        return "SharePublicEntity{" +
                "articleTitle='" + articleTitle + '\'' +
                ", requestUrl='" + requestUrl + '\'' +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", articleDescription='" + articleDescription + '\'' +
                '}';
    }
}
