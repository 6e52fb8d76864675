/*
 * Uploads a list of entities strictly one after another: start() clears the cancel flag and calls
 * uploadNext, which sends the entity at mNext and, from the response callback, advances mNext and
 * calls itself again. mNext moves only on a good answer, so after onFailed a new start() resends
 * the same entity rather than the first one. cancel() sets the flag and aborts the request in
 * flight, and any response that still arrives is dropped.
 */
package com.cydetec.alliance.common.template;

import android.content.Context;

import com.cydetec.alliance.common.model.UploadResultVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.progress.UploadService;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Uploads files one after another (multipart "file" plus each entity's form parts) to a server
 * path. The listener hears the start of each file (1-based index), each answer, a failure (the
 * task stops; start() again retries from the failed file) and is asked before each file whether
 * to go on.
 */
public class UploadFileTask {

    public interface UpdateListener {
        void onStart(int total, int index);

        void onFailed(UploadFileTask task, UploadEntity entity, Result errResult, Throwable throwable);

        void onUpdate(UploadEntity entity, UploadResultVo uploadResultVo, int index, int total);

        boolean canContinue(UploadFileTask task);
    }

    interface UploadApi {
        @Multipart
        @POST
        HttpCall<Result<UploadResultVo>> upload(@Url String url, @Part MultipartBody.Part file,
                                                @Part List<MultipartBody.Part> parts);
    }

    private final Context mContext;
    private final String mUrl;
    private final List<UploadEntity> mEntities;
    private final UpdateListener mListener;
    /**
     * Zero-based position of the next entity to send; it keeps its value through failures and
     * cancels.
     */
    private int mNext;
    private boolean mCanceled;
    /**
     * Kept so cancel() can abort the request that is running.
     */
    private HttpCall<Result<UploadResultVo>> mCall;

    public UploadFileTask(Context context, String url, List<UploadEntity> entities, UpdateListener listener) {
        mContext = context;
        mUrl = url;
        mEntities = entities;
        mListener = listener;
    }

    public void start() {
        mCanceled = false;
        uploadNext();
    }

    public void cancel() {
        mCanceled = true;
        if (mCall != null) {
            mCall.cancel();
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    private void uploadNext() {
        // An empty list, or a run that has finished, ends here without any callback.
        if (mCanceled || mNext >= mEntities.size()) {
            return;
        }
        if (mListener != null && !mListener.canContinue(this)) {
            return;
        }
        final UploadEntity entity = mEntities.get(mNext);
        // The listener sees positions from 1, e.g. the first of three files is reported as index
        // 1, total 3.
        final int index = mNext + 1;
        final int total = mEntities.size();
        if (mListener != null) {
            mListener.onStart(total, index);
        }
        mCall = ServiceGenerator.createService(UploadApi.class)
                .upload(mUrl, UploadService.getMultipartBody(entity.getPath()), entity.getQueryList());
        mCall.enqueue(new LinkCallbackAdapter<Result<UploadResultVo>>(mContext) {
            @Override
            public void onResponse(Result<UploadResultVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // A response that arrives after cancel() is ignored, so mNext does not move and no
                // callback fires.
                if (mCanceled) {
                    return;
                }
                // Success needs both the adapter's dataCorrect flag and a non-null payload;
                // anything else stops the chain and reports the entity that failed.
                if (dataCorrect && result.data != null) {
                    mNext++;
                    if (mListener != null) {
                        mListener.onUpdate(entity, result.data, index, total);
                    }
                    uploadNext();
                } else if (mListener != null) {
                    mListener.onFailed(UploadFileTask.this, entity, result, throwable);
                }
            }
        });
    }
}
