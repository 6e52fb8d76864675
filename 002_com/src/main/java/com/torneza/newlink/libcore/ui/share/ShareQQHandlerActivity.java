/*
 * Shares content to QQ or Qzone through the Tencent SDK from a short-lived activity. The static
 * shareToQQ and shareToQzone helpers put either a local image path or link fields (title, summery,
 * url, image URL), plus a type, into intent extras and start this activity. onCreate turns those
 * extras into an SDK bundle and passes it to the shared Tencent instance together with a
 * QQShareCallBack. The SDK's answer arrives in onActivityResult, which forwards it to that
 * callback and then finishes the activity. The callback reports the outcome as a ShareEvent on the
 * default EventBus and shows a toast.
 */
package com.torneza.newlink.libcore.ui.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.util.ConstantUtil;
import com.cydetec.common.ui.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * QQ / QQ空间分享处理
 */
public class ShareQQHandlerActivity extends BaseActivity {

    /**
     * Intent extra keys written by the static launch helpers and read back in onCreate; both sides
     * must use the same constants.
     */
    public static final String KEY_IMAGE_PATH = "image_path";
    public static final String KEY_IMAGE_URL = "image_url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUMMERY = "summery";
    public static final String KEY_URL = "url";
    public static final String KEY_TYPE = "type";
    /**
     * Values stored under KEY_TYPE; onCreate treats a missing extra as TYPE_QQ.
     */
    public static final int TYPE_QQ = 0;
    public static final int TYPE_QZONE = 1;

    /**
     * Chosen once when the class loads, before getTencent first reads it; the DEYOU check runs
     * first, so it takes priority over isFjhApp.
     */
    public static String APP_ID_QQ;


    static {
        CurrentAppConfig.CurrentApp currentApp = CurrentAppConfig.getCurrentApp();
        if (CurrentAppConfig.CurrentApp.DEYOU == currentApp) {
            APP_ID_QQ = "YOUR_QQ_APP_ID_DEYOU";
        } else if (CurrentAppConfig.isFjhApp()) {
            APP_ID_QQ = "YOUR_QQ_APP_ID_FJH";
        } else {
            APP_ID_QQ = "YOUR_QQ_APP_ID";
        }
    }




    private static final String APP_NAME = ConstantUtil.APP_NAME;


    private static Tencent sTencent;

    /**
     * Lazily creates one Tencent instance under the class lock and reuses it afterwards, so only
     * the context from the first call is used to create it.
     */
    public static Tencent getTencent(Context context) {
        if (sTencent == null) {
            synchronized (ShareQQHandlerActivity.class) {
                if (sTencent == null) {
                    sTencent = Tencent.createInstance(APP_ID_QQ, context);
                }
            }
        }
        return sTencent;
    }

    /**
     * Created in onCreate before any SDK call, so that onActivityResult can hand the same listener
     * back to Tencent.
     */
    private QQShareCallBack mCallBack;

    /**
     * Image-path variants set KEY_IMAGE_PATH, which sends onCreate down the local-image branch;
     * the link variants below leave it unset and pass title, summary, URL and image URL instead.
     */
    public static void shareToQQ(Context context, String imagePath) {

        Intent intent = new Intent(context, ShareQQHandlerActivity.class);
        intent.putExtra(KEY_IMAGE_PATH, imagePath);
        intent.putExtra(KEY_TYPE, TYPE_QQ);
        context.startActivity(intent);

    }

    public static void shareToQzone(Context context, String imagePath) {
        Intent intent = new Intent(context, ShareQQHandlerActivity.class);
        intent.putExtra(KEY_IMAGE_PATH, imagePath);
        intent.putExtra(KEY_TYPE, TYPE_QZONE);
        context.startActivity(intent);

    }

