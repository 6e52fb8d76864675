/*
 * Shows a swipeable full-screen gallery of image paths or URLs and offers an action menu for the
 * image on screen. The paths come from intent extras or from a JSON array in the launching URI's
 * query. The pager's page-change listener keeps pageIndex, the title and the album counter in step
 * with the visible page, and every menu action reads imagePaths[pageIndex]. Opening the menu shows
 * a list built from mGalleryType at once, then reads or downloads the current image in the
 * background, downsamples it and scans it with ZXing. A found code goes into mCurrentQrCode and
 * refills the shared dialogAdapter, so the open menu gains the identify entry. Saving copies the
 * local file, or downloads the URL, into a new photo file.
 */
package com.cydetec.link.im.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.torneza.ljpermission.LjPermissionUtil;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.common.utils.io.FileUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.im.R;
import com.cydetec.link.im.ui.adapter.BaseDialogListAdapter;
import com.cydetec.link.im.ui.dialog.BaseDialog;
import com.cydetec.link.itf.OnItemClickListener;
import com.cydetec.link.util.ClickEventUtil;
import com.cydetec.link.util.IntentUtil;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.adapter.ChatImageBrowseAdapter;
import com.cydetec.sdk.chatui.conv.group.GroupJoinByQrCodeActivity;
import com.cydetec.sdk.chatui.glide.FileTarget;
import com.cydetec.sdk.chatui.util.FileUtils;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.PermissionUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.ImageBrowser;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.chatui.view.photoview.PhotoViewAttacher;
import com.cydetec.sdk.im.bean.msg.ImageMsgBean;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.net.FileDownloadManager;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.IMSchemaUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * @page 图片大图浏览界面
 */
@Route("lianjiaatom://im/gallery")
public class GalleryIMActivity extends ChatUiBaseActivity implements PhotoViewAttacher.OnViewTapListener, View.OnLongClickListener, View.OnClickListener {
    /**
     * Extra key for a boolean array parallel to imagePaths; a true entry makes showAlbumIndex show
     * the album counter for that position.
     */
    private static final String KEY_IS_SET = "is_set";
    private static final String EVENT_DATA_UCID = "event_data_ucid", EVENT_DATA_LOCAL_MSG_ID = "event_data_local_msg_id";
    /**
     * These labels are both the menu text and the switch cases in showMenuDialog, so a label
     * change alters the matching case as well.
     */
    private static final String GALLERY_TYPE_SHARE_OTHER = "使用\"拼了\"拼图";
    private static final String GALLERY_TYPE_SHARE_IM = "转发到聊天";
    private static final String GALLERY_TYPE_SAVE = "保存";
    private static final String GALLERY_TYPE_ERROR_CORRECTION = "纠错";
    private static final String GALLERY_TYPE_IDENTIFY_QR_CODE = "识别二维码";
    private static final String GALLERY_TYPE_CANCEL = "取消";
    /**
     * Index of the visible page. It starts from the intent, is updated by onPageSelected, and is
     * read by every menu action and by the QR scan started when the menu opens.
     */
    private int pageIndex;
    private String[] imagePaths;
    /**
     * Read from the "info" extra, which neither startActivity helper here sets, so it stays null
     * unless a caller adds that extra itself.
     */
    private List<String> imageTitle;

    private ChatImageBrowseAdapter mChatGalleryAdapter;

    private TextView tv_title;
    private TextView tv_index;
    private TextView tv_number;
    private ImageBrowser imageBrowser;


    /**
     * Byte budget for the bitmap scanned for QR codes. For ARGB_8888 (4 bytes per pixel)
     * decodeBitmap targets a side of sqrt(3145728 / 4) = 886 pixels.
     */
    private static final int IMAGE_DECODE_SIZE = 3 * 1024 * 1024;
    /**
     * Built once in onCreate and returned by every menu dialog's initAdapter. This lets doQrDecode
     * refill the list of a dialog that is already showing. It stays null when imagePaths is null.
     */
    private BaseDialogListAdapter<String> dialogAdapter = null;
    /**
     * Gallery types choose the menu entries in generateMenuList; a missing "type" extra falls back
     * to GALLERY_TYPE_OTHER.
     */
    public static final String GALLERY_TYPE_PUBLIC_SET = "gallery_type_public_set";
    public static final String GALLERY_TYPE_MSG_IMG = "gallery_type_msg_img";
    public static final String GALLERY_TYPE_OTHER = "gallery_type_other";

