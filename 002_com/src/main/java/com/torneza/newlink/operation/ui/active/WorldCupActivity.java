/*
 * Builds an agent poster screen. It reads a url, a cover image url and a title from a JSON "param"
 * extra, and shows the logged-in agent's avatar, a styled name and description, and a QR code for
 * the url. It then loads the cover image. The screen stays in its loading state until the cover
 * arrives, and that result sets mCoverComplete. Tapping the right bar logs a click event. Once the
 * cover is in, the tap also draws the scroll view into a bitmap, saves it as a JPEG, asks the
 * media scanner to index it and opens a share dialog. The back button logs a separate click event.
 */
package com.torneza.newlink.operation.ui.active;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.torneza.newlink.operation.R;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.util.DataUtil;
import com.com.homelink.newlink.libbase.util.StorageUtil;
import com.torneza.newlink.libbase.view.StateLayout;
import com.torneza.newlink.libcore.bus.IMHandler;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.model.bean.AgentInfoVo;
import com.torneza.newlink.libcore.ui.share.ShareDialog;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.util.QRCodeUtils;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.router2.annotation.Route;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Route("lianjiaatom://newhouse/activity/puzzle")
public class WorldCupActivity extends BaseActivity {

    @BindView(R.id.state_layout)
    StateLayout mStateLayout;
    @BindView(R.id.sv_container)
    ScrollView mSvContainer;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    @BindView(R.id.civ_agent_avatar)
    CircleImageView mCivAgentAvatar;
    @BindView(R.id.tv_agent_name)
    TextView mTvAgentName;
    @BindView(R.id.tv_agent_name_desc)
    TextView mTvAgentNameDesc;
    @BindView(R.id.iv_qrcode)
    ImageView mIvQRCode;
    @BindView(R.id.tv_bar_right)
    TextView mTvRightBar;
    @BindView(R.id.cover_img)
    ImageView mCoverImg;

    /**
     * Stays null when mActiveUrl is empty or encoding returns null, and in that case the QR view
     * is left unchanged.
     */
    private Bitmap mQRBitmap;
    private String mActiveUrl;
    private String mTitle;
    private String mCoverImagUrl;
    /**
     * Only the cover load callbacks set this flag. The save button checks it, so no poster is
     * captured before its cover is shown.
     */
    private boolean mCoverComplete = false;

