// Stand-in for the maker's photo-picker entry (com.cydetec.photocollection.PictureEntity): id (empty until
// uploaded), local path and url of one picture.
package com.cydetec.photocollection;

import java.io.Serializable;

public class PictureEntity implements Serializable {
    private String id;
    private String path;
    private String url;
    private String scalePath;

    public PictureEntity() {
    }

    public PictureEntity(String path) {
        this.path = path;
    }

    public PictureEntity(String id, String path, String url) {
        this.id = id;
        this.path = path;
        this.url = url;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /** The uploaded (scaled) picture's url; the url until one is set. */
    public String getScalePath() { return scalePath != null ? scalePath : url; }
    public void setScalePath(String scalePath) { this.scalePath = scalePath; }
}
