package com.torneza.newlink.libbase.util;

/**
 * 将请求实体类转化为请求所要的Map<String,String>: the library's
 * com.com.homelink.newlink.libbase.util.RequestMapGenerateUtil under the new-house plug-in's package,
 * with the multipart part its upload calls build.
 */
public class RequestMapGenerateUtil extends com.com.homelink.newlink.libbase.util.RequestMapGenerateUtil {

    /** A file as a multipart form part named name, for the upload endpoints. */
    public static okhttp3.MultipartBody.Part createUploadParams(String filePath, String name) {
        java.io.File file = new java.io.File(filePath);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/*"), file);
        return okhttp3.MultipartBody.Part.createFormData(name, file.getName(), body);
    }
}
