/*
 * Shows a person's avatar full screen, growing it out of the thumbnail rectangle it was opened
 * from and shrinking it back there on close. The launcher passes the thumbnail bounds, an offset
 * and a profile object. On the first pre-draw the laid-out image is measured, a scale is computed
 * and the zoom runs; back presses and content taps run the reverse zoom, then finish without a
 * system transition. Users viewing their own editable avatar can pick a new one from the gallery,
 * which is handed to a second screen, after which the avatar is fetched again and broadcast. Any
 * viewer can save the shown image as a JPEG on external storage.
 */
package com.cydetec.link.platform.self;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.gallery.GalleryActivity;
import com.torneza.newlink.libcore.model.response.ImageItem;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.self.event.AvatorEvent;
import com.cydetec.link.platform.self.model.CommonResultVo;
import com.cydetec.link.platform.self.model.ImMsgAccountVo;
import com.cydetec.link.platform.utils.MediaFileHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Reads all its state from the launching intent, so it must be started through one of the
 * goToAvatorActivity overloads.
 */
public class UserAvatorActivity extends PluginBaseActivity implements View.OnClickListener {

    /**
     * Request code for the edit screen started after a gallery pick; REQUEST_CODE_SET_AVATOR,
     * declared further down, is the gallery request itself.
     */
    private static final int REQUEST_CODE_SAVE_AVATOR = 3;

    /**
     * Length in milliseconds of both the enter and the exit zoom.
     */
    private static final long DURATION = 200;
    /**
     * Intent keys; URL actually carries the whole profile object, not a URL string.
     */
    private static final String RECT = "RECT";
    private static final String POINT = "POINT";
    private static final String URL = "URL";

    /**
     * Either an AgentInfoVo or an ImMsgAccountVo, and initIntentData branches on which.
     */
    private Parcelable mInfoVo;

    private ImageView mAvator;
    private TextView mImageNotice;
    private TextView mChangePicText;
    private AnimatorSet animatorSet;
    /**
     * Thumbnail bounds from the intent; calculateScale widens them in place so their aspect ratio
     * matches the full-size image.
     */
    private Rect startBounds;
    /**
     * Start size relative to end size (below 1 when the thumbnail is smaller), used as the
     * starting scale on enter and the target scale on exit.
     */
    private float scale;
    HttpCall<Result<CommonResultVo>> mEditAvatorCall;
    private boolean mShowChangeBtn;
    private String mImageName;
    private TextView mSaveText;
    private MyProgressBar mProgressBar;
    private String mAvatorURL;
    private Drawable mDefaultAvator;
    private boolean isSelf;

    /**
     * The explicit cast selects the Parcelable overload of putExtra, matching the getParcelable
     * read in initIntentData.
     */
    public static void goToAvatorActivity(Activity context, Rect startBounds, Point realOffset, AgentInfoVo infoVo, boolean isSelf) {
        Intent intent = new Intent(context, UserAvatorActivity.class);
        intent.putExtra(RECT, startBounds).putExtra(POINT, realOffset).putExtra(URL, (Parcelable) infoVo).putExtra("type", isSelf);
        context.startActivity(intent);
    }

