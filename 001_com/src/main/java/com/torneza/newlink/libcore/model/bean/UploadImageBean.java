package com.torneza.newlink.libcore.model.bean;

import com.torneza.newlink.libcore.view.block.UploadImageView;

/**
 * One image of an upload list: its local path, its URL once known, the server id and the upload
 * progress (0..100, -1 for failed).
 */
public class UploadImageBean {
    public String path;
    public String url;
    public String id;
    public int progress;
    public int state;
    public UploadImageView imageView;

    public UploadImageBean() {
    }

    public UploadImageBean(String path) {
        this.path = path;
    }
}
