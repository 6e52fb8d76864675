/*
 * Unified record for one GIF emoticon: its id, the id of its parent pack, name, preview and GIF
 * paths, and download URL. It is built field by field or copied from a GIF emoticon message.
 */
package com.cydetec.sdk.chatui.conv.bean;

import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;

/**
 * 统一表情包管理
 */
public class GifEmoticonManageBean {

    public GifEmoticonManageBean() {

    }

    public GifEmoticonManageBean(int id, int pId, String name, String pngPath, String gifPath, String url) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.pngPath = pngPath;
        this.gifPath = gifPath;
        this.url = url;
    }

    /**
     * The preview URL becomes pngPath, and the remote URL fills both gifPath and url, so for these
     * instances the two are equal.
     */
    public GifEmoticonManageBean(GifEmoticonMsgBean gifEmoticonMsgBean) {
        this.id = gifEmoticonMsgBean.emoticonId;
        this.pId = gifEmoticonMsgBean.emoticonBagId;
        this.pngPath = gifEmoticonMsgBean.emoticonPreviewUrl;
        this.gifPath = gifEmoticonMsgBean.emoticonRemoteUrl;
        this.name = gifEmoticonMsgBean.emoticonName;
        this.url = gifEmoticonMsgBean.emoticonRemoteUrl;
    }

    public int id;//id
    public int pId;//父id
    public String name;
    public String pngPath;//表情的路径
    public String gifPath;//表情的路径
    public String url;//表情的下载路径


    @Override
    public String toString() {
        return "GifEmoticonManageBean{" +
                "id=" + id +
                ", pId=" + pId +
                ", name='" + name + '\'' +
                ", pngPath='" + pngPath + '\'' +
                ", gifPath='" + gifPath + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
