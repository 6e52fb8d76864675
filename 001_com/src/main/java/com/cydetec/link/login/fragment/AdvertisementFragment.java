/*
 * Shows a splash advertisement picked at random by AdvertisementManager. It loads the ad's local
 * image file, scaled to the view, and runs a one-second skip countdown before asking the host
 * activity, through SplashInteractor, to open the main page. Exposure, skip and click reports are
 * posted to LJThreadPool rather than run on the UI thread. The static showAd lets callers decide
 * beforehand whether to show the fragment. It requires a valid ad and at least five hours since
 * the show time that showAdvertisement stores.
 */
package com.cydetec.link.login.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.interactor.SplashInteractor;
import com.cydetec.alliance.common.model.AdvertisementVo;
import com.cydetec.alliance.common.service.SessionLifeCallback;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.MiddleRealTimeReportUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.threadpool.LJThreadPool;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.link.login.R;
import com.cydetec.link.login.dig.LoginDigStatisticsManager;
import com.cydetec.link.login.utils.AdvertisementManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.security.MessageDigest;

public class AdvertisementFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = AdvertisementFragment.class.getSimpleName();
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private ImageView ivAd;
    private TextView tvShowDetail;
    private TextView tvSkip;

    /**
     * Stays null when no ad is available. In that case the views are never bound and no countdown
     * starts, so the view fields stay null too.
     */
    private AdvertisementVo advertisement;

    @Override
    public int getLayoutResId() {
        // Refreshes the session id as a side effect each time the layout id is requested.
        SessionLifeCallback.INSTANCE.updateSSID();
        return R.layout.m_l_activity_screen_splash;
    }

    @Override
    public void initView(View rootView) {
        // Without an ad, the fragment only shows its bare layout and never calls goToMain itself.
        advertisement = AdvertisementManager.getRandomAdvertisement();
        if (advertisement != null) {
            initAdvertisementViews();
            showAdvertisement();
        }
    }

    private void initAdvertisementViews() {
        if (advertisement == null) {
            return;
        }
        ivAd = (ImageView) findViewById(R.id.iv_ad);
        ivAd.setOnClickListener(this);
        tvShowDetail = (TextView) findViewById(R.id.tv_show_detail);
        tvShowDetail.setOnClickListener(this);
        //开机倒计时跳过
        tvSkip = (TextView) findViewById(R.id.tv_skip);
        tvSkip.setVisibility(View.VISIBLE);
        tvSkip.setOnClickListener(this);
    }

    private void showAdvertisement() {
        if (advertisement == null) {
            return;
        }
        // Stored before the image loads, so a failed load still counts as a show. checkAdInternal
        // measures its five-hour gap from this time.
        ConfigSpUtils.setHomeAdShowTime(System.currentTimeMillis());
        LJThreadPool.post(new Runnable() {

            @Override
            public void run() {
                //上报广告曝光（仅埋点，不影响其他）
                LoginDigStatisticsManager.postAdShowed(advertisement.orderCode);
                MiddleRealTimeReportUtil.appExposureReport(getActivity(), advertisement.orderCode,
                        MiddleRealTimeReportUtil.MODULETYPE_START_AD);
            }
        });
        try {
            // Exceptions thrown while setting up the load are caught and uploaded together with
            // the ad serialized as JSON.
            LJImageLoader.with(getActivity())
                    .file(new File(advertisement.fileName))
                    .transFormation(new Transformation<Bitmap>() {
                        @Override
                        public Resource<Bitmap> transform(Context context, final Resource<Bitmap> resource, int width, int height) {
                            // When the scaler returns the same bitmap instance, the original
                            // resource is reused. A new bitmap is wrapped with Glide's bitmap
                            // pool.
                            Bitmap scaledBitmap = AdvertisementManager.getScaledBitmap(ivAd, resource.get());
                            return scaledBitmap == resource.get() ? resource : BitmapResource.obtain(scaledBitmap,
                                    Glide.get(context).getBitmapPool());
                        }

                        @Override
                        public void updateDiskCacheKey(MessageDigest messageDigest) {

                        }
                    })
                    .into(ivAd);
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("displayAdPhoto", "AlliancePlugin/m_login/AdvertisementFragment", "photo local file: " + advertisement.fileName + ", photo url: ", GsonUtils.toJson(advertisement), e);
        }

        // With no action there is no target to open. The detail link is hidden, and the image is
        // disabled so taps on it don't reach onClick.
        if (StringUtil.isBlanks(advertisement.action)) {
            tvShowDetail.setVisibility(View.GONE);
            ivAd.setEnabled(false);
        } else {
            tvShowDetail.setVisibility(View.VISIBLE);
            ivAd.setEnabled(true);
        }

        tvSkip.setText(UIUtils.getResources().getString(R.string.m_l_ad_skip_timer, advertisement.countDown));
        // A one-element array lets the anonymous Runnable decrement a captured local. Example:
        // with countDown 3, the view shows 3, then 2 after one second, then 1 after two seconds;
        // at three seconds skipCount is 1, so goToMain runs. A countDown of 1 or less goes
        // straight to main after the first second.
        final int[] skipCount = {advertisement.countDown};
        Runnable skipTimerTask = new Runnable() {
            @Override
            public void run() {
                if (skipCount[0] > 1) {
                    tvSkip.setText(LibConfig.getResources().getString(R.string.m_l_ad_skip_timer,
                            --skipCount[0]));
                    // Each tick reposts itself under the same task tag as the first post.
                    MainThreadHandler.postDelayed(getTaskTag(), this,
                            1000L);
                } else {
                    goToMain();
                }
            }
        };
        MainThreadHandler.postDelayed(getTaskTag(), skipTimerTask,
                1000L);
    }

    private void goToMain() {
        FragmentActivity activity = getActivity();
        // Hands over only while the host is alive and implements SplashInteractor. A tick or click
        // arriving after the activity is finishing does nothing.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && activity instanceof SplashInteractor) {
            ((SplashInteractor) activity).mainPageEntry();
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, handling of this click stops here.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return;
        }
        int i = v.getId();
        if (i == R.id.tv_skip) {
            if (advertisement != null) {
                LJThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        //上报广告跳过
                        LoginDigStatisticsManager.postAdSkipped(advertisement.orderCode);
                    }
                });
            }
            goToMain();
        } else if (i == R.id.iv_ad || i == R.id.tv_show_detail) {
            if (advertisement != null) {
                LJThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        //上报广告点击
                        LoginDigStatisticsManager.postAdClicked(advertisement.orderCode);
                        MiddleRealTimeReportUtil.appClickReport(LibConfig.getContext(), advertisement.orderCode, MiddleRealTimeReportUtil.MODULETYPE_START_AD);
                    }
                });
            }
            // The main-page entry is requested first. Afterwards the ad's action is opened with
            // the application context, not the activity.
            goToMain();
            if (advertisement != null && !StringUtil.isBlanks(advertisement.action)) {
                SchemeAction.doUriAction(LibConfig.getContext(), advertisement.action);
            }
        }
    }

    /**
     * 最终判断是否需要显示广告互动的方法
     * 只有返回true的时候才需要展示广告互动
     */
    public static boolean showAd() {
        // The time check runs first, so the manager is consulted only when no show time is stored
        // or five hours have passed.
        return checkAdInternal() && AdvertisementManager.hasValidAdvertisement();
    }

    private static boolean checkAdInternal() {
        long lastTime = ConfigSpUtils.getHomeAdShowTime();
        // A stored time of zero or less means no show has been recorded, so the ad is allowed
        // right away.
        if (lastTime <= 0L) {
            return true;
        }
        long time = System.currentTimeMillis();
        // Converts the millisecond gap to hours. abs makes a clock set backwards count as elapsed
        // time as well. Example: a gap of 16,200,000 ms is 4.5 hours, which gives false;
        // 18,000,000 ms is 5.0 hours, which gives true.
        double during = Math.abs(time - lastTime) * 1.0 / (60 * 60 * 1000);
        //5个小时显示一次
        return during >= 5;
    }
}