    /**
     * Parses the "param" extra as a JSON map of strings. Each of url, coverImageUrl and title
     * becomes null when its key is absent.
     */
    @Override
    protected void initIntentData(Bundle bundle) {
        String value = bundle.getString("param");
        Log.e("newlink", value);
        HashMap<String, String> valueMap = DataUtil.fromJson(value, new TypeToken<HashMap<String, String>>() {
        }.getType());
        mActiveUrl = valueMap.get("url");
        mCoverImagUrl = valueMap.get("coverImageUrl");
        mTitle = valueMap.get("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world_cup);
        ButterKnife.bind(this);
        // mTitle is filled in initIntentData, so this line relies on that method having already
        // run.
        setTitle(mTitle);
        setRightTitle("保存并分享");
        // The screen remains in the loading state until downloadCoverImg reports success or
        // failure.
        mStateLayout.setState(StateLayout.STATE_LOADING);
        mStateLayout.showContentView(false);
        initView();

    }

    private void initView() {
        AgentInfoVo agentInfoVo = BaseSharedPreferences.getInstance().getLoginResultInfo();
        // Without a logged-in agent the screen closes, because the avatar, the name and both click
        // events read from this record.
        if (agentInfoVo == null) {
            finish();
            return;
        }
        // 头像
        CydetecImageLoader.load(mContext, agentInfoVo.avatar, R.drawable.icon_yonghu, mCivAgentAvatar);
        //名字
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.poster_agent_name, agentInfoVo.name));
        // The name is assumed to start at offset 2 of the formatted string, so a 3-character name
        // is styled from offset 2 to 5. The name must be non-null and fit in the string, or
        // setSpan throws.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_3072f3)), 2, 2 + agentInfoVo.name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12, true), 2, 2 + agentInfoVo.name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvAgentName.setText(spannableStringBuilder);
        //称号
        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(getString(R.string.poster_desc));
        // The fixed offsets 9 to 24 require the poster_desc text to be at least 24 characters
        // long, otherwise setSpan throws.
        spannableStringBuilder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_3072f3)), 9, 24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder1.setSpan(new AbsoluteSizeSpan(12, true), 9, 24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvAgentNameDesc.setText(spannableStringBuilder1);
        //活动二维码
        if (!TextUtils.isEmpty(mActiveUrl)) {
            // The QR side is 56 dp converted to pixels for this device's density. Encoding runs
            // synchronously on the calling thread.
            mQRBitmap = QRCodeUtils.syncEncodeQRCode(mActiveUrl, QRCodeUtils.dip2px(mContext, 56));
        }
        if (mQRBitmap != null) {
            mIvQRCode.setImageBitmap(mQRBitmap);
        }
        downloadCoverImg();
    }

    /**
     * Loads the cover as a bitmap. Its outcome is the only thing that moves the screen out of the
     * loading state and sets mCoverComplete.
     */
    private void downloadCoverImg() {
        LJImageLoader.with(this)
                .url(mCoverImagUrl)
                .asBitmap(new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        mCoverImg.setImageBitmap(bitmap);
                        mCoverComplete = true;
                        mStateLayout.setState(StateLayout.STATE_SUCCESS);
                        // Scrolls the poster to its bottom once the content has become visible.
                        mSvContainer.smoothScrollTo(1000, 1000);
                        mSvContainer.fullScroll(ScrollView.FOCUS_DOWN);
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.toast(WorldCupActivity.this, getString(R.string.loading_poster_cover_failure));
                        // While the flag is false, the save button only shows the still-loading
                        // toast.
                        mCoverComplete = false;
                        mStateLayout.setState(StateLayout.STATE_NET_ERROR);
                    }
                });
    }

    @OnClick(R.id.tv_bar_right)
    public void OnClick(View v) {
        // The same event name is logged here and on back, and the click values 10078 and 10079
        // tell the two apart. The login record is read again, relying on initView having closed
        // the screen when it was missing.
        DigStatisticsManager.saveClickEventWithAction("app_pages_linkxinfangapp_banner_actdes_agentposter", new DigActionParams.Builder()
                .put("agent_id", BaseSharedPreferences.getInstance().getLoginResultInfo().id)
                .put("linkxinfangapp_click", "10078")
                .build());
        if (mCoverComplete) {
            createPoster();//保存截图
        } else {
            ToastUtil.toast(this, getString(R.string.loading_poster_cover));
        }

    }

    private void createPoster() {
        //保存截图
        int width = mFlContainer.getWidth();
        int height = mFlContainer.getHeight();
        if (width < 0 || height < 0) {
            return;
        }

        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mSvContainer.draw(canvas);

        // The progress indicator stays up until doOnNext below dismisses it, which happens whether
        // or not the save worked.
        mProgressBar.show();

        // In this pipeline, flatMap writes the JPEG and emits the File, or null on failure.
        // doOnNext hides the progress, filter reports the result and passes only an existing file,
        // and subscribe opens the share dialog for that file.
        Observable.just(bitmap)
                .observeOn(Schedulers.newThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Bitmap, Observable<File>>() {
                    @Override
                    public Observable<File> call(Bitmap bitmap) {
                        AgentInfoVo agentInfoVo = BaseSharedPreferences.getInstance().getLoginResultInfo();
                        // Posters go to the public "LinkPic" directory resolved by StorageUtil.
                        String directory = StorageUtil.getLinkPublicDirectory(WorldCupActivity.this, "LinkPic").getPath();
                        // Agent id plus the current time in milliseconds gives each save its own
                        // name, e.g. template_<id>_<millis>.jpg, so earlier posters are not
                        // overwritten.
                        String fileName = "template_" + StringUtil.trim(agentInfoVo.id) + "_" + new Date().getTime() + ".jpg";

                        File file = new File(directory, fileName);

                        // The file object and this call use the same directory and name, so
                        // returning the file points the later steps at what was just written.
                        boolean isSaved = BitmapUtil.saveBitmapToFile(directory
                                , fileName, bitmap, Bitmap.CompressFormat.JPEG);

                        if (isSaved) {
                            return Observable.just(file);
                        }
                        return Observable.just(null);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        mProgressBar.dismiss();
                    }
                })
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        // A null (the write reported failure) and a file that does not exist both
                        // count as a failed save.
                        boolean isSaved = file != null && file.exists();
                        if (!isSaved) {
                            ToastUtil.toast(WorldCupActivity.this, "图片保存失败");
                        } else {
                            // 图片保存成功 通知图库更新
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }
                        return isSaved;
                    }
                })
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(final File file) {
                        // The dialog offers the image path to other apps, and its link option
                        // passes the same path to the chat user chooser.
                        ShareDialog dialog =
                                new ShareDialog.Builder()
                                        .setContext(WorldCupActivity.this)
                                        .setShareBean(new ShareDialog.ShareToThirdAppBean(file.getAbsolutePath()))
                                        .setSupportShareLink(true)
                                        .setShareLinkListener(new ShareDialog.OnShareLinkListener() {
                                            @Override
                                            public void shareToLink() {
                                                IMHandler.goToChooseChatUserActivity(-2, file.getAbsolutePath());
                                            }
                                        })
                                        .build();

                        dialog.show();
                    }
                });
    }

    @Override
    public void onClickBack() {
        DigStatisticsManager.saveClickEventWithAction("app_pages_linkxinfangapp_banner_actdes_agentposter", new DigActionParams.Builder()
                .put("agent_id", BaseSharedPreferences.getInstance().getLoginResultInfo().id)
                .put("linkxinfangapp_click", "10079")
                .build());
        // The event is logged before super.onClickBack, so it is recorded before the screen is
        // left.
        super.onClickBack();
    }
}
