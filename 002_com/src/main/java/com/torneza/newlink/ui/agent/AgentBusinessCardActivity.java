/*
 * Shows an agent's business card and lets the user save it to the phone's photos as a JPEG.
 * onCreate hides the root layout and requests the card for the agent id stored in
 * BaseSharedPreferences. A usable response fills the views through updateUI; anything else shows a
 * busy-network toast and closes the screen. The save button draws the card layout into a bitmap on
 * the main thread, writes it on a new thread, then reports back on the main thread and asks the
 * media scanner to index the file. The request is tracked by callManager and cleared in onDestroy.
 */
package com.torneza.newlink.ui.agent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torneza.newlink.R;
import com.torneza.newlink.api.AgentApi;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.com.homelink.newlink.libbase.net.server.CallManager;
import com.com.homelink.newlink.libbase.util.SpanBuilder;
import com.com.homelink.newlink.libbase.util.SpanHelper;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.util.PathUtils;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.util.Tools;
import com.torneza.newlink.libcore.view.MyProgressBar;
import com.torneza.newlink.ui.agent.model.AgentCartInfo;
import com.ke.lanvanix.loader.a.PluginFragmentActivity;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Reached through the router by this path; the agent id comes from shared preferences, not from
 * the intent.
 */
@Route("lianjiaatom://newhouse/agent/mainpageinfo")
public class AgentBusinessCardActivity extends PluginFragmentActivity {
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_agent_name)
    CommonTextView tvAgentName;
    @BindView(R.id.tv_agent_desc)
    CommonTextView tvAgentDesc;
    @BindView(R.id.tv_rating)
    CommonTextView tvRating;
    @BindView(R.id.tv_rating_desc)
    CommonTextView tvRatingDesc;
    @BindView(R.id.tv_help_count)
    CommonTextView tvHelpCount;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.ll_agent_card)
    LinearLayout llAgentCard;
    /**
     * Holds the card request added in onCreate so onDestroy can clear it in one call.
     */
    private CallManager callManager = new CallManager();
    /**
     * Shown while the bitmap is written and dismissed before the result toast appears.
     */
    private MyProgressBar progressBar;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that inflated views
        // pick it up.
        setTheme(ThemeHelper.getCurrentAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_businesscard);
        ButterKnife.bind(this);

        // Kept hidden until a usable response arrives, so the empty views are not shown; updateUI
        // makes it visible.
        rlRoot.setVisibility(View.GONE);
        progressBar = new MyProgressBar(this);

        HttpCall<Result<AgentCartInfo>> mCall = ApiClient.create(AgentApi.class).getAgentsMainPageInfo(BaseSharedPreferences.getAgentId());
        callManager.addCall(mCall).enqueue(new SimpleCallback<Result<AgentCartInfo>>() {
            @Override
            public void onResponse(HttpCall<Result<AgentCartInfo>> call, Result<AgentCartInfo> result) {
                // Needs both the callback's hasData() check and a non-null basic_info, because
                // updateUI reads basic_info fields with no further null checks.
                if (hasData() && result.data.basic_info != null) {
                    updateUI(result.data);
                } else {
                    // 如果数据有问题，则提示网络不好，并关闭页面
                    ToastUtil.toast(LibConfig.getContext(), R.string.newhouse_net_busy);
                    AgentBusinessCardActivity.this.finish();
                }
            }
        });
    }

    private void updateUI(AgentCartInfo data) {
        rlRoot.setVisibility(View.VISIBLE);

        // The fallback avatar is chosen from the agent's sex and used as both the placeholder and
        // the error image.
        int defaultImage = Tools.getDefaultAvator(data.basic_info.sex, 1);
        CydetecImageLoader.loaderCircleCenterCrop(this, data.basic_info.avatar_full_url, defaultImage, defaultImage, ivHeader);
        tvAgentName.setText(data.basic_info.name);

        // With no school text the line is hidden, so the bare prefix is never shown on its own.
        if (TextUtils.isEmpty(data.basic_info.graduate_school_text)) {
            tvAgentDesc.setVisibility(View.GONE);
        } else {
            tvAgentDesc.setVisibility(View.VISIBLE);
            tvAgentDesc.setText("毕业于" + data.basic_info.graduate_school_text);
        }

        // When the score counts as empty a "--" placeholder is shown; otherwise the score is
        // followed by a smaller unit character at size 11.
        if (Tools.isNullity(data.user_satisfy_score)) {
            tvRating.setText("--");
        } else {
            SpanHelper.newInstance(tvRating)
                    .append(data.user_satisfy_score)
                    .append(SpanBuilder.span("分").absoluteSize(11, true))
                    .commit();
        }

        // Missing or unparseable totals become 0. Above 1000 the count is shown in thousands with
        // one decimal, rounded half up: 1250 becomes 1.250, rounds to 1.3 and shows as "1.3K".
        // Exactly 1000 stays "1000".
        int customerNun = SafeParseUtil.parseInt(data.total_customer, 0);
        String agentCount;
        if (customerNun > 1000) {
            // valueOf(n, 3) treats n as an unscaled value with scale 3, which divides it by 1000
            // exactly, with no floating-point error.
            BigDecimal bigDecimal = BigDecimal.valueOf(customerNun, 3).setScale(1, RoundingMode.HALF_UP);
            agentCount = bigDecimal.toPlainString() + "K";
        } else {
            agentCount = String.valueOf(customerNun);
        }
        SpanHelper.newInstance(tvHelpCount)
                .append(agentCount)
                .append(SpanBuilder.span("人").absoluteSize(11, true))
                .commit();
        // The ".250x.png" suffix is appended to the QR code URL before loading; album_default
        // covers both loading and failure.
        CydetecImageLoader.loaderCenterInside(this, data.qr_code + ".250x.png", R.drawable.album_default, R.drawable.album_default, ivQrCode);
    }


    @OnClick(value = {R.id.btn_save, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_save:
                savePhoto();
                break;
        }
    }

    private void savePhoto() {
        // The card's current on-screen size becomes the bitmap size, so the saved image matches
        // what is displayed.
        int measuredWidth = llAgentCard.getWidth();
        int measuredHeight = llAgentCard.getHeight();
        // 未完成布局时无法生成图片
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            return;
        }

        progressBar.show();
        final Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // The view is drawn into the bitmap here on the main thread; only the file write moves to
        // another thread.
        llAgentCard.draw(canvas);

        Observable.just(bitmap)
                .observeOn(Schedulers.newThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Bitmap, Observable<File>>() {
                    @Override
                    public Observable<File> call(Bitmap bitmap) {
                        String filePath = PathUtils.getPhoneExternalCamaraPhotosPath();
                        // A millisecond timestamp names the file, so repeated saves create
                        // separate images instead of overwriting.
                        String fileName = System.currentTimeMillis() + ".jpg";
                        File imgFile = new File(filePath, fileName);
                        if (BitmapUtil.saveBitmapToFile(filePath, fileName, bitmap, Bitmap.CompressFormat.JPEG)) {
                            return Observable.just(imgFile);
                        } else {
                            // A null item stands for a failed write and is checked by the
                            // subscriber.
                            return Observable.just(null);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // Dismissed before the subscriber runs, for success and failure alike.
                        progressBar.dismiss();
                    }
                })
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // Success needs a non-null result and the file actually present on disk.
                        boolean isOk = file != null && file.exists();
                        if (isOk) {
                            ToastUtil.toast(AgentBusinessCardActivity.this, "保存成功");
                            // The media-scanner broadcast makes the new photo visible to gallery
                            // apps.
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(file);
                            mediaScanIntent.setData(contentUri);
                            sendBroadcast(mediaScanIntent);
                        } else {
                            ToastUtil.toast(AgentBusinessCardActivity.this, "保存失败");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the call registered in onCreate when the activity is destroyed.
        callManager.clear();
    }
}
