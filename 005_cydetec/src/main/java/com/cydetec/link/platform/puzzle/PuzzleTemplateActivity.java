/*
 * Lets a user lay an info card over a chosen picture, pick a card style, edit a short caption and
 * export the combined image as a JPEG for sharing. The static starters put the image source in the
 * Intent, or in the static sFromBitmap for a Bitmap. onCreate reads that source, picks one of two
 * inner holders by the "from" extra, builds radio buttons from the holder's style names and asks
 * the holder to load its card data over the network. Each radio selection goes to the holder's
 * setCheckedId, which redraws the card, and the caption editor writes through to the holder's
 * caption view. The title-bar action snapshots the scroll view, saves it on a worker thread and
 * hands the file to PuzzleShareActivity.
 */
package com.cydetec.link.platform.puzzle;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.platform.PuzzleTemplateVo;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.storage.StorageUtil;
import com.cydetec.alliance.common.util.BitmapUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.rxcompat.SimpleSubscriber;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.puzzle.model.PuzzleQRcodeVo;
import com.cydetec.link.platform.puzzle.model.UserStoreVo;
import com.cydetec.link.platform.utils.PuzzleHelper;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <pre>
 *        desc   : 拼图模板
 * </pre>
 */
@Route("lianjiaatom://platform/puzzleTemplate")
public class PuzzleTemplateActivity extends PluginBaseActivity {
    // 分享图片数据类型
    private static final String BITMAP_TYPE = "bitmap";
    /**
     * Values of the "from" extra: initView builds OtherTemplateHolder for FROM_OTHER and
     * HouseTemplateHolder for FROM_HOUSE, and the share screen's add flag can only be true for
     * FROM_OTHER.
     */
    public static final int FROM_OTHER = 1;
    public static final int FROM_HOUSE = 2;
    /**
     * Character cap for the caption editor, enforced by a LengthFilter and shown in the "n/18"
     * counter under it.
     */
    private static final int MAX_TEXT_LIMIT = 18;

    /**
     * Maps a style's position in the holder's name list to the radio id it gets. Only positions 0
     * to 5 are filled, so a holder's checks against id_0..id_5 are really checks against list
     * positions.
     */
    private static final SparseIntArray sIndexToIdMap = new SparseIntArray();
    /**
     * Seven background drawables for the anniversary card, keyed 0 to 6, so a random index below
     * size() picks one of them.
     */
    private static final SparseIntArray sBgPic = new SparseIntArray();
    /**
     * Carries a Bitmap from startActivityWithBitmap to the new instance outside the Intent.
     * showPicture reads it and onDestroy recycles and clears it; being static, it is shared by
     * every instance of this activity.
     */
    private static Bitmap sFromBitmap;
    private LinkTitleBar mTitleBar;

    private ScrollView mScrollView;
    private ViewGroup mLayoutContainer;
    private ImageView mIvUserImg;
    private RadioGroup mRgSelect;
    private ImageView mIvTopLogo;
    private LinearLayout mLayoutEdit;
    private TextView mTextLimit;
    private LinearLayout mRoot;
    private EditText mEditCustom;
    //个人信息容器
    private FrameLayout mAgentInfoLayout;

    /**
     * Read from the "from" extra, defaulting to FROM_OTHER; decides which holder initView builds
     * and which layout it inflates.
     */
    int mFrom;
    /**
     * One of "bitmap", "url" or "file", taken from the "type" extra. showPicture branches on it,
     * and a null value leaves the image view untouched.
     */
    String mImgPathType = "url";
    /**
     * Source path or URL for the url and file types; deleteFileIfNeeded also checks it after an
     * export.
     */
    String mUserImgPath;
    /**
     * Chooses the manager label over the agent label on the house card's agent line.
     */
    boolean mIsManager = false;
    //是否可以自定义编辑图片
    private boolean mCanAdd = true;
    //自定义编辑的文字
    private String mEditorIntroduceInfo = null;
    /**
     * Shown while the store detail request and the export run, and dismissed in their callbacks.
     */
    MyProgressBar mProgressBar;
    /**
     * Glide transformation built in initView; it scales loaded url and file images to the image
     * view's width.
     */
    private BitmapTransformation mTransformation;
    /**
     * Outside QR code URL set by the house QR request. Once set, the house card shows this image
     * instead of a generated QR bitmap.
     */
    private String mWxQRcodeUrl;

    // 调整输入框UI，防止输入法遮挡编辑
    private int scrollToPosition = 0;

    static {
        sIndexToIdMap.put(0, R.id.id_0);
        sIndexToIdMap.put(1, R.id.id_1);
        sIndexToIdMap.put(2, R.id.id_2);
        sIndexToIdMap.put(3, R.id.id_3);
        sIndexToIdMap.put(4, R.id.id_4);
        sIndexToIdMap.put(5, R.id.id_5);
        sBgPic.put(0, R.drawable.anniversary_1);
        sBgPic.put(1, R.drawable.anniversary_2);
        sBgPic.put(2, R.drawable.anniversary_3);
        sBgPic.put(3, R.drawable.anniversary_4);
        sBgPic.put(4, R.drawable.anniversary_5);
        sBgPic.put(5, R.drawable.anniversary_6);
        sBgPic.put(6, R.drawable.anniversary_7);
    }

    /**
     * Local image file variant that opens the default FROM_OTHER card.
     */
    public static void startActivityWithFile(Context context, String imgPath) {
        startActivityWithFile(context, imgPath, FROM_OTHER);
    }

