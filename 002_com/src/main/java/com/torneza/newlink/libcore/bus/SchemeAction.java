/*
 * Turns deep-link URIs into in-app actions. Every public overload funnels into the four-argument
 * doUriAction, which checks the scheme first, then switches on host and path. A matched path goes
 * to a private handler that reads query parameters and uses the clipboard, PhotoUtils, IMHandler,
 * ShareDialog or IntentUtil, or finishes the Activity. Other URIs with the custom scheme are
 * passed to Router. The class is stateless: all members are static, and the constants name the
 * recognized hosts, paths and query keys.
 */
package com.torneza.newlink.libcore.bus;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.ui.share.ShareDialog;
import com.torneza.newlink.libcore.util.PhotoUtils;
import com.torneza.newlink.libcore.view.MyProgressBar;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.router2.Router;

import java.io.File;

public class SchemeAction {
    public static final String KEY_SHOW_MAGIC = "show_magic";

    /**
     * Query key read by the save-image-from-URL branch; doActionSavePicture reads the same key as
     * a literal string.
     */
    public static final String KEY_IMAGE_URL = "image_url";
    public static final String KEY_INDEX = "index";
    public static final String KEY_SHOW_PUZZLE = "puzzle";
    public static final String KEY_INDEX_INDICATOR = "show_index_indicator";

    /**
     * These are compared with TextUtils.equals against the whole of Uri.getScheme, not used as
     * prefixes, so "https" matches only HTTPS_PREFIX.
     */
    public static final String HTTP_PREFIX = "http";
    public static final String HTTPS_PREFIX = "https";

    /**
     * Hosts are compared with Uri.getHost and paths with Uri.getPath, so each path keeps its
     * leading slash. PATH_IM_SHARE and PATH_WEB_SHARED_2_PLATFORM both hold "/share" but are told
     * apart by their host.
     */
    public interface ACTION_URL {
        String HOST_IM = "im";
        String HOST_TEL = "tel";
        String HOST_TOOLS = "universalTool";
        String HOST_COMPONENT = "component";
        /**
         * Differs from the literal "web" host handled separately in doUriAction. Under this host,
         * "/compaign" also reads a title; under "web" only htmlurlstring is read.
         */
        String HOST_WEB = "web_path_compaign";//for app compaign page
        String HOST_TOAST = "toast";
        String HOST_BOX_ADDRLIST = "colleague";
        String HOST_REQUEST = "request";

        String PATH_IM_PICTURE_EVERYDAY = "/subscription"; // 每日图片
        String PATH_IM_SHARE = "/share"; // 分享到好友

        String PATH_TEL_MESSAGE = "/message";
        String PATH_TEL_TEL = "/tel";
        String PATH_TOOLS_COPY_STRING = "/copyString";
        String PATH_COMPONENT_SAVE_IMG = "/saveimage";// 保存图片
        String PATH_COMPONENT_IMG_BROWSER = "/imgbrowser";
        String PATH_COMPONENT_IMG_BROWSER_MAGIC = "/imgbrowser/magic";
        String SAVE_IMAGE_URL = "/saveimage_url";// 保存互联网图片

        //to close current page;
        String PATH_WEB_CLOSE = "/web_path_close";
        //to open a compaign page in the web view
        String PATH_WEB_COMPAIGN = "/compaign";

        //to share to llink's friend
        String PATH_WEB_SHARED_2_AGENT = "/sharetoim";

        //to share to third app
        String PATH_WEB_SHARED_2_PLATFORM = "/share";

    }

    /**
     * Parses with Uri.parse and forwards; the chain ends in the four-argument version with a null
     * callback and fromTouTiao false unless given.
     */
    public static void doUriAction(Context context, String url) {
        doUriAction(context, Uri.parse(url));
    }

    public static void doUriAction(Context context, Uri uri) {
        doUriAction(context, uri, null);
    }

    public static void doUriAction(Context context, Uri uri, UriActionCallback callback) {
        doUriAction(context, uri, callback, false);
    }

