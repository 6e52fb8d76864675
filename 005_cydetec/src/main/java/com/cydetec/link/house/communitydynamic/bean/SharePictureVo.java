package com.cydetec.link.house.communitydynamic.bean;

import android.graphics.Bitmap;

/**
 * One cell of the share-picture grid: the "add" cell or a picked picture with its local file and,
 * once uploaded, its server url.
 */
public class SharePictureVo {

    public boolean isAddPic;
    public Bitmap bitmap;
    public String localUrl;
    public String serverUrl;

    public SharePictureVo(boolean isAddPic, Bitmap bitmap, String localUrl, String serverUrl) {
        this.isAddPic = isAddPic;
        this.bitmap = bitmap;
        this.localUrl = localUrl;
        this.serverUrl = serverUrl;
    }
}