    /**
     * The path is loaded through ImageUtil with the file flag in showPicture, and the from value
     * picks the holder.
     */
    public static void startActivityWithFile(Context context, String imgPath, int from) {
        Intent intent = new Intent(context, PuzzleTemplateActivity.class);
        intent.putExtra("data", imgPath);
        intent.putExtra("type", "file");
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * The bitmap travels through the static sFromBitmap, not the Intent, so a later call replaces
     * the one a still-open screen uses. The template value goes in "info" and reaches
     * HouseTemplateHolder.initData.
     */
    public static void startActivityWithBitmap(Context context, Bitmap bitmap,
                                               PuzzleTemplateVo puzzleTemplateVo, boolean isManager) {
        sFromBitmap = bitmap;
        Intent intent = new Intent(context, PuzzleTemplateActivity.class);
        intent.putExtra("type", BITMAP_TYPE);
        intent.putExtra("info", puzzleTemplateVo);
        intent.putExtra("from", FROM_HOUSE);
        intent.putExtra("manager", isManager);
        context.startActivity(intent);
    }


    /**
     * Remote image variant; it always opens the FROM_OTHER card.
     */
    public static void startActivityWithUrl(Context context, String imageUrl) {
        Intent intent = new Intent(context, PuzzleTemplateActivity.class);
        intent.putExtra("data", imageUrl);
        intent.putExtra("type", "url");
        intent.putExtra("from", FROM_OTHER);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_template);
        // The order matters. Views must be bound before initView uses them, the extras must be
        // read before initView picks a holder from mFrom, and the holder must exist before the
        // listeners and initData use it.
        bindView();
        initIntentData(getIntent());
        initView();
        initListener();
        autoScrollView(mRoot, mLayoutEdit);
        // For FROM_HOUSE this is the PuzzleTemplateVo put in by startActivityWithBitmap;
        // OtherTemplateHolder ignores the argument and fetches its own data. The holder is used
        // through its raw type, so no cast of this value is checked here.
        Serializable objectExtra = getIntent().getSerializableExtra("info");
        mTemplateHolder.initData(this, objectExtra);
    }

    private void bindView() {
        mTitleBar = findViewById(R.id.title_bar);
        mScrollView = findViewById(R.id.sv_container);
        mLayoutContainer = findViewById(R.id.ll_container);
        mIvUserImg = findViewById(R.id.iv_user_img);
        mRgSelect = findViewById(R.id.rg_select);
        mIvTopLogo = findViewById(R.id.iv_cydetec_logo);
        mLayoutEdit = findViewById(R.id.ll_edit);
        mRoot = findViewById(R.id.ll_root);
        mTextLimit = findViewById(R.id.tv_input_limit);
        mEditCustom = findViewById(R.id.et_custom);
        // 个人信息容器
        mAgentInfoLayout = findViewById(R.id.agent_info_container);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge consumes the click, so onClickConfirm is
                // skipped.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onClickConfirm();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the extras and reloads the picture, but keeps the holder, radio buttons and
        // card data from the first launch, so a different "from" value does not switch the card
        // kind.
        initIntentData(intent);
        showPicture();
    }

    private void initIntentData(Intent intent) {
        // Missing or invalid input only shows a toast. The activity stays open, and fields read
        // before the failed check keep their new values.
        if (intent == null) {
            ToastUtilWrapper.toast(R.string.puzzle_show_error);
            return;
        }
        mFrom = intent.getIntExtra("from", FROM_OTHER);
        mImgPathType = intent.getStringExtra("type");
        mUserImgPath = intent.getStringExtra("data");
        mIsManager = intent.getBooleanExtra("manager", false);
        // Defaults to true when the extra is absent; together with FROM_OTHER it forms the flag
        // passed to the share screen.
        mCanAdd = intent.getBooleanExtra("can_add", true);
        // Non-bitmap types need a non-empty path, while the bitmap type needs sFromBitmap to be
        // set.
        if (!(BITMAP_TYPE.equals(mImgPathType))) {
            if (TextUtils.isEmpty(mUserImgPath)) {
                ToastUtilWrapper.toast(R.string.puzzle_show_error);
                return;
            }
        } else {
            if (sFromBitmap == null) {
                ToastUtilWrapper.toast(R.string.puzzle_show_error);
                return;
            }
        }
    }

    BaseTemplateHolder mTemplateHolder;


