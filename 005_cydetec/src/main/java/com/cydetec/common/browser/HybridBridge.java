/*
 * Exposes methods that page JavaScript can call through a WebView, and forwards each call to one
 * of two native callback objects on the Android main thread. Calls that carry a token are first
 * passed to AuthorityManager under the bridge method's own name. Its accept, deny or expire result
 * then decides whether the native action runs or a deny/expire notice is sent. Replies go back
 * with the bridge method name and the JavaScript function name "bridgeCallBack" so the native side
 * can answer the page. The most recent share payload is kept in a field that JavaScript calls
 * write and native code reads or clears.
 */
package com.cydetec.common.browser;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cydetec.common.browser.authority.AuthorityManager;
import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.model.BaseShareEntity;
import com.cydetec.common.browser.util.DataParseUtil;
import com.cydetec.common.utils.base.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5与APP之间的桥梁
 * <p>
 * H5和APP基于权限控制的交互与数据传输
 * <p>
 */

public class HybridBridge {
    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread whatever
     * thread posted it.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = "HybridBridge";

    /**
     * Set once in the constructor and never null. It handles user info, URL actions, sharing,
     * closing and callAndBack.
     */
    private CommonJsBridgeCallBack mCommonJsBridgeCallBack;
    /**
     * Optional and may still be null when a JavaScript call arrives, so every use is guarded.
     * Title, copy, image and right-button actions and all success, deny and expire replies go
     * through it; while it is null they are not delivered at all.
     */
    private BaseJsBridgeCallBack mBaseJsBridgeCallBack;

    /**
     * H5回调方法名字
     */
    private static final String H5_CALLBACK_FUNCTION_NAME = "bridgeCallBack";

    /**
     * A null callback is rejected here, which is why closeWeb and callAndBack can call it without
     * a null check.
     */
    public HybridBridge(CommonJsBridgeCallBack commonJsBridgeCallBack) {
        if (commonJsBridgeCallBack == null)
            throw new IllegalArgumentException("callback must be not null!");
        mCommonJsBridgeCallBack = commonJsBridgeCallBack;
    }

    /**
     * Can be set after construction. Calls that arrive earlier find it null, and their
     * base-callback work and replies are skipped.
     */
    protected void setBaseJsCallback(BaseJsBridgeCallBack baseJsBridgeCallBack) {
        mBaseJsBridgeCallBack = baseJsBridgeCallBack;
    }

    /**
     * Written by actionShareToken on the JavaScript call thread and read by getShareData, usually
     * from the main thread. clearPublicEntity resets it to null.
     */
    private BaseShareEntity mBaseShareEntity;

    /**
     * Work is run inline when the caller is already on the main looper. From any other thread it
     * is posted and runs later, in the order posted.
     */
    private void runOnUiThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * 清除分享数据
     */
    public void clearPublicEntity() {
        // After this, getShareData returns null until the next actionShareToken call.
        mBaseShareEntity = null;
    }

    @Nullable
    public BaseShareEntity getShareData() {
        // Null before any share call and after clearPublicEntity.
        return mBaseShareEntity;
    }

    /**
     * 获取业务信息 APP->H5
     */
    @JavascriptInterface
    public String _getStaticData() {
        // This value is returned straight to JavaScript on the calling thread without switching to
        // the main thread. getStaticData is called twice, once for the log and once for the
        // result.
        LogUtil.d(TAG, "getStaticData:" + mCommonJsBridgeCallBack.getStaticData());
        return mCommonJsBridgeCallBack.getStaticData();
    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public void getUserInfo(final String token) {
        LogUtil.d(TAG, "getUserInfo");
        // The check is keyed by the name "getUserInfo". Each of the three outcomes is moved to the
        // main thread before any callback runs.
        AuthorityManager.getInstance().checkAuthority(token, "getUserInfo", new AuthorityManager.AuthorityCallBack() {
            @Override
            public void onAccept() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The common callback gets only the method name and the JavaScript
                        // callback name. Fetching the user data and replying to the page are left
                        // to it.
                        if (mCommonJsBridgeCallBack != null)
                            mCommonJsBridgeCallBack.onUserInfoObtained(
                                    "getUserInfo",
                                    H5_CALLBACK_FUNCTION_NAME
                            );
                    }
                });
            }

