package com.cydetec.alliance.common.dialog;

/** One row of the image-list dialog: an icon, its text and the tag the caller switches on. */
public class ImgListDialogVo {
    public int imgRes;
    public String text;
    public String tag;

    public ImgListDialogVo(int imgRes, String text, String tag) {
        this.imgRes = imgRes;
        this.text = text;
        this.tag = tag;
    }
}