    private void initView() {
        // Any other mFrom value leaves mTemplateHolder null.
        switch (mFrom) {
            case FROM_OTHER:
                // Inflated with attachToRoot true, so the included layout becomes child 0 of the
                // container, and the holder wraps that child.
                getLayoutInflater().inflate(R.layout.include_puzzle_template, mAgentInfoLayout, true);
                mTemplateHolder = new OtherTemplateHolder(mAgentInfoLayout.getChildAt(0));
                break;
            case FROM_HOUSE:
                getLayoutInflater().inflate(R.layout.include_puzzle_template_house, mAgentInfoLayout, true);
                mTemplateHolder = new HouseTemplateHolder(mAgentInfoLayout.getChildAt(0));
                RelativeLayout.LayoutParams mAgentInfoLayoutParams
                        = (RelativeLayout.LayoutParams) mAgentInfoLayout.getLayoutParams();
                // The container's params are cast to RelativeLayout.LayoutParams; the house card
                // clears its margins so it spans the container edge to edge.
                mAgentInfoLayoutParams.setMargins(0, 0, 0, 0); //设置左上右下的边距
                break;
            default:
                break;
        }

        mProgressBar = new MyProgressBar(this);
        // Fires after the image view's layout changes, for example when an image loaded
        // asynchronously arrives. Once the view has height, the scroll view jumps to the bottom,
        // where the card sits.
        mIvUserImg.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mIvUserImg.getHeight() > 0) {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });
        mTransformation = new BitmapTransformation() {

            @Override
            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                // The cache key is a fixed string, so Glide treats every use of this
                // transformation as the same one.
                messageDigest.update(("transformation " + "desiredWidth").getBytes());
            }

            // Ignores outWidth and outHeight and scales to the image view's current width. The
            // source is not recycled here, because Glide owns it.
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                return getScaledBitmap(toTransform, false);
            }
        };

        showPicture();
        mEditCustom.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT_LIMIT)});
        // Starts the counter from the editor's current length, for example "0/18" when it is
        // empty.
        mTextLimit.setText(mEditCustom.length() + "/" + MAX_TEXT_LIMIT);
        initRadioView();
    }

    /**
     * Scales to the image view's width and keeps the aspect ratio: a 1000x1500 bitmap in a
     * 720-pixel-wide view gives 720 x (720 x 1.5) = 720x1080. Before layout the view width is 0
     * and the original bitmap is returned unchanged.
     */
    private Bitmap getScaledBitmap(Bitmap bitmap, boolean shouldBitmapRecycle) {
        // A zero width would divide by zero in the ratio below.
        if (bitmap.getWidth() == 0) {
            return bitmap;
        }
        int desiredWidth = mIvUserImg.getWidth();
        int desiredHeight = (int) (desiredWidth * ((double) bitmap.getHeight() / bitmap.getWidth()));
        // A very wide, flat bitmap can also truncate to a height of 0, for example 1 x 720/1000 =
        // 0, and is then returned as is.
        if (desiredHeight == 0 || desiredWidth == 0) {
            return bitmap;
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, false);
        // Recycles the source only when asked, and the identity check keeps a bitmap that came
        // back unchanged from being recycled while it is still in use.
        if (shouldBitmapRecycle && scaledBitmap != bitmap) {
            bitmap.recycle();
        }
        return scaledBitmap;
    }

    private void showPicture() {
        if (BITMAP_TYPE.equals(mImgPathType)) {
            if (sFromBitmap == null) {
                ToastUtilWrapper.toast(R.string.puzzle_show_error);
                return;
            }
            // Scales with recycling on, so when a new copy is made the original static bitmap is
            // recycled and only the copy stays in the image view.
            mIvUserImg.setImageBitmap(getScaledBitmap(sFromBitmap, true));
        } else if (mImgPathType != null) {
            switch (mImgPathType) {
                case "url":
                    // The url and file cases differ only in the final ImageUtil flag; both use
                    // mTransformation and the default banner placeholder.
                    ImageUtil.loadWithTransformation(this, mUserImgPath, mTransformation, R.drawable.img_default_banner, mIvUserImg, false);
                    break;
                case "file":
                    ImageUtil.loadWithTransformation(this, mUserImgPath, mTransformation, R.drawable.img_default_banner, mIvUserImg, true);
                    break;
                default:
                    break;
            }
        }
    }

    private void initRadioView() {
        List<String> stringArrayList = mTemplateHolder.getNameArray();
        for (int i = 0; i < stringArrayList.size(); ++i) {
            String style = stringArrayList.get(i);
            // Inflated without attaching, so the id can be set before the button is added to the
            // group.
            RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.puzzle_radiobutton, mRgSelect, false);
            radioButton.setText(style);
            // Position i becomes id_i, which ties each holder's id branches to the order of its
            // getNameArray list.
            radioButton.setId(sIndexToIdMap.get(i));
            mRgSelect.addView(radioButton);
        }
    }

    private void initListener() {
        mRgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The holder decides whether the id changes anything; repeated ids are ignored
                // there.
                mTemplateHolder.setCheckedId(checkedId);
                // Delayed by 200 ms so the card's new visibility and gravity are laid out before
                // the scroll to the bottom.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 200);

            }
        });

        mEditCustom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors each keystroke into the card's caption view, so the preview updates
                // live; the saved caption only changes on confirm.
                mTemplateHolder.getSelfEditTextView().setText(s);
                mTextLimit.setText(mEditCustom.length() + "/" + MAX_TEXT_LIMIT);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                //检查权限
                if (!PermissionHelper.tryCheckStoragePermissionWithSavePic(PuzzleTemplateActivity.this)) {
                    return;
                }
                // Jumps the highlight's fade to its end value, alpha 0, so the highlight is not
                // captured in the image.
                mTemplateHolder.endCustomAnim();
                final int width = mLayoutContainer.getWidth();
                final int height = mLayoutContainer.getHeight();
                // createBitmap rejects zero sizes, so a container that has not been laid out ends
                // the action.
                if (width <= 0 || height <= 0) {
                    return;
                }

                // RGB_565 stores 2 bytes per pixel with no alpha, so a 1080x2000 capture takes
                // 4,320,000 bytes, half of what ARGB_8888 would need.
                final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                mScrollView.draw(canvas);
                mProgressBar.show();
                // Because observeOn comes before flatMap, the file save runs on a new thread,
                // while subscribeOn only sets where just() emits. The later observeOn brings
                // dismissal, recycling, toasts and navigation back to the main thread.
                Observable.just(bitmap).
                        observeOn(Schedulers.newThread()).
                        subscribeOn(AndroidSchedulers.mainThread()).
                        flatMap(new Func1<Bitmap, Observable<File>>() {
                            @Override
                            public Observable<File> call(Bitmap bitmap) {
                                AgentInfoVo model = CommonMethodRouterUtil.getAgentInfo();
                                // A missing agent record leaves the id null before it goes through
                                // StringUtil.trim into the file name.
                                String agentId = model != null ? model.id : null;
                                String directoryPath = StorageUtil.getLinkPublicDirectory(PuzzleTemplateActivity.this, "LinkPic").getPath();
                                // The name joins "template_", the trimmed agent id, "_" and the
                                // current epoch milliseconds, so agent id 42 gives "template_42_"
                                // followed by the millisecond count and ".jpg".
                                String fileName = "template_" + StringUtil.trim(agentId) + "_" + new Date().getTime() + ".jpg";
                                File file = new File(directoryPath, fileName);
                                boolean saveSuccess = BitmapUtils.saveBitmapToFile(directoryPath, fileName, bitmap, Bitmap.CompressFormat.JPEG);
                                if (saveSuccess) {
                                    return Observable.just(file);
                                }
                                // A failed save emits null, which the filter below turns into an
                                // error toast.
                                return Observable.just(null);
                            }
                        }).
                        observeOn(AndroidSchedulers.mainThread()).
                        doOnNext(new Action1<File>() {
                            @Override
                            public void call(File file) {
                                // Runs for success and failure alike, before the filter, so the
                                // progress bar never stays up after a save attempt.
                                mProgressBar.dismiss();
                            }
                        }).
                        filter(new Func1<File, Boolean>() {
                            @Override
                            public Boolean call(File file) {
                                // The snapshot is not needed once the save is done, so it is
                                // recycled here whatever the outcome.
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                boolean result = file != null && file.exists();
                                if (!result) {
                                    ToastUtilWrapper.toast(R.string.puzzle_save_error);
                                } else {
                                    // Asks the media scanner to index the new file so it shows up
                                    // in gallery apps.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getAbsolutePath()))));
                                }
                                return result;
                            }
                        }).
                        subscribe(new SimpleSubscriber<File>() {
                            @Override
                            public void onNext(File file) {
                                // The add flag is true only for a FROM_OTHER launch with can_add
                                // set.
                                PuzzleShareActivity.startActivity(PuzzleTemplateActivity.this, file.getAbsolutePath(),
                                        mFrom == FROM_OTHER && mCanAdd);
                                //删除临时保存的文件，节省空间
                                deleteFileIfNeeded();
                            }
                        });
            }
        });
    }

    /**
     * 用户确认自定义编辑
     */
    public void onClickConfirm() {
        // Saves the caption so that later style changes reuse it instead of default text. An empty
        // caption lets setCheckedId fall back to its defaults.
        mEditorIntroduceInfo = mEditCustom.getText().toString();
        mLayoutEdit.setVisibility(View.GONE);
        mRgSelect.setVisibility(View.VISIBLE);
        mEditCustom.clearFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(mLayoutEdit.findViewById(R.id.et_custom).getWindowToken(), 0);
        // Waits 200 ms for the keyboard to close and the layout to settle before scrolling to the
        // bottom.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 200);
    }

    /**
     * 自动滚动 Scrollview
     */
    private void autoScrollView(final View root, final View scrollToView) {
        // Keeps the edit panel above the soft keyboard. On each layout pass it measures how much
        // of the root window is hidden and scrolls the root just enough to bring the panel's
        // bottom to the visible edge.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 获取root在窗体的可视区域
                        Rect rect = new Rect();
                        root.getWindowVisibleDisplayFrame(rect);
                        // For example, a root view 1920 px tall with a visible frame ending at
                        // 1100 has 820 px hidden.
                        int rootInvisibleHeight
                                = root.getRootView().getHeight() - rect.bottom;
                        // A hidden strip taller than 150 px is treated as an open keyboard, while
                        // smaller gaps such as a navigation bar are not.
                        if (rootInvisibleHeight > 150) {
                            int[] location = new int[2];
                            // 获取scrollToView在窗体的坐标
                            scrollToView.getLocationInWindow(location);
                            // 计算root滚动高度，使scrollToView在可见区域的底部
                            int offset =
                                    (location[1] + scrollToView.getHeight())
                                            - rect.bottom;
                            // The offset is added to the running total because the panel's window
                            // position already includes the earlier scroll. For example, a panel
                            // ending at 1200 against a frame bottom of 1100 scrolls by 100, and
                            // the next pass then measures an offset of 0.
                            scrollToPosition = scrollToPosition + offset;
                        } else {
                            // 输入法收起时，定位改为0
                            scrollToPosition = 0;
                        }
                        // Runs on every global layout, including those it triggers itself; once
                        // the offset reaches 0, the position stays put.
                        root.scrollTo(0, scrollToPosition);
                    }
                });
    }

    /**
     * 删除临时保存的图片，节省空间
     */
    private void deleteFileIfNeeded() {
        // Only paths containing the temporary picture marker are deleted, so other images are left
        // alone.
        if (!TextUtils.isEmpty(mUserImgPath)) {
            if (mUserImgPath.contains("link_puzzle_template_temporary_picture_")) {
                File oldFile = new File(mUserImgPath);
                if (oldFile.exists()) {
                    oldFile.delete();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared handoff bitmap with this screen and clears the field for the next
        // launch.
        if (sFromBitmap != null) {
            sFromBitmap.recycle();
            sFromBitmap = null;
        }
    }

    /**
     * Contract for a card kind. initData loads its data, getSelfEditTextView returns the caption
     * view that the editor writes into, setCheckedId applies a radio id, and getNameArray supplies
     * the style names whose positions become radio ids.
     */
    private interface TemplateHolder<T> {

        void initData(Context context, T t);

        TextView getSelfEditTextView();

        void setCheckedId(int checkedId);

        List<String> getNameArray();
    }

    /**
     * Shared part of both card kinds: the caption view, the highlight fade and opening the editor.
     * As an inner class it drives the activity's views directly.
     */
    abstract class BaseTemplateHolder<T> implements TemplateHolder<T> {

        /**
         * Last applied radio id. It starts at 0, so the first real selection is always applied.
         */
        int mSelectedRadioId;
        /**
         * QR image encoded once per holder and reused on later style changes.
         */
        Bitmap mQrBitmap;

        private TextView mTvCustom;
        private View mViewCustomBg;
        View mRootView;
        /**
         * Three-second fade of the tappable highlight from alpha 1 to 0, restarted whenever a card
         * style is applied.
         */
        Animator mAnimCustomBg;

        BaseTemplateHolder(View rootView) {
            mTvCustom = rootView.findViewById(R.id.tv_custom);
            mViewCustomBg = rootView.findViewById(R.id.view_custom);
            mViewCustomBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    onClickCustom();
                }
            });
            mRootView = rootView;
            // The card stays hidden until a style other than id_0 is applied.
            rootView.setVisibility(View.GONE);
            mAnimCustomBg = ObjectAnimator.ofFloat(mViewCustomBg, "alpha", 1F, 0F);
            mAnimCustomBg.setDuration(3000);
        }

        /**
         * Swaps the style picker for the editor, fills the editor with the caption shown now and
         * toggles the soft keyboard; onClickConfirm reverses this.
         */
        public void onClickCustom() {
            mRgSelect.setVisibility(View.GONE);
            mLayoutEdit.setVisibility(View.VISIBLE);
            mEditCustom.setText(getSelfEditTextView().getText());
            mEditCustom.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        @Override
        public final TextView getSelfEditTextView() {
            return mTvCustom;
        }

        /**
         * Ends the fade only when it has started; otherwise the highlight keeps whatever alpha it
         * already has.
         */
        public void endCustomAnim() {
            if (mAnimCustomBg.isStarted()) {
                mAnimCustomBg.end();
            }
        }
    }

    /**
     * Agent card filled from the store detail request, with an extra anniversary layout and style
     * when the IS_ANNIVERSARY switch is on.
     */
    class OtherTemplateHolder extends BaseTemplateHolder<UserStoreVo> {
        UserStoreVo mUserStoreVo;
        private ImageView mIvAvatar;
        private ImageView mIvQrcode;
        private TextView mTvName;
        private TextView mTvPhone;
        private TextView mTvAddr;
        private TextView mTvPlate;
        private TextView mTvArea;
        private ImageView mIvCydeTecLogo;
        private LinearLayout mLlPlate, mLlArea;
        //纪念日情况相关
        private RelativeLayout mRLBg;
        private RelativeLayout mRLContent;
        private View mAnniversary;
        private ImageView mIvAnniversaryAvatar;
        private ImageView mIvAnniversaryBg;
        private TextView mTvAnniversaryName;
        private TextView mTvAnniversaryOrgName;
        private TextView mTvAnniverEmploymentDays;

        OtherTemplateHolder(View view) {
            super(view);
            mIvAvatar = view.findViewById(R.id.iv_avatar);
            mIvQrcode = view.findViewById(R.id.iv_qrcode);
            mTvName = view.findViewById(R.id.tv_name);
            mTvPhone = view.findViewById(R.id.tv_phone);
            mTvAddr = view.findViewById(R.id.tv_address);
            mTvPlate = view.findViewById(R.id.tv_plate);
            mTvArea = view.findViewById(R.id.tv_area);
            mIvCydeTecLogo = view.findViewById(R.id.iv_cydetec_logo);
            mLlPlate = view.findViewById(R.id.ll_plate);
            mLlArea = view.findViewById(R.id.ll_area);

            //纪念日样式
            mRLBg = view.findViewById(R.id.rl_bg_green);
            mRLContent = view.findViewById(R.id.rl_content);
            mAnniversary = view.findViewById(R.id.view_anniversary);
            mIvAnniversaryAvatar = view.findViewById(R.id.iv_anniversary_user_img);
            mIvAnniversaryBg = view.findViewById(R.id.iv_anniversary_bg);
            mTvAnniversaryName = view.findViewById(R.id.tv_anniversary_name);
            mTvAnniversaryOrgName = view.findViewById(R.id.tv_anniversary_orgName);
            mTvAnniverEmploymentDays = view.findViewById(R.id.tv_anniversary_employmentDays);
        }

        @Override
        public void initData(Context context, UserStoreVo userStoreVo) {
            // The userStoreVo argument is not used; the card data comes only from this store
            // detail request, which lifeCycle ties to the activity.
            PuzzleApi puzzleApi = ServiceGenerator.createService(PuzzleApi.class);
            mProgressBar.show();
            HttpCall<Result<UserStoreVo>> storeDetail = puzzleApi.getStoreDetail();
            lifeCycle(storeDetail);
            storeDetail.enqueue(new LinkCallbackAdapter<Result<UserStoreVo>>(PuzzleTemplateActivity.this) {
                @Override
                public void onResponse(Result<UserStoreVo> call, Response<?> response, Throwable error) {
                    super.onResponse(call, response, error);
                    mProgressBar.dismiss();
                    // dataCorrect comes from the callback adapter after super.onResponse; a failed
                    // request leaves the card unset and no style applied.
                    if (dataCorrect && call.data != null) {
                        mUserStoreVo = call.data;
                        mRgSelect.check(R.id.id_1);
                        // check does not fire the listener when id_1 is already checked.
                        setCheckedId(mRgSelect.getCheckedRadioButtonId());
                    }
                }
            });
        }

        @Override
        public void setCheckedId(int checkedId) {
            if (mSelectedRadioId == checkedId) {
                return;
            }
            // The id is recorded only once store data has arrived, so a style checked earlier is
            // applied when the data comes in.
            if (mUserStoreVo == null) {
                return;
            }
            mSelectedRadioId = checkedId;

            // This switch must give the same answer as in getNameArray, because
            // loadAnniversaryCondition's id mapping assumes the anniversary entry sits at position
            // 1.
            if (CommonMethodRouterUtil.getSwitchValue("IS_ANNIVERSARY")) { //纪念日活动
                loadAnniversaryCondition(checkedId);
            } else { //原有逻辑
                loadNormalCondition(checkedId);
            }

            // Style id_0 shows the picture alone: the scroll view is centred when the picture fits
            // its height and bottom-aligned when it is taller.
            if (checkedId == R.id.id_0) {
                mIvTopLogo.setVisibility(View.GONE);
                mRootView.setVisibility(View.GONE);
                ((FrameLayout.LayoutParams) mScrollView.getLayoutParams()).gravity =
                        mIvUserImg.getHeight() <= mScrollView.getHeight() ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM;
                mScrollView.requestLayout();
            } else {
                mIvTopLogo.setVisibility(View.VISIBLE);
                mRootView.setVisibility(View.VISIBLE);
                mAnimCustomBg.start();
            }
            String text;
            // Caption order: the confirmed custom text first, then the store's QR text when the QR
            // is visible, then the default string.
            if (!TextUtils.isEmpty(mEditorIntroduceInfo)) {
                text = mEditorIntroduceInfo;
            } else {
                if (mIvQrcode.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mUserStoreVo.qrCodeText)) {
                    text = mUserStoreVo.qrCodeText;
                } else {
                    text = getString(R.string.puzzle_custom_str);
                }
            }
            getSelfEditTextView().setText(text);
        }

        private void loadAnniversaryCondition(int checkedId) {
            // The mapping is shifted by one from loadNormalCondition because getNameArray puts the
            // anniversary entry at position 1. id_2 here is the avatar-and-QR style that is id_1
            // in normal mode, and so on up to id_5, which matches normal id_4.
            if (checkedId == R.id.id_1) {
                mRLBg.setVisibility(View.GONE);
                mRLContent.setVisibility(View.GONE);
                mAnniversary.setVisibility(View.VISIBLE);
                setAnniversaryData(PuzzleTemplateActivity.this, mUserStoreVo);
                // The anniversary card hides the top logo, unlike the other card styles, which
                // setCheckedId applies afterward.
                mIvTopLogo.setVisibility(View.GONE);
                mRootView.setVisibility(View.VISIBLE);
                mAnimCustomBg.start();
            } else {
                mRLBg.setVisibility(View.VISIBLE);
                mRLContent.setVisibility(View.VISIBLE);
                mAnniversary.setVisibility(View.GONE);
                setData(PuzzleTemplateActivity.this, mUserStoreVo);
                if (checkedId == R.id.id_2) {  //带头像带二维码
                    mIvAvatar.setVisibility(View.VISIBLE);
                    mIvQrcode.setVisibility(View.VISIBLE);
                    mIvCydeTecLogo.setVisibility(View.GONE);
                } else if (checkedId == R.id.id_3) {
                    mIvAvatar.setVisibility(View.VISIBLE);
                    mIvQrcode.setVisibility(View.GONE);
                    mIvCydeTecLogo.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.id_4) {
                    mIvAvatar.setVisibility(View.GONE);
                    mIvQrcode.setVisibility(View.VISIBLE);
                    mIvCydeTecLogo.setVisibility(View.GONE);
                } else if (checkedId == R.id.id_5) {
                    mIvAvatar.setVisibility(View.GONE);
                    mIvQrcode.setVisibility(View.GONE);
                    mIvCydeTecLogo.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * id_0 matches no branch and leaves the three views as they were; setCheckedId hides the
         * whole card for id_0 anyway.
         */
        private void loadNormalCondition(int checkedId) {
            mRLBg.setVisibility(View.VISIBLE);
            mRLContent.setVisibility(View.VISIBLE);
            mAnniversary.setVisibility(View.GONE);
            setData(PuzzleTemplateActivity.this, mUserStoreVo);
            if (checkedId == R.id.id_1) {  //带头像带二维码
                mIvAvatar.setVisibility(View.VISIBLE);
                mIvQrcode.setVisibility(View.VISIBLE);
                mIvCydeTecLogo.setVisibility(View.GONE);
            } else if (checkedId == R.id.id_2) {
                mIvAvatar.setVisibility(View.VISIBLE);
                mIvQrcode.setVisibility(View.GONE);
                mIvCydeTecLogo.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.id_3) {
                mIvAvatar.setVisibility(View.GONE);
                mIvQrcode.setVisibility(View.VISIBLE);
                mIvCydeTecLogo.setVisibility(View.GONE);
            } else if (checkedId == R.id.id_4) {
                mIvAvatar.setVisibility(View.GONE);
                mIvQrcode.setVisibility(View.GONE);
                mIvCydeTecLogo.setVisibility(View.VISIBLE);
            }
        }


        /**
         * Fills three format strings from the store data and uses a circular avatar with a default
         * image when there is no avatar URL.
         */
        private void setAnniversaryData(Context mContext, UserStoreVo userStoreVo) {
            if (!TextUtils.isEmpty(userStoreVo.avatar)) {
                ImageUtil.loadCenterCropWithCircleBorder(mContext, userStoreVo.avatar,
                        R.drawable.img_avatar_new,
                        R.drawable.img_avatar_new,
                        2,
                        -1,
                        mIvAnniversaryAvatar);
            } else {
                mIvAnniversaryAvatar.setImageResource(R.drawable.img_avatar_new);
            }
            String pl_name = mContext.getString(R.string.pl_name);
            mTvAnniversaryName.setText(String.format(pl_name, userStoreVo.name));
            String pl_orgName = mContext.getString(R.string.pl_orgName);
            mTvAnniversaryOrgName.setText(String.format(pl_orgName, userStoreVo.orgName));
            String pl_employmentDays = mContext.getString(R.string.pl_employmentDays);
            mTvAnniverEmploymentDays.setText(String.format(pl_employmentDays, userStoreVo.employmentDays));
            //随机设置背景图片
            mIvAnniversaryBg.setImageResource(sBgPic.get(new Random().nextInt(sBgPic.size())));
        }

        private void setData(Context context, UserStoreVo userStoreVo) {
            if (!TextUtils.isEmpty(userStoreVo.avatar)) {
                ImageUtil.loadCenterCrop(context, userStoreVo.avatar,
                        UIUtils.getDrawable(R.drawable.puzzle_default_avator),
                        UIUtils.getDrawable(R.drawable.puzzle_default_avator),
                        mIvAvatar);
            } else {
                mIvAvatar.setImageResource(R.drawable.puzzle_default_avator);
            }
            mTvName.setText(StringUtil.trim(userStoreVo.name));
            mTvPhone.setText(StringUtil.trim(userStoreVo.mobile));
            mTvAddr.setText(StringUtil.trim(userStoreVo.orgName));
            // INVISIBLE keeps the row's space, so the rows below do not shift when a field is
            // empty.
            if (!TextUtils.isEmpty(userStoreVo.adeptArea)) {
                mLlPlate.setVisibility(View.VISIBLE);
                mTvPlate.setText(StringUtil.trim(userStoreVo.adeptArea));
            } else {
                mLlPlate.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(userStoreVo.adeptCommunity)) {
                mLlArea.setVisibility(View.VISIBLE);
                mTvArea.setText(StringUtil.trim(userStoreVo.adeptCommunity));
            } else {
                mLlArea.setVisibility(View.INVISIBLE);

            }
            if (!TextUtils.isEmpty(userStoreVo.qrCodeUrl)) {
                // The QR code is encoded at 56 dp only on the first call with a URL; later calls
                // reuse mQrBitmap, and a failed encode leaves the view's current image.
                if (mQrBitmap == null) {
                    int width = UIUtils.dip2px(PuzzleTemplateActivity.this, 56);
                    mQrBitmap = UIUtils.syncEncodeQRCode(userStoreVo.qrCodeUrl, width);
                }
                if (mQrBitmap != null) {
                    mIvQrcode.setImageBitmap(mQrBitmap);
                }
            }
        }

        @Override
        public List<String> getNameArray() {
            // Copies the resource names, then adds or removes the anniversary label. For example,
            // five names with the switch on become six, with the label at position 1, which still
            // fits the six mapped radio ids.
            List<String> styleArray = new ArrayList<>();
            String[] stringArrayOld = getResources().getStringArray(R.array.pl_puzzle_style_names);
            for (int i = 0; i < stringArrayOld.length; ++i) {
                styleArray.add(i, stringArrayOld[i]);
            }
            if (CommonMethodRouterUtil.getSwitchValue("IS_ANNIVERSARY")) {
                String strAnniversary = getString(R.string.pl_anniversary);
                if (!styleArray.contains(strAnniversary)) {
                    styleArray.add(1, strAnniversary);
                }
            } else {
                String strAnniversary = getString(R.string.pl_anniversary);
                if (styleArray.contains(strAnniversary)) {
                    styleArray.remove(strAnniversary); //去掉 “纪念日”
                }
            }
            return styleArray;
        }
    }

    /**
     * House card that shows listing details from the passed PuzzleTemplateVo, plus the agent line
     * from the store detail request and a QR code.
     */
    class HouseTemplateHolder extends BaseTemplateHolder<PuzzleTemplateVo> {
        UserStoreVo mUserStoreVo;
        private ImageView mIvQrcode;
        private ImageView mIvCydeTecLogo;
        private TextView mTvName;
        private TextView mTvTotalName;
        private TextView mTvTotal;
        private TextView mTvRoom;
        private TextView mTvArea;
        private TextView mTvAgent;
        PuzzleTemplateVo puzzleTemplateVo;

        HouseTemplateHolder(View view) {
            super(view);
            mIvQrcode = view.findViewById(R.id.iv_qrcode);
            mIvCydeTecLogo = view.findViewById(R.id.iv_cydetec_logo);
            mTvName = view.findViewById(R.id.tv_name);
            mTvTotalName = view.findViewById(R.id.tv_total_name);
            mTvTotal = view.findViewById(R.id.tv_total);
            mTvRoom = view.findViewById(R.id.tv_room);
            mTvArea = view.findViewById(R.id.tv_area);
            mTvAgent = view.findViewById(R.id.tv_agent);
        }

        @Override
        public void initData(Context context, PuzzleTemplateVo puzzleTemplateVo) {
            // Kept for setData, which runs on each style change.
            this.puzzleTemplateVo = puzzleTemplateVo;
            final PuzzleApi api = ServiceGenerator.createService(PuzzleApi.class);
            mProgressBar.show();
            HttpCall<Result<UserStoreVo>> storeDetail = api.getStoreDetail();
            lifeCycle(storeDetail);
            storeDetail.enqueue(new LinkCallbackAdapter<Result<UserStoreVo>>(PuzzleTemplateActivity.this) {
                @Override
                public void onResponse(Result<UserStoreVo> call, Response<?> response, Throwable error) {
                    super.onResponse(call, response, error);
                    mProgressBar.dismiss();
                    if (dataCorrect && call.data != null) {
                        mUserStoreVo = call.data;
                        // No explicit setCheckedId follows here, so applying id_1 depends on the
                        // checked-change listener firing.
                        mRgSelect.check(R.id.id_1);
                    }
                }
            });

            //请求详情页二维码链接
            PuzzleHelper.requestQRcodeUrl(PuzzleTemplateActivity.this, puzzleTemplateVo.houseCode, new LinkCallbackAdapter<Result<PuzzleQRcodeVo>>(PuzzleTemplateActivity.this) {
                @Override
                public void onResponse(Result<PuzzleQRcodeVo> call, Response<?> response, Throwable error) {
                    super.onResponse(call, response, error);
                    if (call != null && call.data != null && call.data.qrcodeStatus == 1) {
                        mWxQRcodeUrl = call.data.qrcodeUrlOutside;
                        ImageUtil.loadCenterCrop(PuzzleTemplateActivity.this, mWxQRcodeUrl, R.drawable.pl_ic_puzzle_cydetec,
                                R.drawable.pl_ic_puzzle_cydetec, mIvQrcode);
                        mIvQrcode.setVisibility(View.VISIBLE);
                        mIvCydeTecLogo.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void setCheckedId(int checkedId) {
            if (mSelectedRadioId == checkedId) {
                return;
            }
            // The id is recorded even before store data arrives; setData then skips the agent line
            // and the generated QR until mUserStoreVo is set.
            mSelectedRadioId = checkedId;
            setData(PuzzleTemplateActivity.this, puzzleTemplateVo, mUserStoreVo);
            if (checkedId == R.id.id_0) {
                mIvTopLogo.setVisibility(View.GONE);
                mRootView.setVisibility(View.GONE);
                ((FrameLayout.LayoutParams) mScrollView.getLayoutParams()).gravity =
                        mIvUserImg.getHeight() <= mScrollView.getHeight() ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM;
                mScrollView.requestLayout();
            } else {
                mIvTopLogo.setVisibility(View.VISIBLE);
                mRootView.setVisibility(View.VISIBLE);
                mAnimCustomBg.start();
            }
            String text;
            if (!TextUtils.isEmpty(mEditorIntroduceInfo)) {
                text = mEditorIntroduceInfo;
            } else {
                // When the QR is visible, a second default caption string is used.
                if (mIvQrcode.getVisibility() == View.VISIBLE) {
                    text = getString(R.string.puzzle_custom_str_2);
                } else {
                    text = getString(R.string.puzzle_custom_str);
                }
            }
            getSelfEditTextView().setText(text);
        }


        @SuppressLint("SetTextI18n")
        private void setData(Context context, PuzzleTemplateVo puzzleTemplateVo, UserStoreVo userStoreVo) {
            if (puzzleTemplateVo != null) {
                mTvName.setText(puzzleTemplateVo.resblockName);
                String total = MathUtils.getNumber(puzzleTemplateVo.totalPrice, 2);
                // delType 1 shows a sale price in wan; any other value shows a rent in yuan. Both
                // use the totalPrice formatted by MathUtils.getNumber with 2.
                if (puzzleTemplateVo.delType == 1) {
                    mTvTotalName.setText(getString(R.string.total_price));
                    mTvTotal.setText(total + getString(R.string.unit_wan));
                } else {
                    mTvTotalName.setText(getString(R.string.rent_price));
                    mTvTotal.setText(total + getString(R.string.unit_yuan));
                }
                // Shows at most the first four characters of roomCn.
                String roomCn = puzzleTemplateVo.roomCn;
                // A null roomCn becomes an empty string.
                mTvRoom.setText(roomCn == null ? "" : roomCn.substring(0, Math.min(4, roomCn.length())));
                mTvArea.setText(MathUtils.getNumber(puzzleTemplateVo.area, 2) + "平");
                // QR order: the downloaded outside code, then a QR encoded from mUrl, then the
                // logo when neither is available.
                if (!TextUtils.isEmpty(mWxQRcodeUrl)) {
                    ImageUtil.loadCenterCrop(PuzzleTemplateActivity.this, mWxQRcodeUrl, R.drawable.pl_ic_puzzle_cydetec,
                            R.drawable.pl_ic_puzzle_cydetec, mIvQrcode);
                    mIvQrcode.setVisibility(View.VISIBLE);
                    mIvCydeTecLogo.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(puzzleTemplateVo.mUrl)) {
                    if (mQrBitmap == null && userStoreVo != null) {
                        // The encoded text is mUrl followed by "?agUCId=" and the agent id; for id
                        // 7 the suffix is "?agUCId=7".
                        String str = puzzleTemplateVo.mUrl + "?agUCId=" + userStoreVo.id;
                        int width = UIUtils.dip2px(PuzzleTemplateActivity.this, 56);
                        mQrBitmap = UIUtils.syncEncodeQRCode(str, width);
                    }
                    if (mQrBitmap != null) {
                        mIvQrcode.setImageBitmap(mQrBitmap);
                        mIvQrcode.setVisibility(View.VISIBLE);
                        mIvCydeTecLogo.setVisibility(View.GONE);
                    } else {
                        mIvQrcode.setVisibility(View.GONE);
                        mIvCydeTecLogo.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIvQrcode.setVisibility(View.GONE);
                    mIvCydeTecLogo.setVisibility(View.VISIBLE);
                }
            }
            if (userStoreVo != null) {
                String name = userStoreVo.name;
                String mobile = userStoreVo.mobile;
                if (mIsManager) {
                    // The agent line reads label, full-width colon, name, " · ", mobile; null
                    // fields are concatenated as the text "null".
                    mTvAgent.setText(getString(R.string.manager) + "：" + name + " · " + mobile);
                } else {
                    mTvAgent.setText(getString(R.string.agent) + "：" + name + " · " + mobile);
                }
            }
        }

        @Override
        public List<String> getNameArray() {
            // Returns the house style names unchanged, in resource order, so their positions map
            // directly to id_0 and up.
            List<String> styleArray = new ArrayList<>();
            String[] stringArrayOld = getResources().getStringArray(R.array.pl_puzzle_style_house);
            for (int i = 0; i < stringArrayOld.length; ++i) {
                styleArray.add(i, stringArrayOld[i]);
            }
            return styleArray;
        }
    }
}