    /**
     * A handler that matches returns. An unmatched path either breaks to the Router call at the
     * bottom or calls Router inside its host case, so a custom-scheme URI that no handler consumes
     * still reaches Router.
     */
    public static void doUriAction(Context context, Uri uri, UriActionCallback callback, boolean fromTouTiao) {


        // Only the custom scheme reaches the host switch. An http or https URI opens the web view
        // with the full URI string and an empty title. Any other scheme only shows a toast and is
        // never routed.
        if (!TextUtils.equals(uri.getScheme(), "lianjiaatom")) {
            if (TextUtils.equals(uri.getScheme(), HTTP_PREFIX) || TextUtils.equals(uri.getScheme(), HTTPS_PREFIX)) {
                BusUtil.gotoWebViewActivity(context, uri.toString(), "");
                return;
            } else {
                ToastUtil.toast(context, "uri scheme must be lianjiaatomor http" + uri + uri.toString());
                return;
            }
        }
        // Example: host universalTool, path /copyString and query string=abc copies abc and
        // returns. The same host with path /other breaks out of both switches and is handed to
        // Router.
        switch (uri.getHost()) {
            case ACTION_URL.HOST_TOOLS:
                switch (uri.getPath()) {
                    case ACTION_URL.PATH_TOOLS_COPY_STRING:
                        doActionCopyString(context, uri);
                        return;
                    default:
                        break;
                }
                break;
            case ACTION_URL.HOST_COMPONENT:// 公共组件
                switch (uri.getPath()) {
                    case ACTION_URL.PATH_COMPONENT_SAVE_IMG:
                        doActionSavePicture(context, uri);
                        return;
                    case ACTION_URL.SAVE_IMAGE_URL:
                        String url = uri.getQueryParameter(KEY_IMAGE_URL);
                        // The bar is created on every request but shown only when image_url is
                        // non-empty. Both listener callbacks dismiss it, so success and failure
                        // each close it. Without a URL the branch returns silently.
                        final MyProgressBar progressBar = new MyProgressBar(context);
                        if (!TextUtils.isEmpty(url)) {
                            PhotoUtils.SaveListener listener = new PhotoUtils.SaveListener() {
                                @Override
                                public void onSuccess(File file) {
                                    progressBar.dismiss();
                                    ToastUtil.toast(context, "图片已保存到" + file.getAbsolutePath());
                                    // Asks the media scanner to index the saved file so it shows
                                    // up in gallery apps.
                                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                }

                                @Override
                                public void onFailed() {
                                    progressBar.dismiss();
                                    ToastUtil.toast(context, "图片保存失败");
                                }
                            };
                            progressBar.show();
                            PhotoUtils.saveImageFromUrl(context, url, listener);
                        }
                        return;
                    default:
                        break;
                }
                break;
            case ACTION_URL.HOST_IM:
                switch (uri.getPath()) {
                    case ACTION_URL.PATH_IM_SHARE:
                        doActionShareToLink(uri);
                        return;
                    case ACTION_URL.PATH_IM_PICTURE_EVERYDAY:
                        doActionGoToChat(context, uri);
                        return;
                    default:
                        break;
                }
                // For im paths that match nothing, a non-empty agent_id opens that chat. The URI
                // is then also passed to Router in every case.
                String agentId = uri.getQueryParameter("agent_id");
                if (!TextUtils.isEmpty(agentId)) {
                    IMHandler.goToChat(agentId, null);
                }
                Router.create(uri.toString()).navigate(context);
                return;
            // The plain "web" host is separate from HOST_WEB. Its /compaign path opens
            // htmlurlstring with an empty title and does nothing when the parameter is missing;
            // other paths fall through to Router.
            case "web":// for web html page
                switch (uri.getPath()) {
                    case "/compaign":
                        String htmlUrl = uri.getQueryParameter("htmlurlstring");
                        if (!TextUtils.isEmpty(htmlUrl)) {
                            BusUtil.gotoWebViewActivity(context, htmlUrl, "");
                        }
                        return;
                    default:
                        break;
                }
                break;
            // The toast host ignores the path. A missing or empty message shows nothing, and the
            // URI is not routed any further.
            case ACTION_URL.HOST_TOAST:
                String toast = uri.getQueryParameter("message");
                if (!TextUtils.isEmpty(toast)) {
                    ToastUtil.toast(context, toast);
                }
                return;
            case ACTION_URL.HOST_WEB:
                switch (uri.getPath()) {
                    case ACTION_URL.PATH_WEB_CLOSE:
                        doActionCloseTheCurrentPage(context);
                        return;
                    case ACTION_URL.PATH_WEB_COMPAIGN:
                        doActionGoToWebView(context, uri, fromTouTiao);
                        return;
                    case ACTION_URL.PATH_WEB_SHARED_2_PLATFORM:
                        doActionShareToPlatform(context, uri);
                        return;
                    case ACTION_URL.PATH_WEB_SHARED_2_AGENT:
                        doActionShareToAgent(uri);
                        return;
                    default:
                        break;
                }
                Router.create(uri.toString()).navigate(context);
                return;
            case ACTION_URL.HOST_TEL:
                switch (uri.getPath()) {
                    case ACTION_URL.PATH_TEL_MESSAGE:
                        doActionGoToSendMessage(context, uri);
                        return;
                    case ACTION_URL.PATH_TEL_TEL:
                        doActionGoToCall(context, uri);
                        return;
                    default:
                        break;
                }
                Router.create(uri.toString()).navigate(context);
                return;
            default:
                break;
        }

        Router.create(uri.toString()).navigate(context);
    }

    /**
     * Reads tel from the query, which is null when absent, and hands it to IntentUtil with an
     * empty message body.
     */
    private static void doActionGoToSendMessage(Context context, Uri uri) {
        String tel = uri.getQueryParameter("tel");
        IntentUtil.goToSmsWithPermission(context, tel, "");
    }

    private static void doActionGoToCall(Context context, Uri uri) {
        String tel = uri.getQueryParameter("tel");
        IntentUtil.goToCall(context, tel);
    }

    /**
     * A missing or empty string parameter is ignored, so no clip is set and no toast appears.
     */
    private static void doActionCopyString(Context context, Uri uri) {
        String string = uri.getQueryParameter("string");
        if (!TextUtils.isEmpty(string)) {
            copyString(context, string);
        }
    }

