/*
 * Builds a bottom-anchored share sheet with two horizontal rows: one for third-party share targets
 * and one for tool actions. When the user taps an item, it runs that item's action. A Builder
 * collects the share data, the SMS data, a channel bit mask and the listeners. The private
 * constructor turns the mask into ItemInfo lists, and onCreate hands each list to a
 * ShareItemAdapter. A tap flows from the adapter to mItemClickListener, which switches on the
 * item's type to one doShare method, reports the type to the optional OnShareItemClickListener and
 * dismisses the dialog.
 */
package com.torneza.newlink.libcore.ui.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.com.homelink.newlink.libbase.base.BaseDialog;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.bus.IMHandler;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.view.MyProgressBar;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseDialog {
    private static final String TAG = ShareDialog.class.getSimpleName();
    private View mContentView;
    private Context mContext;
    private OnShareLinkListener mShareLinkListener;
    private List<ItemInfo> mShareInfoList;
    private List<ItemInfo> mToolsInfoList;
    /**
     * Must be true, together with the CHANNEL_LINK bit, for the link item to appear. It also
     * decides whether doShareLink defers to mShareLinkListener.
     */
    private boolean mSupportShareLink;
    private OnShareItemClickListener mShareItemClickListener;
    /**
     * 分享的数据源
     */
    private ShareToThirdAppBean mShareBean;
    private ShareToSmsBean mSmsBean;

    /**
     * Values for KEY_TYPE in the Weibo bundle: a card with title, description, URL and thumbnail,
     * or a single picture path.
     */
    private static final int TYPE_CARD = 0;
    private static final int TYPE_BITMAP = 1;
    private static final String KEY_TYPE = "type";
    //Card使用的参数
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_THUMB_DATA = "thumb_data";
    //bitmap使用的参数
    private static final String KEY_BITMAP_PATH = "bitmap_path";
    /**
     * Bit flags combined into the mask given to Builder.setShareChannel. Each flag enables one
     * item, and hasChannel tests them.
     */
    public static final int CHANNEL_WX = 0x00000001;//分享到微信
    public static final int CHANNEL_WX_FRIEND = 0x00000001 << 1;//分享到朋友圈
    public static final int CHANNEL_QQ = 0x00000001 << 2;//分享到QQ
    public static final int CHANNEL_QZONE = 0x00000001 << 3;//分享到空间
    /**
     * Combines three flags, so hasChannel with this value is true only when all three are set.
     */
    public static final int CHANNEL_TENCENT = (CHANNEL_WX | CHANNEL_WX_FRIEND | CHANNEL_QQ);//分享到腾讯
    public static final int CHANNEL_WEIBO = 0x00000001 << 4;//分享到微博
    public static final int CHANNEL_LINK = 0x00000001 << 5;//分享到客户链接
    public static final int CHANNEL_COPY_LINK = 0x00000001 << 6;//复制链接
    public static final int CHANNEL_SMS = 0x00000001 << 7;//分享到短信
    public static final int CHANNEL_BROWSER = 0x00000001 << 8;//在浏览器打开
    /**
     * 0x1FF sets bits 0 through 8, which covers every single flag above.
     */
    public static final int CHANNEL_ALL = 0x000001FF;//所有的渠道
    /**
     * A zero from the Builder is replaced by CHANNEL_ALL in the constructor, so an unset mask
     * shows every item.
     */
    private int mShareChannel;//显示通道组合


    public ShareDialog setShareChannel(int shareChannel) {
        //设置显示，用builder
        return this;
    }

    /**
     * Copies the Builder fields and fixes both item lists once, so which items show is decided at
     * build time. The Builder must supply a Context, used by super and by the inflater, and a
     * share bean, because mShareBean.mShareImgUrl is read below without a null check.
     */
    private ShareDialog(Builder builder) {
        super(builder.mContext);
        this.mShareBean = builder.mShareBean;
        this.mSmsBean = builder.mSmsBean;
        this.mContext = builder.mContext;
        this.mContentView = builder.mContentView;
        this.mShareChannel = builder.mShareChannel;
        this.mSupportShareLink = builder.mSupportShareLink;
        this.mShareLinkListener = builder.mShareLinkListener;
        this.mShareItemClickListener = builder.mShareItemListener;

        // Full-width sheet anchored to the bottom of the screen.
        setIsWidthWrap(false);
        setGravity(Gravity.BOTTOM);
        // A caller-supplied view must contain share_item_list and tool_item_list, because onCreate
        // looks both up by id.
        if (mContentView == null) {
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.share_dialog_layout, null);
        }
        if (mShareChannel == 0) {
            mShareChannel = CHANNEL_ALL;
        }

        // List order is display order. The first ItemInfo argument is the type that
        // mItemClickListener switches on.
        mShareInfoList = new ArrayList<>();
        if (hasChannel(CHANNEL_WX)) {
            mShareInfoList.add(new ItemInfo(0, R.string.wechat, R.drawable.share_icon_weixin));
        }
        if (hasChannel(CHANNEL_WX_FRIEND)) {
            mShareInfoList.add(new ItemInfo(1, R.string.wechat_circle, R.drawable.share_icon_friend));
        }
        if (hasChannel(CHANNEL_QQ)) {
            mShareInfoList.add(new ItemInfo(2, R.string.qq, R.drawable.share_icon_qq));
        }
        if (hasChannel(CHANNEL_QZONE)) {
            mShareInfoList.add(new ItemInfo(3, R.string.qzone, R.drawable.share_icon_qzone));
        }
        if (hasChannel(CHANNEL_WEIBO)) {
            mShareInfoList.add(new ItemInfo(4, R.string.weibo, R.drawable.share_icon_weibo));
        }

        mToolsInfoList = new ArrayList<>();

        // Example: mask CHANNEL_ALL with setSupportShareLink(false) still leaves this item out.
        if (mSupportShareLink && hasChannel(CHANNEL_LINK)) {
            mToolsInfoList.add(new ItemInfo(5, R.string.im, R.drawable.share_icon_link));
        }
        // An image-only share (mShareImgUrl set) has no web link, so copy, SMS and browser are
        // left out. Copy (type 7) is added before SMS (type 6), so the types in a list need not be
        // ascending.
        if (mShareBean.mShareImgUrl == null) {
            if (hasChannel(CHANNEL_COPY_LINK)) {
                mToolsInfoList.add(new ItemInfo(7, R.string.copy_link, R.drawable.share_icon_copy_link));
            }
            if (hasChannel(CHANNEL_SMS)) {
                mToolsInfoList.add(new ItemInfo(6, R.string.sms, R.drawable.share_icon_sms));
            }
            if (hasChannel(CHANNEL_BROWSER)) {
                mToolsInfoList.add(new ItemInfo(8, R.string.open_in_browser, R.drawable.share_icon_browser));
            }
        }

    }

    /**
     * Requires every bit of channel. Example: mask CHANNEL_WX | CHANNEL_QQ = 5;
     * hasChannel(CHANNEL_WX_FRIEND) gives 5 & 2 = 0, so false; hasChannel(CHANNEL_TENCENT) gives 5
     * & 7 = 5, not 7, so false.
     */
    private boolean hasChannel(int channel) {
        return (mShareChannel & channel) == channel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContentView);

        // The share row always gets an adapter, even with an empty list. The tool row is left
        // without one when no tool passed the constructor's checks.
        RecyclerView shareItemList = (RecyclerView) findViewById(R.id.share_item_list);
        shareItemList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        shareItemList.setAdapter(new ShareItemAdapter(getContext(), mShareBean, mShareInfoList, mItemClickListener));

        RecyclerView toolItemList = (RecyclerView) findViewById(R.id.tool_item_list);
        if (mToolsInfoList != null && mToolsInfoList.size() > 0) {
            toolItemList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            toolItemList.setAdapter(new ShareItemAdapter(getContext(), mShareBean, mToolsInfoList, mItemClickListener));
        }
    }

    /**
     * Does nothing when isActivityFinish reports a finishing Activity context.
     */
    @Override
    public void show() {
        if (!isActivityFinish()) {
            super.show();
        }
    }


    /**
     * Uses the same guard as show. Dismiss calls made while the Activity is finishing are
     * therefore ignored, including the one that follows every item tap.
     */
    @Override
    public void dismiss() {
        if (!isActivityFinish()) {
            super.dismiss();
        }
    }

    /**
     * Only an Activity context can report finishing; any other Context type yields false.
     */
    private boolean isActivityFinish() {
        final Context context = mContext;
        if (context instanceof Activity) {
            final boolean activityFinishing = ((Activity) context).isFinishing();
            if (activityFinishing) {
                return true;
            }
        }
        return false;
    }

    /**
     * 分享完成
     *
     * @param shareEvent
     */
    public void onShareComplete(ShareEvent shareEvent) {
    }

    /**
     * Picks the first available content. An image URL sends a picture; otherwise a Bitmap, or
     * failing that mImageUrl, becomes the webpage thumbnail. The last argument is false here and
     * true in doShareFriendCircle, and the mini-program key and path are passed only here.
     */
    private void doShareWeiXin() {
        if (mShareBean == null) {
            ToastUtil.toast(LibConfig.getContext(), R.string.share_lack_data);
        } else if (mShareBean.mShareImgUrl != null) {
            WeiXinShareUtil.shareImgToWechat(mContext, mShareBean.mShareImgUrl, false);
        } else if (mShareBean.mBitmap != null) {
            WeiXinShareUtil.shareWebpageToWechat(mContext, mShareBean.mWebUrl, mShareBean.mTitle, mShareBean.mDesc
                    , mShareBean.mBitmap, mShareBean.miniProgramKey, mShareBean.miniProgramPath, false);
        } else {
            WeiXinShareUtil.shareWebpageToWechat(mContext, mShareBean.mWebUrl, mShareBean.mTitle, mShareBean.mDesc
                    , mShareBean.mImageUrl, mShareBean.miniProgramKey, mShareBean.miniProgramPath, false);
        }
    }

    /**
     * A registered listener replaces the built-in behaviour only when mSupportShareLink is true.
     * Otherwise the bean is packed into an IM URL card, serialized to JSON and passed to the
     * chat-user picker. The share is then reported complete at once with type 5 and success true,
     * before any user is chosen.
     */
    protected void doShareLink() {
        if (mShareLinkListener != null && mSupportShareLink) {
            mShareLinkListener.shareToLink();
        } else if (mShareBean == null) {
            ToastUtil.toast(LibConfig.getContext(), R.string.share_lack_data);
        } else {
            IMHandler.UrlCardBean urlCardBean = new IMHandler.UrlCardBean();
            urlCardBean.title = mShareBean.mTitle;
            urlCardBean.content = mShareBean.mDesc;
            urlCardBean.coverUrl = mShareBean.mImageUrl;
            urlCardBean.url = mShareBean.mWebUrl;
            IMHandler.goToChooseChatUserActivity(99, com.com.homelink.newlink.libbase.util.DataParseUtil.toJson(urlCardBean));
            onShareComplete(new ShareEvent(5, true));

        }
    }

    private void doShareFriendCircle() {
        if (mShareBean == null) {
            ToastUtil.toast(LibConfig.getContext(), R.string.share_lack_data);
        } else if (mShareBean.mShareImgUrl != null) {
            WeiXinShareUtil.shareImgToWechat(mContext, mShareBean.mShareImgUrl, true);
        } else if (mShareBean.mBitmap != null) {
            WeiXinShareUtil.shareWebpageToWechat(mContext, mShareBean.mWebUrl, mShareBean.mTitle, mShareBean.mDesc
                    , mShareBean.mBitmap, true);
        } else {
            WeiXinShareUtil.shareWebpageToWechat(mContext, mShareBean.mWebUrl, mShareBean.mTitle, mShareBean.mDesc
                    , mShareBean.mImageUrl, true);
        }
    }

    /**
     * Image shares use the single-path form; otherwise title, description, web URL and image URL
     * are sent. An in-memory Bitmap in the bean is not used by this channel.
     */
    private void doShareQzone() {
        if (mShareBean == null) {
            ToastUtil.toast(LibConfig.getContext(), R.string.share_lack_data);
        } else if (mShareBean.mShareImgUrl != null) {
            ShareQQHandlerActivity.shareToQzone(mContext, mShareBean.mShareImgUrl);
        } else {
            ShareQQHandlerActivity.shareToQzone(mContext, mShareBean.mTitle, mShareBean.mDesc, mShareBean.mWebUrl, mShareBean.mImageUrl);
        }
    }

    /**
     * Same selection as doShareQzone; mBitmap is likewise ignored for QQ.
     */
    private void doShareQQ() {
        if (mShareBean == null) {
            ToastUtil.toast(LibConfig.getContext(), R.string.share_lack_data);
        } else if (mShareBean.mShareImgUrl != null) {
            ShareQQHandlerActivity.shareToQQ(mContext, mShareBean.mShareImgUrl);
        } else {
            ShareQQHandlerActivity.shareToQQ(mContext, mShareBean.mTitle, mShareBean.mDesc, mShareBean.mWebUrl, mShareBean.mImageUrl);
        }
    }

    /**
     * Reads only mSmsBean, not the share bean; without it the lack-of-data toast shows.
     */
    protected void doShareSms() {
        if (mSmsBean == null) {
            ToastUtil.toast(LibConfig.getContext(), R.string.share_lack_data);
        } else {
            try {
                Intent intent;
                // With no phone, opens messaging with no recipient via the mms-sms type. With a
                // phone, the number is trimmed, e.g. " 12345 " becomes "smsto:12345", so the
                // compose screen is pre-addressed.
                if (TextUtils.isEmpty(mSmsBean.mPhone)) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setType("vnd.android-dir/mms-sms");
                } else {
                    String smsto = StringUtil.trim(mSmsBean.mPhone);
                    Uri smsToUri = Uri.parse("smsto:" + smsto);
                    intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                }
                intent.putExtra("sms_body", StringUtil.trim(mSmsBean.mSmsString));
                // NEW_TASK lets startActivity succeed when getContext() is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                onShareComplete(new ShareEvent(6, true));
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastUtil.toast(LibConfig.getContext(), R.string.no_sms_service);
                onShareComplete(new ShareEvent(6, false));
            }
        }
    }

    /**
     * Puts the web URL on the clipboard as plain text. With no bean or an empty URL it returns
     * silently, with no toast and no completion event.
     */
    private void doCopyLink() {
        if (mShareBean != null && !TextUtils.isEmpty(mShareBean.mWebUrl)) {
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip;
            myClip = ClipData.newPlainText("text", mShareBean.mWebUrl);
            myClipboard.setPrimaryClip(myClip);
            ToastUtil.toast(getContext(), R.string.save_to_clipbroad_success);
            onShareComplete(new ShareEvent(7, true));
        }
    }

    /**
     * An empty URL gives the lack-of-data toast, and a URL not matching Patterns.WEB_URL gives the
     * URL-error toast. Only a launched browser intent reports type 8.
     */
    private void doShareBrowser() {
        if (mShareBean == null || TextUtils.isEmpty(mShareBean.mWebUrl)) {
            ToastUtil.toast(LibConfig.getContext(), R.string.share_lack_data);
        } else {
            if (isValidUrl(mShareBean.mWebUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mShareBean.mWebUrl));
                mContext.startActivity(intent);
                onShareComplete(new ShareEvent(8, true));
            } else {
                ToastUtil.toast(LibConfig.getContext(), R.string.share_url_error);
            }
        }
    }

    /**
     * Priority order: a picture path first, then an in-memory Bitmap, then an image URL that must
     * be loaded first, and last a card with no thumbnail. Bitmaps are turned into thumbnail bytes
     * by BitmapUtil.compressBitmapToBytes.
     */
    private void doShareWeibo() {
        if (mShareBean == null) {
            ToastUtil.toast(LibConfig.getContext(), R.string.share_lack_data);
        } else if (mShareBean.mShareImgUrl != null) {
            sharePictureToWeibo(mContext, mShareBean.mShareImgUrl);
        } else if (mShareBean.mBitmap != null) {
            shareToWeibo(mContext, mShareBean.mTitle, mShareBean.mDesc, mShareBean.mWebUrl,
                    BitmapUtil.compressBitmapToBytes(mShareBean.mBitmap, 150, 20));
        } else if (!TextUtils.isEmpty(mShareBean.mImageUrl)) {
            // A progress bar covers the asynchronous image load, and each Target callback
            // dismisses it.
            final MyProgressBar progressBar = new MyProgressBar(mContext);
            progressBar.show();
            CydetecImageLoader.getInstance(mContext).load(mShareBean.mImageUrl)
                    .into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            shareToWeibo(mContext, mShareBean.mTitle, mShareBean.mDesc, mShareBean.mWebUrl, BitmapUtil.compressBitmapToBytes(bitmap, 150, 20));
                            progressBar.dismiss();
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            // A failed download still shares the card, just with a null thumbnail.
                            shareToWeibo(mContext, mShareBean.mTitle, mShareBean.mDesc, mShareBean.mWebUrl, null);
                            progressBar.dismiss();
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            progressBar.dismiss();
                        }
                    });
        } else {
            shareToWeibo(mContext, mShareBean.mTitle, mShareBean.mDesc, mShareBean.mWebUrl, null);
        }
    }

    /**
     * Weibo sharing is done by whatever screen the router resolves for this route. The Bundle
     * built by the two callers below carries the content, keyed by the KEY_ constants.
     */
    private void askWeiboShareActivity(Context context, Bundle bundle) {
        //启动微博分享活动
        Router.create("lianjiaatom://share/weibo")
                .with(bundle)
                .navigate(context);
    }

    /**
     * Picture mode: only the path and TYPE_BITMAP are sent.
     */
    private void sharePictureToWeibo(Context context, String bitmapPath) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BITMAP_PATH, bitmapPath);
        bundle.putInt(KEY_TYPE, TYPE_BITMAP);
        askWeiboShareActivity(context, bundle);
    }

    /**
     * Card mode: thumbData may be null when no image could be produced, and is then stored as a
     * null byte array.
     */
    private void shareToWeibo(Context context, String title, String description, String url, byte[] thumbData) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_DESCRIPTION, description);
        bundle.putString(KEY_URL, url);
        bundle.putByteArray(KEY_THUMB_DATA, thumbData);
        bundle.putInt(KEY_TYPE, TYPE_CARD);
        askWeiboShareActivity(context, bundle);
    }

    /**
     * Empty or null strings fail before the pattern is tried.
     */
    private boolean isValidUrl(String url) {
        if (!TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches()) {
            return true;
        }

        return false;
    }


    /**
     * No setter is enforced, but build needs a Context and a share bean, as the constructor
     * requires. A zero channel mask means all channels. Each build call creates a new dialog that
     * holds the same bean and listener references.
     */
    public static final class Builder {
        private ShareToThirdAppBean mShareBean;
        private ShareToSmsBean mSmsBean;
        private Context mContext;
        private View mContentView;
        private OnShareLinkListener mShareLinkListener;
        private OnShareItemClickListener mShareItemListener;
        /**
         * Stays 0 unless set, and the dialog turns 0 into CHANNEL_ALL.
         */
        private int mShareChannel;
        private boolean mSupportShareLink;

        public Builder() {
        }

        public Builder setShareBean(ShareToThirdAppBean val) {
            mShareBean = val;
            return this;
        }

        public Builder setSmsBean(ShareToSmsBean val) {
            mSmsBean = val;
            return this;
        }

        public Builder setContext(Context val) {
            mContext = val;
            return this;
        }

        public Builder setContentView(View val) {
            mContentView = val;
            return this;
        }

        public Builder setShareChannel(int val) {
            mShareChannel = val;
            return this;
        }


        public Builder setSupportShareLink(boolean val) {
            mSupportShareLink = val;
            return this;
        }

        public ShareDialog build() {
            return new ShareDialog(this);
        }

        public Builder setShareLinkListener(OnShareLinkListener val) {
            mShareLinkListener = val;
            return this;
        }

        public Builder setShareItemClickListener(OnShareItemClickListener val) {
            mShareItemListener = val;
            return this;
        }
    }

    /**
     * Receives the tapped item's type, 0 to 8, which is not a CHANNEL_ bit flag. For example,
     * tapping WeChat Moments delivers 1, although CHANNEL_WX_FRIEND is 2. It runs after the share
     * action and before dismiss.
     */
    public interface OnShareItemClickListener {
        /**
         * @param shareChannel
         */
        void itemClick(int shareChannel);
    }

    /**
     * The filled fields decide the share mode. A non-null mShareImgUrl makes every channel share a
     * picture and hides copy, SMS and browser. Otherwise title, description and web URL build a
     * card whose image comes from mBitmap or mImageUrl.
     */
    public static class ShareToThirdAppBean {

        public String mTitle;
        public String mDesc;
        public String mImageUrl;
        /**
         * Package-private and set only by the Bitmap constructors; read only by the WeChat,
         * Moments and Weibo actions.
         */
        Bitmap mBitmap;
        public String channel;
        public String mShareImgUrl;
        public String mWebUrl;
        public String miniProgramKey;
        public String miniProgramPath;

        public ShareToThirdAppBean() {
        }

        /** A mini-program share (its id and page path). */
        public ShareToThirdAppBean(String miniProgramKey, String miniProgramPath) {
            this.miniProgramKey = miniProgramKey;
            this.miniProgramPath = miniProgramPath;
        }

        /**
         * Picture-only mode; every other field stays null.
         */
        public ShareToThirdAppBean(String shareImgUrl) {
            this.mShareImgUrl = shareImgUrl;
        }

        /**
         * Delegates with a null mini-program key and path.
         */
        public ShareToThirdAppBean(String mTitle, String mDesc, String mWebUrl, String mImageUrl) {
            this(mTitle, mDesc, mWebUrl, mImageUrl, null, null);
        }

        public ShareToThirdAppBean(String mTitle, String mDesc, String mWebUrl, Bitmap image) {
            this(mTitle, mDesc, mWebUrl, image, null, null);
        }

        public ShareToThirdAppBean(String mTitle, String mDesc, String mWebUrl, Bitmap image, String key, String path) {
            this.mTitle = mTitle;
            this.mDesc = mDesc;
            this.mBitmap = image;
            this.mWebUrl = mWebUrl;
            miniProgramKey = key;
            miniProgramPath = path;
        }

        public ShareToThirdAppBean(String mTitle, String mDesc, String mWebUrl, String mImageUrl, String key, String path) {
            this.mTitle = mTitle;
            this.mDesc = mDesc;
            this.mImageUrl = mImageUrl;
            this.mWebUrl = mWebUrl;
            miniProgramKey = key;
            miniProgramPath = path;
        }
    }

    /**
     * Holds the text for the SMS item plus an optional recipient. An empty or null phone opens
     * messaging without an address.
     */
    public static class ShareToSmsBean {
        public String mSmsString;
        public String mPhone;

        public ShareToSmsBean() {
        }

        public ShareToSmsBean(String smsString) {
            this.mSmsString = smsString;
        }

        public ShareToSmsBean(String smsString, String phone) {
            this.mSmsString = smsString;
            this.mPhone = phone;
        }
    }

    /**
     * Called from doShareLink instead of the IM card flow when the dialog supports link sharing.
     */
    public interface OnShareLinkListener {
        void shareToLink();
    }

    //回调接口
    public interface OnLinkShareClickListener {
        void onLinkShare();
    }

    /**
     * 分享项目的实体信息
     */
    private class ItemInfo {
        /**
         * Dispatch key 0 to 8 for mItemClickListener and the value reported to
         * OnShareItemClickListener. The two resource ids are the label and the icon.
         */
        int mShareType;
        int mStringRes;
        int mDrawableRes;

        ItemInfo(int shareType, int stringRes, int drawableRes) {
            mShareType = shareType;
            mStringRes = stringRes;
            mDrawableRes = drawableRes;
        }
    }

    /**
     * 处理each item的adapter
     */
    static class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.ShareViewHolder> {

        private final Context mContext;
        private final ShareToThirdAppBean mShareBean;
        private final List<ItemInfo> mInfoList;
        private final OnItemClickListener mListener;

        /**
         * Keeps the list it is given and reports taps through listener; both adapters created by
         * this dialog receive mItemClickListener.
         */
        ShareItemAdapter(Context context, ShareToThirdAppBean shareBean, List<ItemInfo> list, OnItemClickListener listener) {
            mContext = context;
            mShareBean = shareBean;
            mInfoList = list;
            mListener = listener;
        }

        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(mContext).inflate(R.layout.share_item_layout, parent, false);
            return new ShareViewHolder(root);
        }

        @Override
        public void onBindViewHolder(final ShareViewHolder holder, int position) {
            // Analytics hook called on each bind, before the item is filled in.
            AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
            final ItemInfo item = mInfoList.get(position);
            holder.mTextView.setText(item.mStringRes);
            holder.mImageView.setImageResource(item.mDrawableRes);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A return value of 1 from the analytics bridge consumes the click, so no
                    // share runs.
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                        return;
                    }
                    // Reads the position at click time instead of capturing the bound position, so
                    // the item looked up matches the holder's current place.
                    int position = holder.getAdapterPosition();
                    mListener.onItemClick(v, position, mInfoList.get(position));
                }
            });

        }

        class ShareViewHolder extends RecyclerView.ViewHolder {
            TextView mTextView;
            ImageView mImageView;

            ShareViewHolder(View itemView) {
                super(itemView);
                // The ids textview and image come from share_item_layout, inflated in
                // onCreateViewHolder.
                mTextView = (TextView) itemView.findViewById(R.id.textview);
                mImageView = (ImageView) itemView.findViewById(R.id.image);
            }
        }

        @Override
        public int getItemCount() {
            return mInfoList.size();
        }
    }

    /**
     * Links the adapter to the dialog; info carries the type that selects the action.
     */
    public interface OnItemClickListener {
        /**
         * item click listener
         *
         * @param view     item view
         * @param position item position
         */
        void onItemClick(View view, int position, ItemInfo info);
    }

    /**
     * A field initializer, so it exists before the constructor body and onCreate pass it to the
     * adapters. Each tap runs one action, then notifies the external listener, then dismisses,
     * even when the action only showed a missing-data toast.
     */
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, ItemInfo info) {
            // Stays -1 only for a type outside 0 to 8, which the constructor never creates.
            int channel = -1;
            switch (info.mShareType) {
                case 0:
                    channel = 0;
                    doShareWeiXin();
                    break;
                case 1:
                    channel = 1;
                    doShareFriendCircle();
                    break;
                case 2:
                    channel = 2;
                    doShareQQ();
                    break;
                case 3:
                    channel = 3;
                    doShareQzone();
                    break;
                case 4:
                    channel = 4;
                    doShareWeibo();
                    break;
                case 5:
                    channel = 5;
                    doShareLink();
                    break;
                case 6:
                    channel = 6;
                    doShareSms();
                    break;
                case 7:
                    channel = 7;
                    doCopyLink();
                    break;
                case 8:
                    channel = 8;
                    doShareBrowser();
                    break;
                default:
                    break;
            }
            // The listener is told the type even when the action failed or did nothing.
            if (mShareItemClickListener != null) {
                mShareItemClickListener.itemClick(channel);
            }
            dismiss();
        }
    };
}
