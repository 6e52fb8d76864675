/*
 * Declares the Retrofit upload endpoints; each call takes its full target address through @Url
 * rather than a path relative to a base URL.
 */
package com.cydetec.audio_recognition.audio_recognition;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface AudioRecognitionApi {
    @Multipart
    @POST
    HttpCall<Result<Void>> uploadFile(@Url String url, @Part MultipartBody.Part file, @Part List<MultipartBody.Part> fileLengthMp);

    /**
     * Sends the raw body by PUT and yields no parsed response body.
     */
    @PUT
    HttpCall<Void> uploadFile(@Url String url, @Body RequestBody file);

    /**
     * The third argument is sent as the Content-Type header, whatever its name suggests.
     */
    @POST
    HttpCall<Result<Void>> uploadFileWithHeader(@Url String url, @Body RequestBody file, @Header("Content-Type") String fileLengthMp);

}
