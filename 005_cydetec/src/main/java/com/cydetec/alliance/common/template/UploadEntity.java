/*
 * Pairs a local file path with the extra multipart parts that go up with it. The path is fixed at
 * construction, and the parts list is never null.
 */
package com.cydetec.alliance.common.template;

import com.cydetec.photocollection.PictureEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/** One file to upload: its local path and the extra form parts sent with it. */
public class UploadEntity {
    private final String path;
    private List<MultipartBody.Part> queryList = new ArrayList<>();

    public UploadEntity(String path) {
        this.path = path;
    }

    public UploadEntity(PictureEntity pictureEntity) {
        this(pictureEntity.getPath());
    }

    public String getPath() {
        return path;
    }

    public List<MultipartBody.Part> getQueryList() {
        return queryList;
    }

    /**
     * A null list is swapped for an empty one, so callers can pass getQueryList straight to the
     * upload call.
     */
    public void setQueryList(List<MultipartBody.Part> queryList) {
        this.queryList = queryList == null ? new ArrayList<MultipartBody.Part>() : queryList;
    }
}
