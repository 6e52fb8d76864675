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
}
