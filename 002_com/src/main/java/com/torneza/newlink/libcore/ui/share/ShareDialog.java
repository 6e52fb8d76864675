/*
 * Shows a bottom-anchored dialog with two horizontal rows of share targets, then carries out the
 * share the user picks. A Builder collects the share data, an optional custom content view, a
 * channel bit mask and listeners. The constructor turns that mask into two ItemInfo lists, and
 * onCreate binds each list to a RecyclerView through ShareItemAdapter. A click on any item reaches
 * mItemClickListener, which runs one do* method chosen by the item's share type, reports that type
 * to the optional OnShareItemClickListener and dismisses the dialog. SMS reads ShareToSmsBean, the
 * other targets read ShareToThirdAppBean, and four targets end in onShareComplete.
 */
package com.torneza.newlink.libcore.ui.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.torneza.newlink.libbase.base.BaseDialog;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.bus.IMHandler;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.view.MyProgressBar;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.imageloader2.imagei.ImageDownLoadCallBack;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.imageloader2.utils.DownLoadImageService;
import com.cydetec.router2.Router;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseDialog {

    private static final String TAG = ShareDialog.class.getSimpleName();
    /**
     * Values stored under KEY_TYPE in the routed bundle, telling whether it carries card fields
     * (title, description, url, thumbnail bytes) or only KEY_BITMAP_PATH.
     */
    private static final int TYPE_CARD = 0;
    private static final int TYPE_BITMAP = 1;
    /**
     * Bundle keys written by sharePictureToWeibo and shareToWeibo before the bundle is handed to
     * the router.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_THUMB_DATA = "thumb_data";
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_BITMAP_PATH = "bitmap_path";

    /**
     * Single-bit flags combined with | into the mask that hasChannel tests. For example,
     * CHANNEL_WX | CHANNEL_QQ is 0x05.
     */
    public static final int CHANNEL_WX = 0x01;
    public static final int CHANNEL_WX_FRIEND = 0x02;
    /**
     * 0x07 is the WX, WX_FRIEND and QQ bits together, so hasChannel would accept it only when all
     * three bits are set.
     */
    public static final int CHANNEL_TENCENT = 0x07;
    public static final int CHANNEL_QQ = 0x04;
    public static final int CHANNEL_QZONE = 0x08;
    public static final int CHANNEL_WEIBO = 0x10;
    public static final int CHANNEL_LINK = 0x20;
    public static final int CHANNEL_COPY_LINK = 0x40;
    public static final int CHANNEL_SMS = 0x80;
    public static final int CHANNEL_BROWSER = 0x100;
    /**
     * Used by the constructor when the builder's mask is 0. Its bits include those of
     * CHANNEL_TENCENT, so every defined flag passes hasChannel.
     */
    public static final int CHANNEL_ALL = CHANNEL_WX | CHANNEL_WX_FRIEND | CHANNEL_QQ | CHANNEL_QZONE
            | CHANNEL_BROWSER | CHANNEL_COPY_LINK | CHANNEL_SMS | CHANNEL_WEIBO | CHANNEL_LINK;

    private View mContentView;
    /**
     * Items for the top row (share_item_list), built from the first five channel flags.
     */
    private List<ItemInfo> mShareInfoList;
    /**
     * Items for the second row (tool_item_list). It can end up empty, and then onCreate leaves
     * that RecyclerView without an adapter.
     */
    private List<ItemInfo> mToolsInfoList;
    private ShareToThirdAppBean mShareBean;
    private ShareToSmsBean mSmsBean;
    private Context mContext;
    /**
     * Bit mask of visible channels. Once the constructor finishes it is never 0.
     */
    private int mShareChannel;
    //是否显示间聊
    private boolean mSupportShareLink;

    //分享监听扩展
    private OnShareLinkListener mShareLinkListener;

    private OnShareItemClickListener mShareItemClickListener;

    /**
     * Shared by both adapters. It switches on ItemInfo.mShareType rather than the row position, so
     * the same type number means the same action in either row.
     */
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, ItemInfo info) {
            // Stays -1 only for a share type outside 0..8. Otherwise it equals the type, and that
            // value is what OnShareItemClickListener receives.
            int itemIndex = -1;
            switch (info.mShareType) {
                case 0:
                    itemIndex = 0;
                    doShareWeiXin();
                    break;

                case 1:
                    itemIndex = 1;
                    doShareFriendCircle();
                    break;

                case 2:
                    itemIndex = 2;
                    doShareQQ();
                    break;
                case 3:
                    itemIndex = 3;
                    doShareQzone();
                    break;
                case 4:
                    itemIndex = 4;
                    doShareWeibo();
                    break;
                case 5:
                    itemIndex = 5;
                    doShareLink();
                    break;
                case 6:
                    itemIndex = 6;
                    doShareSms();
                    break;
                case 7:
                    itemIndex = 7;
                    doCopyLink();
                    break;
                case 8:
                    itemIndex = 8;
                    doShareBrowser();
                    break;
                default:
                    break;
            }
            // The external listener is told after the share action has been started but before the
            // dialog closes.
            if (mShareItemClickListener != null) {
                mShareItemClickListener.itemClick(itemIndex);
            }
            // Runs after every click, including the Weibo path whose image download is still
            // running. That callback reads the fields directly, so it does not depend on the
            // dialog staying open.
            dismiss();
        }
    };

    private ShareDialog(Builder builder) {
        // The builder's context is required, because BaseDialog and the inflate below both use it.
        super(builder.mContext);
        this.mShareBean = builder.mShareBean;
        this.mSmsBean = builder.mSmsBean;
        this.mContext = builder.mContext;
        this.mContentView = builder.mContentView;
        this.mShareChannel = builder.mShareChannel;
        this.mSupportShareLink = builder.mSupportShareLink;
        this.mShareLinkListener = builder.mShareLinkListener;
        this.mShareItemClickListener = builder.mShareItemListener;
        setIsWidthWrap(false);
        setGravity(Gravity.BOTTOM);
        // A custom view from Builder.setContentView must contain RecyclerViews with ids
        // share_item_list and tool_item_list, because onCreate looks both up.
        if (mContentView == null) {
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.share_dialog_layout, null);
        }

        // An unset mask (0) means show everything. For example, a default Builder shows all five
        // share items, plus the tool items that the image and link conditions allow.
        if (mShareChannel == 0) {
            mShareChannel = CHANNEL_ALL;
        }

        // The list order here is the display order, and each ItemInfo's first argument is the
        // share type that the click switch dispatches on.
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

        // The link item needs three things: the builder flag, the CHANNEL_LINK bit, and
        // CurrentAppConfig.isFjhApp() being false. With a default Builder, mSupportShareLink is
        // false, so it is hidden.
        if (mSupportShareLink && hasChannel(CHANNEL_LINK)
                && !CurrentAppConfig.isFjhApp()) {
            mToolsInfoList.add(new ItemInfo(5, R.string.im, R.drawable.share_icon_link));
        }

        // When the bean carries only an image URL, copy-link, SMS and browser are all left out.
        // Note that copy-link (type 7) is added before SMS (type 6), so the display order does not
        // follow the type numbers.
        if (mShareBean == null || mShareBean.mShareImgUrl == null) {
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

    private boolean hasChannel(int channel) {
        // All bits of the argument must be set. For example, with mask 0x05, 0x05 & 0x04 = 0x04 is
        // true, and 0x05 & 0x02 = 0 is false.
        return (mShareChannel & channel) == channel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContentView);
        RecyclerView shareViewList = (RecyclerView) findViewById(R.id.share_item_list);
        // Both rows scroll horizontally and are not reversed.
        shareViewList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ShareItemAdapter shareAdapter = new ShareItemAdapter(getContext(), mShareBean, mShareInfoList, mItemClickListener);
        shareViewList.setAdapter(shareAdapter);

        RecyclerView toolViewList = (RecyclerView) findViewById(R.id.tool_item_list);
        // The tool row gets a layout manager and adapter only when it has items.
        if (mToolsInfoList != null && mToolsInfoList.size() > 0) {
            toolViewList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            ShareItemAdapter toolsAdapter = new ShareItemAdapter(getContext(), mShareBean, mToolsInfoList, mItemClickListener);
            toolViewList.setAdapter(toolsAdapter);
        }
    }

    /**
     * 宿主Activity正在关闭时不显示
     */
    @Override
    public void show() {
        if (isActivityFinish()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // While the host Activity is finishing, dismiss is ignored as well as show, so the click
        // handler's dismiss call has no effect then.
        if (isActivityFinish()) {
            return;
        }
        super.dismiss();
    }


    private boolean isActivityFinish() {
        // Only an Activity context can report finishing. Any other context counts as not
        // finishing.
        Context context = mContext;
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    /**
     * 分享给微信好友
     */
    private void doShareWeiXin() {
        if (mShareBean == null) {
            // 参数缺失
            ToastUtil.toast(LibConfig.getContext(), R.string.share_lack_data);
            return;
        }
        // Priority order: an image-only URL first, then a Bitmap, then the image URL of a webpage
        // card. The trailing false is the one argument that differs from doShareFriendCircle,
        // which passes true.
        if (mShareBean.mShareImgUrl != null) {
            WeiXinShareUtil.shareImgToWechat(mContext, mShareBean.mShareImgUrl, false);
        } else {
            if (mShareBean.mBitmap != null) {
                WeiXinShareUtil.shareWebpageToWechat(mContext, mShareBean.mWebUrl,
                        mShareBean.mTitle, mShareBean.mDesc, mShareBean.mBitmap,
                        mShareBean.miniProgramKey, mShareBean.miniProgramPath, false);
            } else {
                WeiXinShareUtil.shareWebpageToWechat(mContext, mShareBean.mWebUrl,
                        mShareBean.mTitle, mShareBean.mDesc, mShareBean.mImageUrl,
                        mShareBean.miniProgramKey, mShareBean.miniProgramPath, false);
            }
        }
    }

    /**
     * 间聊分享
     */
    protected void doShareLink() {
        // The external listener takes over only when the link feature was enabled in the builder.
        // Otherwise a card is built from the share bean and passed to IMHandler, and only that
        // fallback reports onShareComplete.
        if (mShareLinkListener != null && mSupportShareLink) {
            mShareLinkListener.shareToLink();
        } else {
            if (mShareBean == null) {
                ToastUtil.toast(LibConfig.getContext(), R.string.share_lack_data);
                return;
            }
            IMHandler.UrlCardBean urlCardBean = new IMHandler.UrlCardBean();
            urlCardBean.title = mShareBean.mTitle;
            urlCardBean.content = mShareBean.mDesc;
            urlCardBean.coverUrl = mShareBean.mImageUrl;
            urlCardBean.url = mShareBean.mWebUrl;
            // The card is serialized to JSON for the chat-user chooser. The 99 is passed through
            // unchanged.
            IMHandler.goToChooseChatUserActivity(99, com.com.homelink.newlink.libbase.util.DataParseUtil.toJson(urlCardBean));
            onShareComplete(new ShareEvent(5, true));
        }
    }

    /**
     * 分享给朋友圈
     */
    private void doShareFriendCircle() {
        if (mShareBean == null) {
            ToastUtil.toast(LibConfig.getContext(), R.string.share_lack_data);
            return;
        }
        if (mShareBean.mShareImgUrl != null) {
            WeiXinShareUtil.shareImgToWechat(mContext, mShareBean.mShareImgUrl, true);
        } else {
            // Same selection as doShareWeiXin, but with the trailing flag true. The mini-program
            // fields are not passed on this path.
            if (mShareBean.mBitmap != null) {
                WeiXinShareUtil.shareWebpageToWechat(mContext, mShareBean.mWebUrl,
                        mShareBean.mTitle, mShareBean.mDesc, mShareBean.mBitmap, true);
            } else {
                WeiXinShareUtil.shareWebpageToWechat(mContext, mShareBean.mWebUrl,
                        mShareBean.mTitle, mShareBean.mDesc, mShareBean.mImageUrl, true);
            }
        }
    }

    private void doShareQzone() {
        if (mShareBean == null) {
            ToastUtil.toast(LibConfig.getContext(), R.string.share_lack_data);
            return;
        }

        // An image-only share sends just the image URL. Otherwise title, description, page URL and
        // cover image go to ShareQQHandlerActivity.
        if (mShareBean.mShareImgUrl != null) {
            ShareQQHandlerActivity.shareToQzone(mContext, mShareBean.mShareImgUrl);
        } else {
            ShareQQHandlerActivity.shareToQzone(mContext, mShareBean.mTitle,
                    mShareBean.mDesc, mShareBean.mWebUrl, mShareBean.mImageUrl);
        }
    }

    private void doShareQQ() {
        if (mShareBean == null) {
            // 参数缺失
            ToastUtil.toast(LibConfig.getContext(), R.string.share_lack_data);
            return;
        }

        // Same split as doShareQzone, sent through the shareToQQ entry points.
        if (mShareBean.mShareImgUrl != null) {
            ShareQQHandlerActivity.shareToQQ(mContext, mShareBean.mShareImgUrl);
        } else {
            ShareQQHandlerActivity.shareToQQ(mContext, mShareBean.mTitle,
                    mShareBean.mDesc, mShareBean.mWebUrl, mShareBean.mImageUrl);
        }
    }

    /**
     * 通过短信分享
     */
    protected void doShareSms() {
        // Uses its own bean, so SMS can be offered even when ShareToThirdAppBean is null.
        if (mSmsBean == null) {
            ToastUtil.toast(LibConfig.getContext(), R.string.share_lack_data);
            return;
        }

        try {
            Intent sendIntent;
            // Without a phone number, a generic SMS view intent is opened. With one, an smsto: URI
            // is built from the trimmed number, so " 123 " becomes smsto:123.
            if (TextUtils.isEmpty(mSmsBean.mPhone)) {
                sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setType("vnd.android-dir/mms-sms");
            } else {
                Uri smsToUri = Uri.parse("smsto:" + StringUtil.trim(mSmsBean.mPhone));
                sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            }
            sendIntent.putExtra("sms_body", StringUtil.trim(mSmsBean.mSmsString));
            // NEW_TASK lets startActivity work from a context that is not an Activity.
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(sendIntent);
            onShareComplete(new ShareEvent(6, true));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toast(LibConfig.getContext(), R.string.no_sms_service);
            onShareComplete(new ShareEvent(6, false));
        }
    }

    /**
     * 复制网址到剪切板
     */
    private void doCopyLink() {
        // Unlike the browser action, a missing bean or URL returns without any toast or event.
        if (mShareBean == null || TextUtils.isEmpty(mShareBean.mWebUrl)) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", mShareBean.mWebUrl);
        cm.setPrimaryClip(mClipData);
        ToastUtil.toast(getContext(), R.string.save_to_clipbroad_success);
        onShareComplete(new ShareEvent(7, true));
    }

    /**
     * 通过浏览器打开
     */
    private void doShareBrowser() {
        if (mShareBean == null || TextUtils.isEmpty(mShareBean.mWebUrl)) {
            ToastUtil.toast(LibConfig.getContext(), R.string.share_lack_data);
            return;
        }
        // Patterns.WEB_URL must match the whole string. If it does not, only an error toast is
        // shown and no event is reported.
        if (isValidUrl(mShareBean.mWebUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mShareBean.mWebUrl));
            mContext.startActivity(intent);
            onShareComplete(new ShareEvent(8, true));
        } else {
            ToastUtil.toast(LibConfig.getContext(), R.string.share_url_error);
        }
    }

    private void doShareWeibo() {
        if (mShareBean == null) {
            // 参数缺失
            ToastUtil.toast(LibConfig.getContext(), R.string.share_lack_data);
            return;
        }

        // Thumbnail source, in priority order: the ready Bitmap, then a downloaded mImageUrl, then
        // none (null bytes). Each of the first two is compressed with the same BitmapUtil
        // arguments.
        if (mShareBean.mShareImgUrl != null) {
            sharePictureToWeibo(mContext, mShareBean.mShareImgUrl);
        } else {
            if (mShareBean.mBitmap != null) {
                shareToWeibo(mContext, mShareBean.mTitle, mShareBean.mDesc, mShareBean.mWebUrl,
                        BitmapUtil.compressBitmapToBytes(mShareBean.mBitmap, 150, 20));
            } else if (!TextUtils.isEmpty(mShareBean.mImageUrl)) {
                // The progress bar stays up during the download, and both callbacks dismiss it
                // after the Weibo share is routed.
                final MyProgressBar progress = new MyProgressBar(mContext);
                progress.show();
                LJImageLoader.downloadImage(new DownLoadImageService(mContext, mShareBean.mImageUrl,
                        new ImageDownLoadCallBack() {

                            @Override
                            public void onDownLoadSuccess(Bitmap bitmap) {
                                shareToWeibo(mContext, mShareBean.mTitle, mShareBean.mDesc, mShareBean.mWebUrl,
                                        BitmapUtil.compressBitmapToBytes(bitmap, 150, 20));
                                progress.dismiss();
                            }

                            @Override
                            public void onDownLoadFailed() {
                                // If the download fails, the card is still shared, just without
                                // thumbnail bytes.
                                shareToWeibo(mContext, mShareBean.mTitle, mShareBean.mDesc, mShareBean.mWebUrl, null);
                                progress.dismiss();
                            }
                        }));
            } else {
                shareToWeibo(mContext, mShareBean.mTitle, mShareBean.mDesc, mShareBean.mWebUrl, null);
            }
        }
    }

    private void askWeiboShareActivity(Context context, Bundle bundle) {
        // Every Weibo share goes through this single router path, and the bundle carries all the
        // data.
        Router.create("lianjiaatom://main/shareWeibo").with(bundle).navigate(context);
    }

    private void sharePictureToWeibo(Context context, String bitmapPath) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BITMAP_PATH, bitmapPath);
        // Picture mode carries only the image path and TYPE_BITMAP.
        bundle.putInt(KEY_TYPE, TYPE_BITMAP);
        askWeiboShareActivity(context, bundle);
    }

    private void shareToWeibo(Context context, String title, String content, String url, byte[] bytes) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_DESCRIPTION, content);
        bundle.putString(KEY_URL, url);
        // The bytes may be null when no thumbnail could be obtained.
        bundle.putByteArray(KEY_THUMB_DATA, bytes);
        bundle.putInt(KEY_TYPE, TYPE_CARD);
        askWeiboShareActivity(context, bundle);
    }

    private boolean isValidUrl(String webUrl) {
        // The empty check comes first, so matcher is never called on a null string.
        return !TextUtils.isEmpty(webUrl) && Patterns.WEB_URL.matcher(webUrl).matches();
    }

    /**
     * 当分享动作完成后
     */
    public void onShareComplete(ShareEvent shareEvent) {
    }

    public ShareDialog setShareChannel(int shareChannel) {
        return this;
    }

    /**
     * Binds ItemInfo entries to share_item_layout views. Both rows use this class with the same
     * click listener.
     */
    static class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.ShareViewHolder> {

        private final Context mContext;
        private final ShareToThirdAppBean mShareBean;
        private final List<ItemInfo> mInfoList;
        private final OnItemClickListener mListener;

        ShareItemAdapter(Context context, ShareToThirdAppBean bean, List<ItemInfo> list, OnItemClickListener listener) {
            mContext = context;
            mShareBean = bean;
            mInfoList = list;
            mListener = listener;
        }

        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.share_item_layout, parent, false);
            return new ShareViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ShareViewHolder holder, int position) {
            ItemInfo item = mInfoList.get(position);
            holder.mTextView.setText(item.mStringRes);
            holder.mImageView.setImageResource(item.mDrawableRes);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time instead of capturing the bind-time
                    // position, so it follows later changes to the adapter.
                    int position = holder.getAdapterPosition();
                    mListener.onItemClick(view, position, mInfoList.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mInfoList.size();
        }

        class ShareViewHolder extends RecyclerView.ViewHolder {

            TextView mTextView;
            ImageView mImageView;

            ShareViewHolder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.textview);
                mImageView = (ImageView) itemView.findViewById(R.id.image);
            }
        }
    }

    /**
     * Only setContext is required. Every other setting may be left unset: the mask then defaults
     * to all channels, and link sharing defaults to off.
     */
    public static final class Builder {
        private ShareToThirdAppBean mShareBean;
        private ShareToSmsBean mSmsBean;
        private Context mContext;
        private View mContentView;
        private int mShareChannel;
        private boolean mSupportShareLink;
        private OnShareLinkListener mShareLinkListener;
        private OnShareItemClickListener mShareItemListener;

        public Builder() {
        }

        public Builder setShareBean(ShareToThirdAppBean shareBean) {
            this.mShareBean = shareBean;
            return this;
        }

        public Builder setSmsBean(ShareToSmsBean smsBean) {
            this.mSmsBean = smsBean;
            return this;
        }

        public Builder setContext(Context context) {
            this.mContext = context;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.mContentView = contentView;
            return this;
        }

        /**
         * 0 or no call means all channels. Otherwise pass CHANNEL_* flags combined with |.
         */
        public Builder setShareChannel(int shareChannel) {
            this.mShareChannel = shareChannel;
            return this;
        }

        /**
         * Must be true for the link item to appear. It also gates whether doShareLink uses
         * OnShareLinkListener.
         */
        public Builder setSupportShareLink(boolean shareLink) {
            this.mSupportShareLink = shareLink;
            return this;
        }

        public ShareDialog build() {
            return new ShareDialog(this);
        }

        /**
         * Used by doShareLink only when setSupportShareLink(true) was also called.
         */
        public Builder setShareLinkListener(OnShareLinkListener shareLinkListener) {
            this.mShareLinkListener = shareLinkListener;
            return this;
        }

        public Builder setShareItemClickListener(OnShareItemClickListener listener) {
            this.mShareItemListener = listener;
            return this;
        }
    }

    /**
     * A non-null mShareImgUrl switches every target to image-only sharing and hides the copy-link,
     * SMS and browser items. The other fields describe a webpage card.
     */
    public static class ShareToThirdAppBean {
        public String mTitle;
        public String mDesc;
        public String mShareImgUrl;
        public String mImageUrl;
        public String mWebUrl;
        public String miniProgramKey;
        public String miniProgramPath;
        public String channel;
        /**
         * Package-private, so it can only be set through the Bitmap constructors. When present it
         * takes precedence over mImageUrl as the thumbnail for the WX and Weibo targets.
         */
        Bitmap mBitmap;

        public ShareToThirdAppBean() {

        }

        /**
         * Image-only mode. Only mShareImgUrl is set.
         */
        public ShareToThirdAppBean(String shareImgUrl) {
            this.mShareImgUrl = shareImgUrl;
        }

        public ShareToThirdAppBean(String miniProgramKey, String miniProgramPath) {
            this.miniProgramKey = miniProgramKey;
            this.miniProgramPath = miniProgramPath;
        }

        public ShareToThirdAppBean(String title, String desc, String webUrl, String imageUrl) {
            this(title, desc, webUrl, imageUrl, null, null);
        }

        public ShareToThirdAppBean(String title, String desc, String webUrl, Bitmap bitmap) {
            this(title, desc, webUrl, bitmap, null, null);
        }

        public ShareToThirdAppBean(String title, String desc, String webUrl, Bitmap bitmap,
                                   String miniProgramKey, String miniProgramPath) {
            this.mTitle = title;
            this.mDesc = desc;
            this.mBitmap = bitmap;
            this.mWebUrl = webUrl;
            this.miniProgramKey = miniProgramKey;
            this.miniProgramPath = miniProgramPath;
        }

        public ShareToThirdAppBean(String title, String desc, String webUrl, String imageUrl,
                                   String miniProgramKey, String miniProgramPath) {
            this.mTitle = title;
            this.mDesc = desc;
            this.mImageUrl = imageUrl;
            this.mWebUrl = webUrl;
            this.miniProgramKey = miniProgramKey;
            this.miniProgramPath = miniProgramPath;
        }
    }

    /**
     * Input for doShareSms. An empty mPhone opens the SMS app with no recipient filled in.
     */
    public static class ShareToSmsBean {
        public String mSmsString;
        public String mPhone;

        public ShareToSmsBean() {

        }

        public ShareToSmsBean(String content) {
            this.mSmsString = content;
        }

        public ShareToSmsBean(String content, String phone) {
            this.mSmsString = content;
            this.mPhone = phone;
        }
    }

    private class ItemInfo {
        /**
         * 0..8, matched by the switch in mItemClickListener and passed on as the itemClick type.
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

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ItemInfo info);
    }

    public interface OnShareLinkListener {
        void shareToLink();
    }

    public interface OnLinkShareClickListener {
        void onLinkShare();
    }

    /**
     * Receives ItemInfo.mShareType of the clicked item, just before the dialog dismisses.
     */
    public interface OnShareItemClickListener {
        /**
         * 点击item回调
         *
         * @param type 被点击的分享项类型, 未知类型时为-1
         */
        void itemClick(int type);
    }
}