    /**
     * Public so other code can copy text directly. It replaces the primary clip under the label
     * "text" and always shows the confirmation toast.
     */
    public static void copyString(Context context, String string) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", string));
        ToastUtil.toast(context, "已复制到剪贴板");
    }

    /**
     * Unlike the "web" host branch, htmlurlstring and title are passed on without an emptiness
     * check.
     */
    private static void doActionGoToWebView(Context context, Uri uri, boolean fromTouTiao) {
        String htmlUrl = uri.getQueryParameter("htmlurlstring");
        String title = uri.getQueryParameter("title");
        BusUtil.gotoWebViewActivity(context, htmlUrl, title);
    }

    /**
     * image_data takes precedence: when both parameters are set, the base64 payload is saved and
     * image_url is ignored. When neither is set, nothing is saved and no toast appears. Unlike the
     * SAVE_IMAGE_URL branch, no progress bar is shown.
     */
    private static void doActionSavePicture(Context context, Uri uri) {
        String imglink = uri.getQueryParameter("image_data");
        String picUrl = uri.getQueryParameter("image_url");
        PhotoUtils.SaveListener listener = new PhotoUtils.SaveListener() {
            @Override
            public void onSuccess(File file) {
                ToastUtil.toast(context, "图片已保存到" + file.getAbsolutePath());
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }

            @Override
            public void onFailed() {
                ToastUtil.toast(context, "图片保存失败");
            }
        };
        if (!TextUtils.isEmpty(imglink)) {
            PhotoUtils.saveImageFromBase64(context, imglink, listener);
        } else if (!TextUtils.isEmpty(picUrl)) {// 对互联网图片做保存处理
            PhotoUtils.saveImageFromUrl(context, picUrl, listener);
        }
    }

    /**
     * Reads the id parameter, not agent_id as the im fallback does; an empty or missing id does
     * nothing.
     */
    private static void doActionGoToChat(Context context, Uri uri) {
        String agentId = uri.getQueryParameter("id");
        if (!TextUtils.isEmpty(agentId)) {
            IMHandler.goToChat(agentId, null);
        }
    }

    private static void doActionGoToChatWithMsg(Uri uri) {
        String ucid = uri.getQueryParameter("ucid");
        String msg = uri.getQueryParameter("message");
        if (!TextUtils.isEmpty(ucid)) {
            IMHandler.goToChatWithText(ucid, msg);
        }
    }

    /**
     * Finishes only when the context is an Activity; with any other context this does nothing.
     */
    private static void doActionCloseTheCurrentPage(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }


    /**
     * Query values go into the share bean without checks. The SMS bean takes the web URL stored on
     * the third-app bean, so the SMS share carries the same link as the other platforms.
     */
    private static void doActionShareToPlatform(Context mContext, Uri uri) {
        String articleTitle = uri.getQueryParameter("articleTitle");
        String requestUrl = uri.getQueryParameter("requestUrl");
        String headImageUrl = uri.getQueryParameter("headImageUrl");
        String articleDiscription = uri.getQueryParameter("articleDiscription");

        ShareDialog.ShareToThirdAppBean threeAppBean = new ShareDialog.ShareToThirdAppBean(articleTitle, articleDiscription,
                requestUrl, headImageUrl);
        ShareDialog.ShareToSmsBean smsBean = new ShareDialog.ShareToSmsBean(threeAppBean.mWebUrl);
        new ShareDialog.Builder()
                .setContext(mContext)
                .setShareBean(threeAppBean)
                .setSmsBean(smsBean)
                .setSupportShareLink(true).build().show();
    }

    /**
     * Packs the article fields into a card, serializes it with JsonTools and passes the JSON to
     * the chat-user chooser together with the constant 99.
     */
    private static void doActionShareToAgent(Uri uri) {
        IMHandler.UrlCardBean bean = new IMHandler.UrlCardBean();
        bean.title = uri.getQueryParameter("articleTitle");
        bean.content = uri.getQueryParameter("articleDiscription");
        bean.coverUrl = uri.getQueryParameter("headImageUrl");
        bean.url = uri.getQueryParameter("requestUrl");
        IMHandler.goToChooseChatUserActivity(99, JsonTools.toJson(bean));
    }

    /**
     * Sends share_model to agent_id directly, without a chooser. The jump flag is true only when
     * jump_conversation is present and parses to 1, so an absent value gives false and "1" gives
     * true.
     */
    private static void doActionShareToLink(Uri uri) {
        String shareModel = uri.getQueryParameter("share_model");
        String agentId = uri.getQueryParameter("agent_id");
        String jumpConversation = uri.getQueryParameter("jump_conversation");

        IMHandler.sendMsgDirectly(agentId, shareModel, jumpConversation != null && Integer.valueOf(jumpConversation) == 1);
    }

    /**
     * The default onResponse throws a RuntimeException, so any callback instance must override it
     * before it is invoked.
     */
    public static class UriActionCallback {
        public void onResponse(Result result, int requestcode) {
            throw new RuntimeException("please override method");

        }
    }
}
