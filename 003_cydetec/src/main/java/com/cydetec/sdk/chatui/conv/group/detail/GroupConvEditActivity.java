package com.cydetec.sdk.chatui.conv.group.detail;

import android.text.TextUtils;

import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import org.greenrobot.eventbus.EventBus;

/** A screen that changes a group conversation: its IM calls end with the screen, a success closes it. */
public abstract class GroupConvEditActivity extends ChatUiBaseActivity {
    protected final TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();

    /**
     * On errno 0 the change is posted (the group's detail listens for it) and the screen closes
     * with RESULT_OK; else the server's error, or failText, is shown.
     */
    protected CallBackListener<BaseResponseInfo> closeOnSuccess(final String failText, final Object change) {
        return new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
                if (!isAlive()) {
                    return;
                }
                if (response != null && response.errno == 0) {
                    EventBus.getDefault().post(change);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.toast(GroupConvEditActivity.this,
                            response != null && !TextUtils.isEmpty(response.error) ? response.error : failText);
                }
            }

            @Override
            public void onError(IMException e) {
                if (isAlive()) {
                    ToastUtil.toast(GroupConvEditActivity.this, failText);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscriptions.unsubscribe();
    }
}
