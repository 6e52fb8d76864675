/*
 * Holds one banner entry: an id, an image path, a cut image, a title and two boolean flags. Each
 * value is exposed both as a public field and through a getter/setter pair. HotFocusItemView reads
 * the image path to load the picture. On click it passes the id, title, both flags and the cut
 * image to the activity it starts.
 */
package com.telreza.pagerview;

public class BannerInfo {

    public String f_id;
    public String f_imgurl;
    public String cutImg;

    public boolean isF_insideAct() {
        return f_insideAct;
    }

    public void setF_insideAct(boolean f_insideAct) {
        this.f_insideAct = f_insideAct;
    }

    public boolean f_insideAct;

    public boolean isF_outsideAct() {
        return f_outsideAct;
    }

    public void setF_outsideAct(boolean f_outsideAct) {
        this.f_outsideAct = f_outsideAct;
    }

    public boolean f_outsideAct;
    public String f_title;

    public String getF_title() {
        return f_title;
    }

    public void setF_title(String f_title) {
        this.f_title = f_title;
    }

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    /**
     * The getter and setter read and write f_imgurl. The stored path is relative, and
     * HotFocusItemView prefixes it with HttpUtils.WEB_PATH.
     */
    public String getImgUrl() {
        return f_imgurl;
    }

    public void setImgUrl(String imgurl) {
        this.f_imgurl = imgurl;
    }

    public String getCutImg() {
        return cutImg;
    }

    public void setCutImg(String cutImg) {
        this.cutImg = cutImg;
    }

    /**
     * Lists all six fields, with the string values wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "BannerInfo{" +
                "f_id='" + f_id + '\'' +
                ", f_imgurl='" + f_imgurl + '\'' +
                ", cutImg='" + cutImg + '\'' +
                ", f_insideAct=" + f_insideAct +
                ", f_outsideAct=" + f_outsideAct +
                ", f_title='" + f_title + '\'' +
                '}';
    }
}