    public static void shareToQzone(Context context, String title, String summery, String url, String imageUrl) {
        Intent intent = new Intent(context, ShareQQHandlerActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_SUMMERY, summery);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_IMAGE_URL, imageUrl);
        intent.putExtra(KEY_TYPE, TYPE_QZONE);
        context.startActivity(intent);

    }

    public static void shareToQQ(Context context, String title, String summery, String url, String imageUrl) {
        Intent intent = new Intent(context, ShareQQHandlerActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_SUMMERY, summery);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_IMAGE_URL, imageUrl);
        intent.putExtra(KEY_TYPE, TYPE_QQ);
        context.startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hands the result to mCallBack and then finishes; this class calls finish only here, so
        // the activity stays open until the SDK delivers a result.
        Tencent.onActivityResultData(requestCode, resultCode, data, mCallBack);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        String imagePath = intent.getStringExtra(KEY_IMAGE_PATH);
        Bundle bundle = null;
        // Any type other than TYPE_QQ gets channel 3 below, but bundles are built only for exactly
        // TYPE_QQ or TYPE_QZONE; any other value sends nothing to the SDK and leaves the activity
        // open.
        int type = intent.getIntExtra(KEY_TYPE, TYPE_QQ);

        // 分享渠道: 2 QQ, 3 QQ空间
        if (type == TYPE_QQ) {
            mCallBack = new QQShareCallBack(2);
        } else {
            mCallBack = new QQShareCallBack(3);
        }

        // A non-null image path selects the local-image share even if link extras are also
        // present.
        if (imagePath != null) {
            if (type == TYPE_QQ) {
                bundle = new Bundle();
                bundle.putString("imageLocalUrl", imagePath);
                bundle.putString("appName", APP_NAME);
                bundle.putInt("req_type", 5);
                getTencent(this).shareToQQ(this, bundle, mCallBack);

            } else if (type == TYPE_QZONE) {
                // Same image bundle as the QQ branch plus cflag, and it is still sent through
                // shareToQQ.
                bundle = new Bundle();
                bundle.putString("imageLocalUrl", imagePath);
                bundle.putString("appName", APP_NAME);
                bundle.putInt("req_type", 5);
                bundle.putInt("cflag", 1);
                getTencent(this).shareToQQ(this, bundle, mCallBack);

            }
        } else {
            String title = intent.getStringExtra(KEY_TITLE);
            String summery = intent.getStringExtra(KEY_SUMMERY);
            String url = intent.getStringExtra(KEY_URL);
            String imageUrl = intent.getStringExtra(KEY_IMAGE_URL);
            if (type == TYPE_QQ) {
                bundle = new Bundle();
                bundle.putInt("req_type", 1);
                bundle.putString("title", title);
                bundle.putString("summary", summery);
                bundle.putString("targetUrl", url);
                bundle.putString("imageUrl", imageUrl);
                bundle.putString("appName", APP_NAME);
                getTencent(this).shareToQQ(this, bundle, mCallBack);

            } else if (type == TYPE_QZONE) {
                bundle = new Bundle();
                bundle.putInt("req_type", 1);
                // Unlike the QQ branch, which passes null extras through unchanged, Qzone replaces
                // null text fields with empty strings.
                bundle.putString("title", title == null ? "" : title);
                bundle.putString("summary", summery == null ? "" : summery);
                bundle.putString("targetUrl", url == null ? "" : url);
                // Qzone takes the image as a list; an empty or null image URL yields an empty list
                // rather than a list holding an empty string.
                ArrayList<String> imgs = new ArrayList<>();
                if (!TextUtils.isEmpty(imageUrl)) {
                    imgs.add(imageUrl);
                }
                bundle.putStringArrayList("imageUrl", imgs);

                getTencent(this).shareToQzone(this, bundle, mCallBack);

            }
        }

    }

    /**
     * Static nested listener, so it holds no reference to the activity; its toasts use
     * LibConfig.getContext() rather than an activity context.
     */
    public static class QQShareCallBack implements IUiListener {

        private int mChannel;

        public QQShareCallBack(int channel) {
            this.mChannel = channel;
        }

        @Override
        public void onComplete(Object response) {
            EventBus.getDefault().post(new ShareEvent(mChannel, true));
            ToastUtil.toast(LibConfig.getContext(), R.string.share_success);

        }

        @Override
        public void onError(UiError e) {
            EventBus.getDefault().post(new ShareEvent(mChannel, false));
            // Shows the SDK's own error message when it has one, otherwise the generic failure
            // string.
            if (e != null && !TextUtils.isEmpty(e.errorMessage)) {
                ToastUtil.toast(LibConfig.getContext(), e.errorMessage);
            } else {
                ToastUtil.toast(LibConfig.getContext(), R.string.share_failed);
            }

        }

        /**
         * Cancelling only shows a toast; unlike success and error, no ShareEvent is posted.
         */
        @Override
        public void onCancel() {
            ToastUtil.toast(LibConfig.getContext(), R.string.share_cancel);
        }
    }

}