    public static void goToAvatorActivity(Activity context, Rect startBounds, Point realOffset, ImMsgAccountVo infoVo, boolean isSelf) {
        Intent intent = new Intent(context, UserAvatorActivity.class);
        intent.putExtra(RECT, startBounds).putExtra(POINT, realOffset).putExtra(URL, infoVo).putExtra("type", isSelf);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_portrait);
        // Placeholder and error image for every load, and the bitmap saved when there is no avatar
        // URL.
        mDefaultAvator = getResources().getDrawable(R.drawable.img_avatar_new);
        Bundle extras = getIntent().getExtras();
        // Without extras only a toast is shown; neither the data nor the views are set up.
        if (extras != null) {
            initIntentData(extras);
            initView(bundle);
        } else {
            ToastUtilWrapper.toast(R.string.bad_data_info);
        }
    }

    private void initIntentData(Bundle extras) {
        mShowChangeBtn = true;

        // A missing "type" extra counts as not the user's own avatar.
        isSelf = (extras.get("type") != null) && (boolean) extras.get("type");

        startBounds = extras.getParcelable(RECT);
        mInfoVo = extras.getParcelable(URL);

        if (mInfoVo instanceof AgentInfoVo) {
            AgentInfoVo agentInfoVo = (AgentInfoVo) mInfoVo;
            // Prefers the HD URL and falls back to the plain avatar when the HD one is blank.
            mAvatorURL = StringUtil.isBlanks(agentInfoVo.avatarHD) ? agentInfoVo.avatar : agentInfoVo.avatarHD;

            // The saved file is named after the remark, or after the name when the remark is
            // empty, e.g. "Sam" becomes "Sam.jpg".
            mImageName = (StringUtil.isEmpty(agentInfoVo.remark) ? agentInfoVo.name : agentInfoVo.remark) + ".jpg";
            // Only AgentInfoVo can turn the change button off; for ImMsgAccountVo it stays at the
            // true set above.
            mShowChangeBtn = agentInfoVo.isModifyAvatar;

        } else if (mInfoVo instanceof ImMsgAccountVo) {
            ImMsgAccountVo msgAccountVo = (ImMsgAccountVo) mInfoVo;
            mAvatorURL = StringUtil.isBlanks(msgAccountVo.avatarHD) ? msgAccountVo.avatar : msgAccountVo.avatarHD;

            mImageName = (StringUtil.isEmpty(msgAccountVo.remark) ? msgAccountVo.name : msgAccountVo.remark) + ".jpg";
        }
    }

    private void initView(Bundle bundle) {
        mAvator = (ImageView) findViewById(R.id.hero_layout_square_iv);
        mChangePicText = (TextView) findViewById(R.id.tv_change_portrait);
        mChangePicText.setOnClickListener(this);
        mSaveText = (TextView) findViewById(R.id.btn_save);
        mSaveText.setOnClickListener(this);
        mImageNotice = (TextView) findViewById(R.id.tv_image_style_notice);
        findViewById(R.id.rl_content).setOnClickListener(this);
        mProgressBar = new MyProgressBar(this);
        // A null bundle means a fresh launch, so the zoom runs; after recreation the image is only
        // measured so that the exit zoom still has a scale and widened bounds, and it is loaded
        // straight away.
        if (null == bundle) {
            mAvator.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes it run once; returning true lets the frame
                    // draw.
                    mAvator.getViewTreeObserver().removeOnPreDrawListener(this);
                    runEnterAnimation(getIntent().getExtras());
                    return true;
                }
            });
        } else {
            mAvator.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mAvator.getViewTreeObserver().removeOnPreDrawListener(this);
                    measureEndBounds(getIntent().getExtras());
                    return true;
                }
            });
            ImageUtil.loadCenterCrop(this, mAvatorURL, mDefaultAvator, mDefaultAvator, mAvator);
        }
        setAvatorFunction(isSelf, mShowChangeBtn);
    }

    private void setAvatorFunction(boolean isSelf, boolean showChangeBtn) {
        // The change button and its notice stay only when the avatar is the user's own and
        // changing it is allowed; the save button is always kept.
        if (!isSelf || !showChangeBtn) {
            mChangePicText.setVisibility(View.GONE);
            mImageNotice.setVisibility(View.GONE);
        }
    }

    @TargetApi(14)
    protected void runExitAnimator() {
        // Cancelling fires the old set's onAnimationEnd, which for the enter set resets the layer
        // type and clears the field before the new set is assigned here.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        mAvator.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animatorSet = new AnimatorSet();
        // Moves the view back to the widened thumbnail corner and shrinks it to the start scale;
        // with the pivot at 0,0 the top-left corner lands exactly on startBounds.
        animatorSet.play(ObjectAnimator.ofFloat(mAvator, View.X, startBounds.left))
                .with(ObjectAnimator.ofFloat(mAvator, View.Y, startBounds.top))
                .with(ObjectAnimator.ofFloat(mAvator, View.SCALE_X, scale))
                .with(ObjectAnimator.ofFloat(mAvator, View.SCALE_Y, scale));
        animatorSet.setDuration(DURATION);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet = null;
                mAvator.setLayerType(View.LAYER_TYPE_NONE, null);
                // The activity finishes only when the zoom ends, so the view is never torn down
                // mid-animation.
                finish();
            }
        });
        animatorSet.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0,0 suppresses the system window animation, leaving the zoom as the only
        // transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat count check starts the exit zoom once per press rather than again for each
        // key repeat.
        if(keyCode == KeyEvent.KEYCODE_BACK &&  event.getRepeatCount() == 0){
            runExitAnimator();
        }
        return false;
    }

    /**
     * Measures where the laid-out avatar ends, and sets the scale and pivot that the enter and exit
     * animations use.
     */
    private Rect measureEndBounds(Bundle extras) {
        // The offset moves the view's global rectangle into the same coordinate space as the
        // thumbnail bounds passed at launch.
        Point point = (Point) extras.getParcelable(POINT);

        final Rect endBounds = new Rect();
        // Needs a completed layout, which is why this runs from an OnPreDrawListener.
        mAvator.getGlobalVisibleRect(endBounds);
        endBounds.offset(-point.x, -point.y);
        // Also widens startBounds in place as a side effect.
        scale = calculateScale(startBounds, endBounds);
        // Scaling from the top-left corner keeps X and Y equal to the rectangle's left and top at
        // every scale, so the position animators line up with the bounds.
        ViewCompat.setPivotX(mAvator, 0);
        ViewCompat.setPivotY(mAvator, 0);
        return endBounds;
    }

    /**
     * Animates from the widened thumbnail rectangle at the start scale to the laid-out position at
     * full size, then starts loading the image into the view.
     */
    private void runEnterAnimation(Bundle extras) {
        if (Build.VERSION.SDK_INT >= 11) {
            // A hardware layer is used while animating and dropped when the animation ends.
            mAvator.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        final Rect endBounds = measureEndBounds(extras);
        if (Build.VERSION.SDK_INT >= 11) {
            animatorSet = new AnimatorSet();
            if (Build.VERSION.SDK_INT >= 14) {
                animatorSet.play(ObjectAnimator.ofFloat(mAvator, View.X, startBounds.left, endBounds.left))
                        .with(ObjectAnimator.ofFloat(mAvator, View.Y, startBounds.top, endBounds.top))
                        .with(ObjectAnimator.ofFloat(mAvator, View.SCALE_X, scale, 1))
                        .with(ObjectAnimator.ofFloat(mAvator, View.SCALE_Y, scale, 1));
                animatorSet.setDuration(DURATION);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (Build.VERSION.SDK_INT >= 11) {
                            mAvator.setLayerType(View.LAYER_TYPE_NONE, null);
                            animatorSet = null;
                        }
                    }
                });
                animatorSet.start();
            }
        }
        // Runs whether or not an animation was started, so older platforms still see the image.
        ImageUtil.loadCenterCrop(this, mAvatorURL, mDefaultAvator, mDefaultAvator, mAvator);
    }

    /**
     * Fits the end rectangle's aspect ratio onto the start rectangle and returns the scale that
     * makes the end size match the start size. The matched side is kept and the other side of
     * startBounds is grown evenly on both ends, mutating the Rect passed in.
     */
    public static float calculateScale(Rect startBounds, Rect endBounds) {

        float startScale;
        // Example: start 100x100 at left 50, end 400x300; 1.33 > 1.0, so heights are matched.
        if ((float) endBounds.width() / endBounds.height() > (float) startBounds.width() / startBounds.height()) {
            // Example continued: scale is 100/300 = 0.333, the width becomes 133.3, delta is
            // 16.67, and left 50 and right 150 become 33 and 166 after the int narrowing of the
            // compound assignments.
            startScale = (float) startBounds.height() / endBounds.height();
            float startWidth = startScale * endBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            // Otherwise the end is relatively taller, so widths are matched and top and bottom are
            // pushed apart instead.
            startScale = (float) startBounds.width() / endBounds.width();
            float startHeight = startScale * endBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }
        return startScale;
    }

    @Override
    public void onClick(View v) {

        // A return value of 1 from the analytics bridge ends click handling here.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_change_portrait) {
            // When the storage permission isn't granted yet, the click is dropped and the user
            // must tap again.
            if (!PermissionHelper.tryCheckStoragePermissionWithGallery(this)) {
                return;
            }
            Intent intent = new Intent(this, GalleryActivity.class);
            // Asks the gallery for a single picture; the result arrives in onActivityResult.
            intent.putExtra("data", 1);
            startActivityForResult(intent, UserAvatorActivity.REQUEST_CODE_SET_AVATOR);
        } else if (id == R.id.rl_content) {
            // Tapping the content area closes the screen with the same zoom as back.
            runExitAnimator();
        } else if (id == R.id.btn_save) {
            new MyAlertDialog(this).setIcon(R.drawable.icon_alert_prompt)
                    .setMessage("是否保存头像到本地")
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            if (!PermissionHelper.tryCheckStoragePermissionWithGallery(UserAvatorActivity.this)) {
                                return;
                            }
                            Drawable drawable = null;

                            // With no avatar URL the view shows only the placeholder, so the
                            // drawable stays null and the placeholder bitmap is saved instead.
                            if (!TextUtils.isEmpty(mAvatorURL)) {
                                drawable = UserAvatorActivity.this.mAvator.getDrawable();
                            }

                            if (drawable != null) {
                                // A BitmapDrawable is saved directly; any other drawable type
                                // causes the URL to be loaded again as a bitmap and saved on
                                // success.
                                if (drawable instanceof BitmapDrawable) {
                                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                    saveBitmap(bitmap);
                                } else {
                                    ImageUtil.loadWithBitmapListenerEx(UserAvatorActivity.this, mAvatorURL, new SingleConfig.BitmapListenerEx() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onLoadStarted(Drawable drawable) {

                                        }

                                        @Override
                                        public void onSuccess(Bitmap bitmap) {
                                            saveBitmap(bitmap);
                                        }

                                        @Override
                                        public void onStop() {

                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable drawable) {
                                            // A failed reload reports failure; the other callbacks
                                            // need no action.
                                            ToastUtilWrapper.toast(R.string.save_failed);
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable drawable) {

                                        }

                                        @Override
                                        public void onDestroy() {

                                        }
                                    });
                                }

                            } else if (mDefaultAvator != null) {
                                Bitmap bitmap = ((BitmapDrawable) mDefaultAvator).getBitmap();
                                saveBitmap(bitmap);
                            }

                        }
                    }).setNegativeButton(R.string.cancel, null).show();
        }
    }

    public void saveBitmap(Bitmap bitmap) {
        // Saves into a folder named after the app under external storage; mkdir creates only this
        // one level.
        File sdCardDir = new File(Environment.getExternalStorageDirectory(), UIUtils.getString(R.string.app_name));
        if (!sdCardDir.exists()) {
            sdCardDir.mkdir();
        }
        // FileOutputStream truncates an existing file, so saving the same person twice overwrites
        // the earlier image.
        File saveBitmapFile = new File(sdCardDir, mImageName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(saveBitmapFile);
            // Full-quality JPEG, matching the ".jpg" name built in initIntentData.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // Scanning makes the new file visible to gallery apps.
            MediaFileHelper.scanPhotos(saveBitmapFile.getAbsolutePath(), this);
            ToastUtilWrapper.toast(R.string.save_success);

        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            ToastUtilWrapper.toast(R.string.save_failed);
        }
    }

    private static final int REQUEST_CODE_SET_AVATOR = 2;

    /**
     * Called after the edit screen reports success; it fetches the profile again and applies the
     * new avatar URL.
     */
    private void refreshAvator() {
        mProgressBar.show();
        ServiceGenerator.createService(UserApi.class)
                .getDetail(((AgentInfoVo) mInfoVo).id)
                .enqueue(new LinkCallbackAdapter<Result<AgentInfoVo>>(this) {
                    @Override
                    public void onResponse(Result<AgentInfoVo> result, Response<?> response, Throwable t) {
                        // A response arriving after the screen is destroyed is ignored before any
                        // view is touched.
                        if (UserAvatorActivity.this.isDestroyed()) {
                            return;
                        }
                        // The base onResponse sets dataCorrect, so it must run before that flag is
                        // read.
                        super.onResponse(result, response, t);
                        mProgressBar.dismiss();
                        if (super.dataCorrect && !TextUtils.isEmpty(result.data.avatar)) {
                            // The new URL is stored and broadcast so other screens showing the
                            // avatar can update, then loaded here as a circle.
                            PlatformBusUtil.setUserAvator(result.data.avatar);
                            PluginEventBusUtil.post(new AvatorEvent(result.data.avatar));
                            ImageUtil.loadCenterCropWithCircle(UserAvatorActivity.this,
                                    result.data.avatar,
                                    mDefaultAvator, mDefaultAvator, mAvator);
                        }
                    }
                });
    }

    /**
     * Builds a multipart map holding the image file at imageItem's path as image/jpeg.
     */
    private Map<String, RequestBody> getRequestBodyParams(ImageItem imageItem) {
        File file = new File(imageItem.getImagePath());
        MediaType mediaType = MediaType.parse("image/jpeg");
        RequestBody headerImg = RequestBody.create(mediaType, file);
        Map<String, RequestBody> mapRequestBody = new HashMap<>();
        // In Retrofit's PartMap the key is placed inside the part's Content-Disposition name, so
        // the embedded quote and filename add a filename attribute to the header.
        mapRequestBody.put("file\"; filename=\"avator.jpeg\"", headerImg);
        return mapRequestBody;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two requests chain: a gallery pick opens the edit screen, and that screen's OK result
        // triggers refreshAvator.
        switch (requestCode) {
            case REQUEST_CODE_SET_AVATOR:
                if (Activity.RESULT_OK == resultCode) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        List<ImageItem> imageList = (List<ImageItem>) extras.getSerializable("data");
                        // Only the first selected image is used, and only when its file still
                        // exists on disk.
                        if (imageList != null && imageList.size() > 0) {
                            ImageItem imageItem = imageList.get(0);
                            if (imageItem != null && imageItem.getImagePath() != null) {
                                File imgFile = new File(imageItem.getImagePath());
                                if (imgFile.exists()) {
                                    ModifyAvatorAcitiviy.startActivityForResult(this, imageItem.getImagePath(), REQUEST_CODE_SAVE_AVATOR);
                                }
                            }
                        }
                    }
                }
                break;
            case REQUEST_CODE_SAVE_AVATOR:
                if (Activity.RESULT_OK == resultCode) {
                    refreshAvator();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the request held in mEditAvatorCall, if one is set, when the screen is
        // destroyed.
        if (mEditAvatorCall != null) {
            mEditAvatorCall.cancel();
        }
    }
}
