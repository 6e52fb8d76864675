// Stand-in for the maker's network library (com.cydetec.lib.network.progress.UploadService):
// builds the multipart part of a file upload.
package com.cydetec.lib.network.progress;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class UploadService {
    private UploadService() {
    }

    /** The file at filePath as multipart field "file". */
    public static MultipartBody.Part getMultipartBody(String filePath) {
        File file = new File(filePath);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }
}
