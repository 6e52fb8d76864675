package com.torneza.newlink.libbase.common.uploadimage;

import java.io.Serializable;

/**
 * One image of an upload grid: local path, URL once known, server id, upload progress (0..100)
 * and its UploadImageView state.
 */
public class UploadImageBean implements Serializable {
    public String path;
    public String url;
    public String id;
    public float progress;
    public int state;

    public UploadImageBean() {
    }

    public UploadImageBean(String path) {
        this.path = path;
    }

    /** A picture already on the server (its id and address), shown as uploaded. */
    public UploadImageBean fromServer(String id, String url) {
        this.id = id;
        this.url = url;
        this.state = UploadImageView.STATE_UPLOAD_SUCCESS;
        return this;
    }
}