    private String mGalleryType;
    /**
     * May be null, in which case no album counter is ever shown.
     */
    private boolean[] mIsSet;
    /**
     * Reset to empty whenever the scrolled position changes; it is passed as-is to the error
     * correction screen.
     */
    private String mEditContent = "";
    /**
     * Height, in dp, of the bottom strip that is scanned again when the full image yields no code.
     */
    private final static int QRCODE_IMAGE_CLIP_HEIGHT = 160; // dp高度

    /**
     * Last position reported by onPageScrolled, used only to detect a page change there.
     */
    private int mLastPosition = 0;

    private ImageView mIvMenuBtn;

    /**
     * 公众号用户id
     */
    private String mUcid;
    /**
     * 消息的本地id
     */
    private long mMsgLocalId = 0;
    /**
     * Cleared each time the menu opens and set on the main thread when a scan finishes, so the
     * identify action only sees a code from the current opening.
     */
    private String mCurrentQrCode; // 当前二维码
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a drag, onPageScrolled reports the page left of the visible area. Going from
            // page 2 to page 3 reports 2 and then 3, and the switch to 3 clears mEditContent.
            if (mLastPosition != position) {
                mLastPosition = position;
                mEditContent = "";
            }
        }

        @Override
        public void onPageSelected(int position) {
            // pageIndex must follow the selection, because menu actions and the save callback read
            // it when they run, not when the menu was opened.
            pageIndex = position;
            setImageTitle(position);
            showAlbumIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Launches the gallery without message-event data, so the analytics calls in the menu are
     * skipped for these launches.
     */
    public static void startActivity(Context context, String[] imagePaths, int pageIndex, String galleryType, String orderId, boolean[] isSet) {
        Intent intent = new Intent(context, GalleryIMActivity.class);
        intent.putExtra("data", imagePaths);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("type", galleryType);
        intent.putExtra("id", orderId);
        intent.putExtra(KEY_IS_SET, isSet);
        context.startActivity(intent);
    }

    /**
     * Also passes the account user id and local message id. With both set, the save and puzzle
     * entries report click events, and the error correction entry gets a non-zero id.
     */
    public static void startActivity(Context context, String[] imagePaths, int pageIndex,
            String galleryType, String orderId, boolean[] isSet, String ucid, long localId) {
        Intent intent = new Intent(context, GalleryIMActivity.class);
        intent.putExtra("data", imagePaths);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("type", galleryType);
        intent.putExtra("id", orderId);
        intent.putExtra(KEY_IS_SET, isSet);
        intent.putExtra(EVENT_DATA_UCID, ucid);
        intent.putExtra(EVENT_DATA_LOCAL_MSG_ID, localId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_im);
        // When the extras are missing, initIntentData calls finish() but onCreate carries on.
        // findViews still runs, and imagePaths stays null, so the block below is skipped.
        initIntentData(getIntent().getExtras());
        findViews();

        imageBrowser.setPointsVisible(false);        //是否隐藏下面索引点

        // Without paths the pager gets no adapter and dialogAdapter stays null.
        if (imagePaths != null) {
            imageBrowser.setOnPageChangeListener(onPageChangeListener);
            // The adapter gets this activity as both tap and long-press listener, so a tap on an
            // image closes the screen and a long press opens the menu.
            mChatGalleryAdapter = new ChatImageBrowseAdapter(this, Arrays.asList(imagePaths), this, this);
            imageBrowser.setPagerAdapter(mChatGalleryAdapter, imagePaths.length, false);

            // The starting page is set here, and its title and counter are filled explicitly
            // below.
            imageBrowser.setPagerIndex(pageIndex);
            showAlbumIndex(pageIndex);
            setImageTitle(pageIndex);
            // Each menu item is a String and is shown as its own text.
            dialogAdapter = new BaseDialogListAdapter<String>(this) {
                @Override
                protected String getItemData(String s) {
                    return s;
                }
            };
        }

    }

    private void showAlbumIndex(int position) {
        // Shows the counter only for positions that mIsSet marks as part of an album. For position
        // 1 of 5 paths the text ends in "2/5".
        if (imagePaths != null && position >= 0 && mIsSet != null && mIsSet[position]) {
            tv_number.setVisibility(View.VISIBLE);
            String value = "图集" + (position + 1) + "/" + imagePaths.length;
            tv_number.setText(value);
        } else {
            tv_number.setVisibility(View.GONE);
        }
    }

    /**
     * Values from the launching URI's query override the extras. For
     * imgs=["a.jpg","b.jpg"]&index=1, imagePaths becomes {a.jpg, b.jpg} and pageIndex becomes 1.
     * Any parse error is caught. Fields assigned before the throw keep their new value, and the
     * others keep what the extras gave.
     */
    protected void initIntentData(Bundle bundle) {
        // With no extras the activity closes and all fields keep their defaults.
        if(bundle == null) {
            finish();
            return;
        }
        pageIndex = bundle.getInt("pageIndex", 0);
        imageTitle = bundle.getStringArrayList("info");
        imagePaths = bundle.getStringArray("data");

        mGalleryType = bundle.getString("type", GALLERY_TYPE_OTHER);
        mIsSet = bundle.getBooleanArray(KEY_IS_SET);
        mUcid = bundle.getString(EVENT_DATA_UCID);
        mMsgLocalId = bundle.getLong(EVENT_DATA_LOCAL_MSG_ID, 0);

        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                String imgs = uri.getQueryParameter("imgs");
                if (imgs != null) {
                    String pageIndexStr = uri.getQueryParameter("index");
                    pageIndex = Integer.valueOf(pageIndexStr);
                }

                List<String> imgList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(imgs);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String imgUrl = jsonArray.optString(i);
                    imgList.add(imgUrl);
                }
                imagePaths = imgList.toArray(new String[imgList.size()]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
     }

    /**
     * Wires the menu button to onClick. tv_index is looked up but not written anywhere in this
     * class.
     */
    private void findViews() {
        tv_title = (TextView)findView(R.id.tv_title);
        tv_index = (TextView)findView(R.id.tv_index);
        tv_number = (TextView)findView(R.id.tv_number);
        imageBrowser = (ImageBrowser)findViewById(R.id.imageBrowser);
        mIvMenuBtn = (ImageView)findViewById(R.id.btn_menu);
        mIvMenuBtn.setOnClickListener(this);
    }

    private void setImageTitle(int position) {
        // When the title list is shorter than position, the previous title stays on screen.
        if (imageTitle != null && imageTitle.size() > position) {
            tv_title.setText(StringUtil.trim(imageTitle.get(position)));
        }

    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge means the click is consumed and no action runs.
        if(1 == AnalyticsEventsBridge.onViewClick(v, GalleryIMActivity.this)) {
            return;
        }
        if (v.getId() ==R.id.btn_menu) {
            showMenuDialog();
        } else if(v.getId() ==R.id.imageBrowser) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the page listener so the browser does not call back into a destroyed activity.
        if(imageBrowser != null) {
            imageBrowser.setOnPageChangeListener(null);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Long presses during teardown return false, so no dialog is attached to a closing window.
        if (isDestroyed() || isFinishing()) {
            return false;
        }
        showMenuDialog();
        return true;
    }

    @Override
    public void onViewTap(final View view, float v, float v1) {
        // A single tap on an image closes the gallery.
        finish();
    }

    private void requestFeedBackStatistics(final int position) {
    }


    // 保存img文件
    private void saveImgFile(String path) {
        // path is either a local file path or a remote URL, and the same string serves both the
        // copy and the download.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File destFile = FileUtils.buildPhotoFile();
        File srcFile = new File(path);
        // A URL does not exist as a File, so remote images go straight to the download below.
        if (srcFile != null && srcFile.exists()) {
            try {
                FileUtil.copy(srcFile, destFile);
                FileUtils.scanPhotos(destFile.getAbsolutePath(), this);
                // Returning here skips the download. Without it a successful local copy would also
                // start a download into the same destination file.
                ToastUtil.toast(this, R.string.chatui_group_name_card_save_qr_code_success);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 本地文件不存在或复制失败，下载后保存
        final ModalLoadingView modalLoadingView = new ModalLoadingView(GalleryIMActivity.this);
        modalLoadingView.show();
        FileDownloadManager.getInstance().download(path, destFile, new FileDownloadManager.OnDownloadListener() {
            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadSuccess(String filePath) {
                // Callbacks that arrive after the activity is closing do nothing, so they never
                // touch a dead window.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                modalLoadingView.dismiss();
                FileUtils.scanPhotos(filePath, GalleryIMActivity.this);
                ToastUtil.toast(GalleryIMActivity.this, R.string.chatui_group_name_card_save_qr_code_success);
            }

            @Override
            public void onDownloadFailed(IMException e) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // A failed download only removes the loading view; no message is shown.
                modalLoadingView.dismiss();
            }
        });
    }

    /**
     * The dialog is shown before the QR scan starts, so the menu appears at once. The scan result
     * arrives later and rebuilds the list through the shared dialogAdapter.
     */
    private void showMenuDialog() {

        // Clearing the previous code keeps a result from another page from being used before this
        // scan finishes.
        mCurrentQrCode = null;

        // Without a code yet, the first list never contains the identify entry.
        ArrayList<String> imageDialogList = generateMenuList(null);

        final BaseDialog<String> dialog = new BaseDialog<String>(this, imageDialogList, -1) {
            @Override
            protected BaseDialogListAdapter<String> initAdapter() {
                return dialogAdapter;
            }
        };
        dialog.setDialogItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String itemData, View v) {
                // The switch matches the label text of the tapped item, so it depends on the same
                // constants generateMenuList adds.
                switch (itemData) {
                    case GALLERY_TYPE_SAVE:
                        // A click event is reported only when a message id and user id were passed
                        // and that id is a key of the subscription user map.
                        if (mMsgLocalId != 0 && mUcid != null &&
                                OfficialAccountConfigManager.getInstance().getSubscriptionUserIdMap().containsKey(mUcid)) {
                            ClickEventUtil.onImageSaveEvent(mUcid, mMsgLocalId);
                        }

                        // Storage read permission is requested first. The save runs in the
                        // callback, and only when nothing was denied.
                        LjPermissionUtil.with(GalleryIMActivity.this)
                                .requestPermissions("android.permission.READ_EXTERNAL_STORAGE")
                                .onCallBack(new LjPermissionUtil.PermissionCallBack() { // 注册回调
                                    @Override
                                    public void onPermissionResult(List<String> permissionGranted, List<String> permissionDenied) {
                                        Logg.i(TAG, "onPermissionResult");
                                        // Any denied permission shows a non-cancelable explanation
                                        // offering the app settings page or dismissal; the image
                                        // is not saved.
                                        if (permissionDenied != null && permissionDenied.size() > 0) {
                                            List<String> permissionsName = PermissionUtil.transformText(GalleryIMActivity.this, "android.permission.READ_EXTERNAL_STORAGE");
                                            String msg = getString(com.cydetec.sdk.chatui.R.string.chatui_message_permission_rationale,
                                                    TextUtils.join("\n", permissionsName));
                                            new AlertDialog.Builder(GalleryIMActivity.this)
                                                    .setCancelable(false)
                                                    .setTitle(com.cydetec.sdk.chatui.R.string.chatui_permission_tips)
                                                    .setMessage(msg)
                                                    .setPositiveButton(com.cydetec.sdk.chatui.R.string.chatui_permission_setting_tosetting, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // A return of 1 from the analytics bridge consumes
                                                            // the button press and leaves the dialog open.
                                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                                return;
                                                            }
                                                            dialog.dismiss();
                                                            LjPermissionUtil.openSettingPage(GalleryIMActivity.this);
                                                        }
                                                    })
                                                    .setNegativeButton(com.cydetec.sdk.chatui.R.string.chatui_permission_setting_cancel, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                                return;
                                                            }
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .show();
                                        } else {
                                            // pageIndex is read when the permission result
                                            // arrives.
                                            saveImgFile(imagePaths[pageIndex]);
                                        }
                                    }
                                })
                                .begin();
                        break;
                    case GALLERY_TYPE_SHARE_OTHER:
                        if (mMsgLocalId != 0 && mUcid != null &&
                                OfficialAccountConfigManager.getInstance().getSubscriptionUserIdMap().containsKey(mUcid)) {
                            ClickEventUtil.onImagePinLeEvent(mUcid, mMsgLocalId);
                        }
                        // Hands the current path to the puzzle template screen.
                        IntentUtil.goToPuzzleTemplateActivity(GalleryIMActivity.this, imagePaths[pageIndex]);
                        break;
                    case GALLERY_TYPE_SHARE_IM:
                        // The same path serves as both original and thumbnail, and the bean is
                        // sent as JSON to the relay list.
                        ImageMsgBean imageMsgBean = new ImageMsgBean();
                        imageMsgBean.original = imagePaths[pageIndex];
                        imageMsgBean.thumbnail = imagePaths[pageIndex];

                        ChatRelayListActivity.startActivity(GalleryIMActivity.this, -2, JsonTools.toJson(imageMsgBean));
                        break;
                    case GALLERY_TYPE_ERROR_CORRECTION:
                        // mMsgLocalId is 0 when the gallery was opened without message data.
                        IntentUtil.goToErrorCorrectionActivity(GalleryIMActivity.this, String.valueOf(mMsgLocalId), mEditContent);
                        break;
                    case GALLERY_TYPE_IDENTIFY_QR_CODE:
                        // Group-join QR URLs open the in-app join screen, and any other decoded
                        // text is opened in the web view.
                        if (IMSchemaUtil.isGroupConvQrcodeUrl(mCurrentQrCode)) {
                            goToJoinGroupByQrCodeActivity(mCurrentQrCode);
                        } else {
                            IntentUtil.startCommonWebViewActivity(GalleryIMActivity.this, mCurrentQrCode, "");
                        }
                        break;
                    case GALLERY_TYPE_CANCEL:
                    default:
                        break;
                }
                // The dialog closes after any item, including cancel and unknown labels.
                dialog.dismiss();
            }
        });
        dialog.setHeightWrapContent(true);
        dialog.show();

        // The scan uses the same page the menu was opened for.
        decodeBeforeQr(imagePaths[pageIndex]);
    }


    private void decodeBeforeQr(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // A leading "/" marks a local file. Anything else is fetched through Glide's download-only
        // request into a cached file, then scanned.
        if (path.startsWith("/")) {
            // 如果是本地路径，直接开始二维码解析
            doQrDecode(path);
        } else {
            // 是远程图片，需要下载后再进行二维码解析
            CydetecImageLoader.getDownloadOnlyRequestBuilder(this, path)
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            // Returning true marks the failure as handled by this listener. No
                            // scan runs, so the menu keeps no identify entry.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            // Only an existing downloaded file is scanned.
                            if (resource != null && resource.exists()) {
                                doQrDecode(resource.getAbsolutePath());
                            }
                            return true;
                        }
                    })
                    .into(new FileTarget());
        }


    }

    private void doQrDecode(String path) {
        // Decoding and scanning run on the IM scheduler, and the result is delivered on the main
        // thread, where it touches fields and the adapter.
        Observable.just(path).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String s) {
                return decodeBitmap(s);
            }
        }).map(new Func1<Bitmap, String>() {
            @Override
            public String call(Bitmap bitmap) {
                return getQrCode(bitmap);
            }
        }).subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        Logg.i(TAG, "qr decode complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logg.e(TAG, "qr decode error");
                    }

                    @Override
                    public void onNext(String s) {
                        // A null result from decodeBitmap or getQrCode still reaches here. The
                        // code becomes null and the list is rebuilt without the identify entry.
                        mCurrentQrCode = s;
                        Logg.i(TAG, "refresh dialog data after decode qrcode");
                        dialogAdapter.setDatas(generateMenuList(s));
                    }
                });
    }

    /**
     * 获取像素点个数 限制在一定范围以内
     * @param imgPath imgPath
     * @return Bitmap
     */
    private Bitmap decodeBitmap(String imgPath) {
        // Decodes in two passes. The first reads only the size, and the second decodes with a
        // sample size that keeps the bitmap near IMAGE_DECODE_SIZE bytes.
        if (imgPath == null) {
            return null;
        }
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        // 期望缩放到的边长（像素）
        int reqPixelSize = Double.valueOf(Math.sqrt((double)IMAGE_DECODE_SIZE / (double)getBytesPerPixel(options.inPreferredConfig))).intValue();
        Logg.i(TAG, "origin bitmap size, "
                + " height = " + options.outHeight + " width = " + options.outWidth +
                " perbyte = " + getBytesPerPixel(options.inPreferredConfig) +
                " result = " + options.outHeight * options.outWidth * getBytesPerPixel(options.inPreferredConfig));
        Logg.i(TAG, "reqLen = " + reqPixelSize);
        // A 3000 x 4000 image gives ratios round(3000/886)=3 and round(4000/886)=5, so it is
        // sampled by 5.
        options.inSampleSize = calculateInSampleSize(options, reqPixelSize, reqPixelSize);
        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeFile(imgPath, options);
        } catch (OutOfMemoryError error) {
            Logg.e(TAG, "OutOfMemoryError in decode Bitmap");
        }
        return bitmap;
    }

    /**
     * Scans the whole bitmap first, then only the bottom strip of QRCODE_IMAGE_CLIP_HEIGHT dp if
     * nothing was found. A full-image result wins.
     */
    private String getQrCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Logg.i(TAG, "final bitmap size,"
                + " height = " + bitmap.getHeight() + " width = " + bitmap.getWidth() +
                " perbyte = " + getBytesPerPixel(bitmap.getConfig()) +
                " result = " + bitmap.getByteCount());
        // 尝试全图识别是否有二维码
        String fullImgQrCode = syncDecodeQRCode(bitmap);
        String qrCode = null;
        // The strip is scanned only when the bitmap is taller than the strip. At 3 pixels per dp
        // the strip is 480 px, so an 800 px bitmap is cropped from y = 320 down.
        if (fullImgQrCode == null && (bitmap.getHeight() - DensityUtil.dip2px(GalleryIMActivity.this, QRCODE_IMAGE_CLIP_HEIGHT)) > 0) {
            // 尝试裁剪图片的底部进行二维码解析
            Bitmap clipImage = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - DensityUtil.dip2px(GalleryIMActivity.this, QRCODE_IMAGE_CLIP_HEIGHT)),
                    bitmap.getWidth(), DensityUtil.dip2px(GalleryIMActivity.this, QRCODE_IMAGE_CLIP_HEIGHT));
            qrCode = syncDecodeQRCode(clipImage);
        }
        // The input bitmap is recycled after both scans, so callers must not reuse it.
        bitmap.recycle();
        return fullImgQrCode != null ? fullImgQrCode : qrCode;
    }


    @NonNull
    private ArrayList<String> generateMenuList(String qrCode) {
        ArrayList<String> imageDialogList = new ArrayList<>();
        if (GALLERY_TYPE_PUBLIC_SET.equals(mGalleryType)) {
            imageDialogList.add(GALLERY_TYPE_SAVE);
            imageDialogList.add(GALLERY_TYPE_SHARE_OTHER);
            imageDialogList.add(GALLERY_TYPE_SHARE_IM);
            imageDialogList.add(GALLERY_TYPE_ERROR_CORRECTION);
            if (qrCode != null) {
                imageDialogList.add(GALLERY_TYPE_IDENTIFY_QR_CODE);
            }
            imageDialogList.add(GALLERY_TYPE_CANCEL);
        } else if (GALLERY_TYPE_MSG_IMG.equals(mGalleryType)) {
            imageDialogList.add(GALLERY_TYPE_SAVE);
            imageDialogList.add(GALLERY_TYPE_SHARE_IM);
            if (qrCode != null) {
                imageDialogList.add(GALLERY_TYPE_IDENTIFY_QR_CODE);
            }
            imageDialogList.add(GALLERY_TYPE_CANCEL);

        } else {

            imageDialogList.add(GALLERY_TYPE_SAVE);
            imageDialogList.add(GALLERY_TYPE_SHARE_OTHER);
            imageDialogList.add(GALLERY_TYPE_CANCEL);
        }
        return imageDialogList;
    }

    private void goToJoinGroupByQrCodeActivity(String qrCode) {
        startActivity(GroupJoinByQrCodeActivity.getStartIntent(this, qrCode));
    }

    /**
     * Uses MultiFormatReader with an empty hint map, so any format it supports can match, not only
     * QR. HybridBinarizer is tried first and GlobalHistogramBinarizer second. When both fail, null
     * is returned.
     */
    public static String syncDecodeQRCode(Bitmap scanBitmap) {
        String result;
        Map<DecodeHintType, Object> tmpHintsMap = new EnumMap<>(DecodeHintType.class);
        RGBLuminanceSource source = null;
        try {
            int width = scanBitmap.getWidth();
            int height = scanBitmap.getHeight();
            // Holds one ARGB int per pixel; an 886 x 886 bitmap needs 784,996 ints.
            int[] pixels = new int[width * height];
            scanBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            source = new RGBLuminanceSource(width, height, pixels);
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer
                    (source)), tmpHintsMap).getText();
        } catch (Exception e) {
            // 失败时改用 GlobalHistogramBinarizer 再试一次
            try {
                result = new MultiFormatReader().decode(new BinaryBitmap(new
                        GlobalHistogramBinarizer(source)), tmpHintsMap).getText();
            } catch (Throwable e1) {
                e1.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    /**
     * Byte size per pixel for the known configs. Any other value, including null, counts as 1,
     * which gives a larger decode target in decodeBitmap.
     */
    private int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        } else {
            return 1;
        }
    }

    /**
     * 计算采样率
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images no larger than the target on both sides are decoded at full size, with a sample
        // size of 1.
        if (height > reqHeight || width > reqWidth) {

            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // The ratios are rounded rather than floored, so the decoded side may be slightly
            // above or below the target. Taking the larger ratio keeps the longer side near the
            // target.
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 取宽和高比率中较大的一个作为inSampleSize的值
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

}
