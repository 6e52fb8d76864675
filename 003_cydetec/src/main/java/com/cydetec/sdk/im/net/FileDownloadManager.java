/*
 * Downloads a URL to a local file in a single pass. The response body is streamed through a 2 KB
 * buffer, so the whole file is never held in memory. A lazily created singleton owns one
 * OkHttpClient. The directory overload builds the target file from the URL and delegates to the
 * File overload, which checks for an IMParam, adds an access-token header for IM hosts, and
 * enqueues the request asynchronously. The OkHttp callback runs on a background thread and posts
 * fail, progress and success Messages to a Handler created on the caller's thread. That Handler
 * then calls the OnDownloadListener there.
 */
package com.cydetec.sdk.im.net;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.util.FileCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载器
 * 支持下载大文件, 并避免OOM
 */
public class FileDownloadManager {
    /**
     * These three codes are used as Message.what values that route each posted event to the
     * matching listener method.
     */
    public static final int DOWNLOAD_FAIL = 0;
    public static final int DOWNLOAD_PROGRESS = 1;
    public static final int DOWNLOAD_SUCCESS = 2;

    /**
     * Holder class: INSTANCE is created by the JVM only when getInstance first touches Inner,
     * which gives lazy, thread-safe construction without locking.
     */
    private static class Inner {
        private static final FileDownloadManager INSTANCE = new FileDownloadManager();
    }

    /**
     * A single client is shared by every download, so all requests use one connection pool and
     * dispatcher.
     */
    private final OkHttpClient mOkHttpClient = new OkHttpClient();

    public static FileDownloadManager getInstance() {
        return Inner.INSTANCE;
    }

    private FileDownloadManager() {

    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String filePath);

        void onDownloading(int progress);

        void onDownloadFailed(IMException e);
    }

    /**
     * 下载文件, 不支持断点续传
     */
    public void download(@NonNull final String url, @NonNull final String saveDir, final OnDownloadListener listener) {
        // Creates the directory if needed and names the target file after the last part of the
        // URL, via FileCacheUtils.
        try {
            String savePath = prepareSaveDir(saveDir);
            download(url, new File(savePath, FileCacheUtils.getNameFromUrl(url)), listener);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * IMParam is required up front because its token may be attached to the request. Without it,
     * failure is reported synchronously and no request is made.
     */
    public void download(@NonNull final String url, @NonNull final File saveFile, final OnDownloadListener listener) {
        IMParam imParam = IMManager.getInstance().getIMParam();
        if (imParam == null) {
            if (listener != null) {
                listener.onDownloadFailed(new IMException("IMParam is null!"));
            }
            return;
        }
        // The no-argument Handler binds to the calling thread's Looper. This method must therefore
        // be called from a thread that has one, and all listener callbacks run on that thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // With a null listener, events are still posted but are dropped here.
                if (listener == null) {
                    return;
                }
                switch (msg.what) {
                    case DOWNLOAD_FAIL:
                        listener.onDownloadFailed(new IMException((Exception) msg.obj));
                        break;
                    case DOWNLOAD_PROGRESS:
                        listener.onDownloading((int) msg.obj);
                        break;
                    case DOWNLOAD_SUCCESS:
                        listener.onDownloadSuccess((String) msg.obj);
                        break;
                }
            }
        };

        Request.Builder requestBuilder = new Request.Builder().url(url);
        // 仅对IM自身域名携带访问令牌
        String host = HttpUrl.get(url).host();
        // The access token is attached only when the host exactly matches one of these four IM
        // hosts; other hosts get a plain request.
        if (host.equals("imapi-test.chat-host.example") || host.equals("imapi.chat-host.example") ||
                host.equals("imm-test.chat-host.example") || host.equals("imm.chat-host.example")) {
            requestBuilder.addHeader("Cydetec-Access-Token", imParam.token);
        }
        final Request request = requestBuilder.build();
        final Call call = mOkHttpClient.newCall(request);
        // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks below execute
        // off the caller's thread and hand results over through the Handler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = Message.obtain();
                message.what = DOWNLOAD_FAIL;
                message.obj = e;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    if (!response.isSuccessful()) {
                        throw new IOException("download failed: HTTP " + response.code());
                    }
                    // OkHttp reports -1 here when the server sends no Content-Length.
                    long total = response.body().contentLength();
                    File file = saveFile;
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        Message message = Message.obtain();
                        message.what = DOWNLOAD_PROGRESS;
                        // Progress is a percentage of bytes written so far: with total 4096 and
                        // sum 1024, 1024 / 4096 * 100 gives 25.
                        message.obj = (int) (sum * 1.0f / total * 100);
                        handler.sendMessage(message);
                    }
                    fos.flush();
                    Message message = Message.obtain();
                    message.what = DOWNLOAD_SUCCESS;
                    message.obj = file.getAbsolutePath();
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Any exception during writing removes the partly written file, so a failed
                    // download does not leave a truncated file at saveFile.
                    saveFile.delete();
                    Message message = Message.obtain();
                    message.what = DOWNLOAD_FAIL;
                    message.obj = e;
                    handler.sendMessage(message);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }


    // 初始化保存路径
    private String prepareSaveDir(String saveDir) throws IOException {
        File downloadFile = new File(saveDir);
        // mkdirs returns false when the directory already exists. In that case createNewFile also
        // returns false and changes nothing, so the existing directory path is returned.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }
}