            @Override
            public void onDeny() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A denied token is reported through the base callback, not the common
                        // one.
                        if (mBaseJsBridgeCallBack != null)
                            mBaseJsBridgeCallBack.onDeny(
                                    "getUserInfo",
                                    H5_CALLBACK_FUNCTION_NAME
                            );
                    }
                });
            }

            @Override
            public void onExpire() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBaseJsBridgeCallBack != null)
                            mBaseJsBridgeCallBack.onExpire(
                                    "getUserInfo",
                                    H5_CALLBACK_FUNCTION_NAME
                            );
                    }
                });
            }
        });
    }

    /**
     * 设置标题
     */
    @JavascriptInterface
    public void setPageTitle(final String title) {
        LogUtil.d(TAG, "setPageTitle: " + title);
        // No token check is done here. The title reaches native code only if the base callback is
        // set when the runnable runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBaseJsBridgeCallBack != null) {
                    mBaseJsBridgeCallBack.setPageTitleInNative(title, new NativeResultCallBack() {
                        @Override
                        public void onSuccess() {
                            // Called only when the native side reports success. It replies with
                            // "setPageTitle" so the page can match the answer to its request.
                            mBaseJsBridgeCallBack.onSuccess("setPageTitle", H5_CALLBACK_FUNCTION_NAME);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }
        });
    }

    /**
     * 当前页面配置是否全屏展示
     */
    @JavascriptInterface
    public void changeTitleBarStyle(final String isShow) {
        LogUtil.d(TAG, "changeTitleBarStyle: " + isShow);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBaseJsBridgeCallBack != null) {
                    // The isShow string is passed on as is. Reading it as a show or hide flag is
                    // left to the native implementation.
                    mBaseJsBridgeCallBack.showTitleBarInNative(isShow, new NativeResultCallBack() {
                        @Override
                        public void onSuccess() {
                            mBaseJsBridgeCallBack.onSuccess("changeTitleBarStyle", H5_CALLBACK_FUNCTION_NAME);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }
        });
    }

    /**
     * 复制字符串
     *
     * @param copyString 字符串
     */
    @JavascriptInterface
    public void copyString(final String copyString) {
        LogUtil.d(TAG, "copyString: " + copyString);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBaseJsBridgeCallBack != null) {
                    // Copying is done natively. The bridge only turns a success report into an
                    // onSuccess reply named "copyString".
                    mBaseJsBridgeCallBack.copyStringInNative(copyString, new NativeResultCallBack() {
                        @Override
                        public void onSuccess() {
                            mBaseJsBridgeCallBack.onSuccess("copyString", H5_CALLBACK_FUNCTION_NAME);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }
        });
    }

    /**
     * 存储图片
     *
     * @param imageUrl 图片url
     */
    @JavascriptInterface
    public void saveImageUrl(final String imageUrl) {
        LogUtil.d(TAG, "saveImageUrl: " + imageUrl);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBaseJsBridgeCallBack != null) {
                    // Only the URL string is handed over. Downloading and saving are done by the
                    // base callback.
                    mBaseJsBridgeCallBack.saveImageUrlInNative(imageUrl, new NativeResultCallBack() {
                        @Override
                        public void onSuccess() {
                            mBaseJsBridgeCallBack.onSuccess("saveImageUrl", H5_CALLBACK_FUNCTION_NAME);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }
        });
    }

    /**
     * 存储图片
     *
     * @param imageData 图片数据
     */
    @JavascriptInterface
    public void saveImage(final String imageData) {
        LogUtil.d(TAG, "saveImageBase64: " + imageData);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBaseJsBridgeCallBack != null) {
                    // The image payload arrives as one string, and the log line above records all
                    // of it. The bridge passes it on unchanged.
                    mBaseJsBridgeCallBack.saveImageBase64InNative(imageData, new NativeResultCallBack() {
                        @Override
                        public void onSuccess() {
                            mBaseJsBridgeCallBack.onSuccess("saveImage", H5_CALLBACK_FUNCTION_NAME);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }
        });
    }

    /**
     * 操作url
     */
    @JavascriptInterface
    public void actionWithUrlToken(final String url, final String token) {
        LogUtil.d(TAG, "actionWithUrlToken: " + url);
        // On accept, the URL goes to the common callback and no onSuccess reply is sent from here.
        // Deny and expire are answered under "actionWithUrlToken".
        AuthorityManager.getInstance().checkAuthority(token, "actionWithUrlToken", new AuthorityManager.AuthorityCallBack() {
            @Override
            public void onAccept() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCommonJsBridgeCallBack != null) {
                            mCommonJsBridgeCallBack.actionWithUrlInNative(url);
                        }
                    }
                });
            }

            @Override
            public void onDeny() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBaseJsBridgeCallBack != null)
                            mBaseJsBridgeCallBack.onDeny("actionWithUrlToken", H5_CALLBACK_FUNCTION_NAME);
                    }
                });
            }

            @Override
            public void onExpire() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBaseJsBridgeCallBack != null)
                            mBaseJsBridgeCallBack.onExpire("actionWithUrlToken", H5_CALLBACK_FUNCTION_NAME);
                    }
                });
            }
        });
    }

    /**
     * 设置顶部右部按钮
     */
    @JavascriptInterface
    public void setRightButtonToken(final String json, final String token) {
        LogUtil.d(TAG, "setRightButtonToken: " + json);
        // A null or empty JSON string returns before the authority check, so the page gets no deny
        // or expire reply either.
        if (TextUtils.isEmpty(json))
            return;

        // On accept, the JSON array is parsed into button beans before the hop to the main thread.
        // Only the finished list is captured by the runnable.
        AuthorityManager.getInstance().checkAuthority(token, "setRightButtonToken", new AuthorityManager.AuthorityCallBack() {
            @Override
            public void onAccept() {
                // 转换
                final List<BaseRightButtonBean> listData = DataParseUtil.fromJsonArray(json, BaseRightButtonBean[].class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The common callback can never be null here, so in practice only the base
                        // callback decides whether the buttons are set.
                        if (mCommonJsBridgeCallBack != null && mBaseJsBridgeCallBack != null) {
                            mBaseJsBridgeCallBack.setRightButtonInNative(listData);
                        }
                    }
                });
            }

            @Override
            public void onDeny() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBaseJsBridgeCallBack != null)
                            mBaseJsBridgeCallBack.onDeny("setRightButtonToken", H5_CALLBACK_FUNCTION_NAME);
                    }
                });
            }

            @Override
            public void onExpire() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBaseJsBridgeCallBack != null)
                            mBaseJsBridgeCallBack.onExpire("setRightButtonToken", H5_CALLBACK_FUNCTION_NAME);
                    }
                });
            }
        });
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void actionShareToken(final String shareJson, final String token) {
        LogUtil.d(TAG, "actionShare");
        // The payload is parsed and stored before the authority check. A denied or expired request
        // still replaces the stored share data.
        mBaseShareEntity = DataParseUtil.fromJson(shareJson, BaseShareEntity.class);

        AuthorityManager.getInstance().checkAuthority(token, "actionShareToken", new AuthorityManager.AuthorityCallBack() {
            @Override
            public void onAccept() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCommonJsBridgeCallBack != null) {
                            // The share data is read through getShareData when the runnable runs,
                            // not captured earlier. A later actionShareToken or clearPublicEntity
                            // call in between changes what is passed, possibly to null.
                            mCommonJsBridgeCallBack.actionShareInNative(getShareData());
                        }
                    }
                });
            }

            @Override
            public void onDeny() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBaseJsBridgeCallBack != null)
                            mBaseJsBridgeCallBack.onDeny("actionShareToken", H5_CALLBACK_FUNCTION_NAME);
                    }
                });
            }

            @Override
            public void onExpire() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBaseJsBridgeCallBack != null)
                            mBaseJsBridgeCallBack.onExpire("actionShareToken", H5_CALLBACK_FUNCTION_NAME);
                    }
                });
            }
        });
    }

    /**
     * 关闭窗口
     */
    @JavascriptInterface
    public void closeWeb(final String msg) {
        LogUtil.e(TAG, "closeWeb: " + msg);
        // Closing is always forwarded, with no token check and no reply to the page.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCommonJsBridgeCallBack.closeWebInNative(msg);
            }
        });
    }

    @JavascriptInterface
    public void log(String message) {
        // Only writes the page's message to the debug log; nothing is forwarded.
        LogUtil.d(TAG, "log: " + message);
    }

    @JavascriptInterface
    public void callAndBack(final String json) {
        LogUtil.d(TAG, "callAndBack: " + json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Expects an object with actionUrl and functionName. For example,
                    // {"actionUrl":"a","functionName":"f"} forwards ("a","f"), while a missing key
                    // gives an empty string. Malformed JSON is only logged, and nothing is
                    // forwarded.
                    JSONObject jsonObject = new JSONObject(json);
                    mCommonJsBridgeCallBack.callAndBackInNative(jsonObject.optString("actionUrl"),
                            jsonObject.optString("functionName"));
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Handed to each base-callback action. onSuccess triggers the bridge's reply to the page named
     * after the calling method.
     */
    public interface NativeResultCallBack {
        void onSuccess();

        void onFailure();
    }
}
