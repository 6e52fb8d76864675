/*
 * Its three overrides of MarsTaskWrapper's hooks split the work: req2buf encodes mRequest to
 * bytes, buf2resp fills mResponse in place from the answer bytes, and onTaskEnd reports the
 * outcome. The bean handed to the callback is the very object passed to the constructor, filled in
 * place, not a new copy.
 */
package com.cydetec.sdk.im.function;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsTaskWrapper;

import java.util.Map;

/**
 * A long-link task whose request is a msgpack map and whose answer is read into a bean by
 * msgpack; the callback hears the bean or the error on the main thread.
 */
public class MsgPackTaskWrapper<R> extends MarsTaskWrapper {
    /**
     * One handler on the main looper, shared by every instance, so every callback from onTaskEnd
     * runs on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final Map mRequest;
    protected final R mResponse;
    protected final CallBackListener<R> mCallBackListener;

    @SuppressWarnings("unchecked")
    public MsgPackTaskWrapper(@NonNull Map request, @NonNull Object response, CallBackListener callBackListener) {
        mRequest = request;
        // This cast is unchecked because the constructor accepts any Object, so a wrong type fails
        // only where a caller uses it as R.
        mResponse = (R) response;
        mCallBackListener = callBackListener;
    }

    public Map getRequest() {
        return mRequest;
    }

    @SuppressWarnings("unchecked")
    @Override
    public byte[] req2buf() {
        // The raw map is cast to Map<String, String> for the encoder; the value types are not
        // checked here.
        return MsgPackParseUtil.toMsgPackData((Map<String, String>) mRequest);
    }

    @Override
    public boolean buf2resp(byte[] buf) {
        // Returning false reports that no answer was read and leaves the bean untouched.
        if (buf == null || mResponse == null) {
            return false;
        }
        MsgPackParseUtil.parseMsgPack(buf, mResponse);
        return true;
    }

    @Override
    public void onTaskEnd(final int errType, final int errCode) {
        // With no listener the result is dropped and nothing is posted.
        if (mCallBackListener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Only errType and errCode both 0 count as success; for example, errType 2 with
                // errCode 0 still goes to onError, with error code 0.
                if (errType == 0 && errCode == 0) {
                    mCallBackListener.onResponse(mResponse);
                } else {
                    mCallBackListener.onError(new IMException(errCode, "long link task failed: " + errType));
                }
            }
        });
    }
}
