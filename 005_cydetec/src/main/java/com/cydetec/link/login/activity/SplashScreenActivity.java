/*
 * Shows a splash screen and, after a one-second delay, opens the ad screen, the login screen or a
 * main screen. Meanwhile it refreshes the locally cached open-screen ads. onCreate calls
 * loadDatas, which drops cached ads whose image files are gone. For a logged-in user, loadDatas
 * also loads config, requests the ad list and fills a missing org code. The ad response is merged
 * into mLocalADList, which is saved through SpInfoUtils.setOpenAdListConfig. The stored list is
 * what isShowAd reads, both at the delayed check and on later launches. onDestroy removes the
 * pending delayed check and cancels the ad request.
 */
package com.cydetec.link.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.event.ConfigUpdateEvent;
import com.cydetec.alliance.common.model.AdListVo;
import com.cydetec.alliance.common.model.AdvertisementVo;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.service.SessionLifeCallback;
import com.cydetec.alliance.common.soundplay.VoiceCacheManager;
import com.cydetec.alliance.common.util.BitmapUtils;
import com.cydetec.alliance.common.util.CommonSwitchUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.config.FjhConfig;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.io.FileUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.HomeApi;
import com.cydetec.link.login.LoginApi;
import com.cydetec.link.login.R;
import com.cydetec.link.login.bus.LoginBusUtil;
import com.cydetec.link.login.bus.LoginMethodRouterUtil;
import com.cydetec.link.login.utils.DateUtils;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.router2.annotation.Route;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import retrofit2.Response;

@Route("lianjiaatom://login/splash")
public class SplashScreenActivity extends PluginBaseActivity {

    private static final String TAG = "SplashScreenActivity";
    /**
     * This is the in-memory copy of the stored ad list. Each change is written back through
     * SpInfoUtils.setOpenAdListConfig.
     */
    private List<AdvertisementVo> mLocalADList;
    /**
     * The call is kept in a field so onDestroy can cancel it.
     */
    private HttpCall<Result<ListVo<AdListVo<AdvertisementVo>>>> mOpenAdCall;
    private final Handler mHandler = new Handler();
    /**
     * a+开屏广告 adId
     */
    private static final String APLUS_AD_ADID = "100000173";
    /**
     * a+开屏广告 mediaId
     */
    private static final String APLUS_AD_MEDIAID = "100000043";
    /**
     * 链家开屏广告 adId
     */
    private static final String LINK_AD_ADID = "100000175";
    /**
     * 链家开屏广告 mediaId
     */
    private static final String LINK_AD_MEDIAID = "100000042";

    /**
     * FJH 渠道开屏广告 adId
     */
    private static final String FJH_AD_ADID = "100000578";

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * The pause, in milliseconds, between onCreate and the routing decision.
     */
    private static int DELAY_MILLIS = 1000;

    public static void navigateToSplash(Activity activity) {
        Intent intent = new Intent(activity, SplashScreenActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SessionLifeCallback.INSTANCE.updateSSID();
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView();
        // The background is cleared after the layout is set, so only the layout draws the screen.
        getWindow().setBackgroundDrawable(null);
        // loadDatas runs before the delayed check is posted, so the pruned ad list is already
        // saved when isShowAd reads it a second later.
        this.loadDatas();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //判断是否需要广告页
                if (isShowAd()) {
                    // Only this branch calls finish here; goToMain calls finish itself.
                    StartAdActivity.startActivity(SplashScreenActivity.this);
                    finish();
                } else {
                    goToMain();
                }
            }
        }, DELAY_MILLIS);
    }

    private void updatePlugin() {
        LoginMethodRouterUtil.updatePlugin();
    }

    private void initLocalADList() {

        //移除旧广告配置
        SpInfoUtils.removeOldAdListConfig();

        //获取广告列表配置，需要检查本地路径是否存在，不存在则从列表移除
        mLocalADList = SpInfoUtils.getOpenAdListConfig();
        // A null or empty list is left alone, and nothing is written back.
        if (mLocalADList != null && mLocalADList.size() > 0) {
            for (Iterator<AdvertisementVo> it = mLocalADList.iterator(); it.hasNext(); ) {
                AdvertisementVo localAdvertisementVo = it.next();
                // An entry is dropped unless its fileName names an existing regular file. Removing
                // through the iterator keeps the loop valid while the list shrinks.
                if (!new File(localAdvertisementVo.fileName).isFile() || !new File(localAdvertisementVo.fileName).exists()) {
                    it.remove();
                }
            }
            // The pruned list replaces the stored one, so isShowAd later counts only ads whose
            // image files exist.
            SpInfoUtils.setOpenAdListConfig(mLocalADList);
        }
    }

    /**
     * 已登录且本地有广告配置时显示广告
     *
     * @return 是否显示广告
     */
    private boolean isShowAd() {
        // This reads the stored config, not mLocalADList, so an ad saved by a download during the
        // delay also counts.
        if (SpInfoUtils.isLogin() && SpInfoUtils.getOpenAdListConfig() != null && SpInfoUtils.getOpenAdListConfig().size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Missing agent info counts as logged out even when the login flag is set. The photographer
     * check is made only for users who are logged in.
     */
    private void goToMain() {
        //判断登录状态
        if (SpInfoUtils.getAgentInfo() == null || !SpInfoUtils.isLogin()) {
            //未登录
            UserLoginActivity.navigateToLogin(this);
        } else if (CommonSwitchUtils.isPhotographer()) {
            //用户身份是摄影师
            NewCommonBusUtil.startRushiMainActivity(this);
        } else {
            LoginBusUtil.startMainActivity(this);
        }
        // The splash screen is finished whichever screen was started.
        finish();
    }

    /**
     * Ad pruning, voice-cache cleanup and the plugin update always run. Config loading, the ad
     * request and the org code lookup run only when logged in.
     */
    private void loadDatas() {
        initLocalADList();

        VoiceCacheManager.cleanVoiceCache();

        if (SpInfoUtils.isLogin()) {
            BeforeMainHelper.loadConfigInfo(this, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // Once the config has loaded, a ConfigUpdateEvent is posted so that listeners
                    // can pick it up.
                    PluginEventBusUtil.postOnRegister(new ConfigUpdateEvent());
                    return null;
                }
            });
            // 拉取 FJH 配置
            FjhConfig.loadFjhCongfig(this);
            loadOpenAd();
            loadOrgCode();
        }

        //检查更新
        updatePlugin();
    }

    /**
     * The detail request is sent only when agent info exists and its orgCode is empty. A failed or
     * empty reply leaves the code empty, so the lookup runs again on the next launch.
     */
    private void loadOrgCode() {
        final AgentInfoVo agentInfoVo = SpInfoUtils.getAgentInfo();
        if (agentInfoVo != null) {
            if (TextUtils.isEmpty(agentInfoVo.orgCode)) {
                ServiceGenerator.createService(LoginApi.class).getDetail(agentInfoVo.id).
                        enqueue(new LinkCallbackAdapter<Result<AgentInfoVo>>(this) {
                            @Override
                            public void onResponse(Result<AgentInfoVo> result, Response<?> response, Throwable throwable) {
                                super.onResponse(result, response, throwable);

                                if (dataCorrect) {
                                    if (result.data != null && !TextUtils.isEmpty(result.data.orgCode)) {
                                        // The org code is set on the cached AgentInfoVo and then
                                        // saved, keeping every other stored field as it was.
                                        agentInfoVo.orgCode = result.data.orgCode;
                                        SpInfoUtils.setAgentInfoVo(SplashScreenActivity.this, agentInfoVo);
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * The method is protected, so a subclass can supply another layout.
     */
    protected void setContentView() {
        setContentView(R.layout.activity_splash);
    }

    /**
     * The LINK channel uses LINK_AD_MEDIAID and every other channel uses APLUS_AD_MEDIAID. For
     * example, on the FJH channel the request pairs FJH_AD_ADID with APLUS_AD_MEDIAID.
     */
    private void loadOpenAd() {
        String mediaId = APLUS_AD_MEDIAID;
        if (PackageChannel.LINK.isCurrentChannel()) {
            mediaId = LINK_AD_MEDIAID;
        }
        mOpenAdCall = ServiceGenerator.createService(HomeApi.class).requestOpenAd(getAdId(), mediaId, SpInfoUtils.getAgentInfo().cityCode, SpInfoUtils.getAgentInfo().id);

        mOpenAdCall.enqueue(new LinkCallbackAdapter<Result<ListVo<AdListVo<AdvertisementVo>>>>(this) {
            @Override
            public void onResponse(Result<ListVo<AdListVo<AdvertisementVo>>> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);

                if (dataCorrect && result.data != null && result.data.voList != null) {
                    for (AdListVo<AdvertisementVo> entity : result.data.voList) {
                        // Only entries whose adId equals this channel's adId are merged. If
                        // several entries match, handleADList runs once for each.
                        if (TextUtils.equals(getAdId(), entity.adId)) {
                            handleADList(entity.pubContent);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取开屏广告adId
     */
    private String getAdId() {
        // LINK is checked before FJH, and APLUS_AD_ADID is the fallback for every other channel.
        String adId = APLUS_AD_ADID;
        if (PackageChannel.LINK.isCurrentChannel()) {
            adId = LINK_AD_ADID;
        } else if (PackageChannel.FJH.isCurrentChannel()) {
            adId = FJH_AD_ADID;
        }
        return adId;
    }

    private void handleADList(List<AdvertisementVo> latestADList) {
        // With no local ads, every received ad gets its start and end times in milliseconds and is
        // passed on for download.
        if (mLocalADList == null || mLocalADList.size() <= 0) {
            for (AdvertisementVo latest : latestADList) {
                latest.startTimeMills = parseDateStringToMillis(latest.startTime);
                latest.endTimeMills = parseDateStringToMillis(latest.endTime);
            }
            downloadADList(NetworkUtil.isWifiConnected(this), latestADList);
        } else {
            for (Iterator<AdvertisementVo> it = mLocalADList.iterator(); it.hasNext(); ) {
                AdvertisementVo local = it.next();
                boolean isRemoved = true;
                for (AdvertisementVo latest : latestADList) {
                    // Entries are matched by pid, and the first match ends the inner search
                    // through break.
                    if (latest.pid.equals(local.pid)) {
                        if (!latest.action.equals(local.action)) {
                            local.action = latest.action;
                        }
                        if (latest.weight != local.weight) {
                            local.weight = latest.weight;
                        }
                        if (latest.interval != local.interval) {
                            local.interval = latest.interval;
                        }
                        if (latest.countDown != local.countDown) {
                            local.countDown = latest.countDown;
                        }
                        // The millisecond values are recomputed only when the time string has
                        // changed.
                        if (!latest.startTime.equals(local.startTime)) {
                            local.startTime = latest.startTime;
                            local.startTimeMills = parseDateStringToMillis(latest.startTime);
                        }
                        if (!latest.endTime.equals(local.endTime)) {
                            local.endTime = latest.endTime;
                            local.endTimeMills = parseDateStringToMillis(latest.endTime);
                        }
                        // The list is saved at each match and saved again after the loop.
                        SpInfoUtils.setOpenAdListConfig(mLocalADList);
                        isRemoved = false;
                        break;
                    }
                }
                // A local ad whose pid no longer appears in the response has its file deleted. If
                // the delete fails, it is only logged, and the entry is still removed.
                if (isRemoved) {
                    try {
                        FileUtil.forceDelete(new File(local.fileName));
                    } catch (IOException e) {
                        LogUtil.e(TAG, "file delete failed");
                    }
                    it.remove();
                }
            }
            SpInfoUtils.setOpenAdListConfig(mLocalADList);
            List<AdvertisementVo> notExistAdList = new ArrayList<>();
            // These are the ads received whose pid is not in the merged local list. Only they are
            // downloaded, so images already on disk are not fetched again.
            for (AdvertisementVo latest : latestADList) {
                boolean isNew = true;
                for (AdvertisementVo local : mLocalADList) {
                    if (local.pid.equals(latest.pid)) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    latest.startTimeMills = parseDateStringToMillis(latest.startTime);
                    latest.endTimeMills = parseDateStringToMillis(latest.endTime);
                    notExistAdList.add(latest);
                }
            }
            downloadADList(NetworkUtil.isWifiConnected(this), notExistAdList);
        }
    }

    /**
     * Parses with DateUtils.TIME_FORMAT_YMDHMS; the result for a string that does not parse
     * depends on DateUtil.getDateMillisecond.
     */
    private long parseDateStringToMillis(String date) {
        return DateUtil.getDateMillisecond(date, DateUtils.TIME_FORMAT_YMDHMS);
    }

    /**
     * Without Wi-Fi, only the first ad is fetched. For example, with three new ads on mobile data,
     * one is downloaded. The other two are still missing locally, so the next response treats them
     * as new again.
     */
    private void downloadADList(boolean isWifiConnected, List<AdvertisementVo> downloadList) {
        if (downloadList != null && downloadList.size() != 0) {
            File parentFile = StartAdActivity.getOpenAdListFileDir(this);
            if (isWifiConnected) {
                for (AdvertisementVo advertisementVo : downloadList) {
                    downloadAD(parentFile, advertisementVo);
                }
            } else {
                downloadAD(parentFile, downloadList.get(0));
            }
        }
    }

    private void downloadAD(final File parentFile, final AdvertisementVo advertisementVo) {
        for (AdvertisementVo.PicUrlsBean bean : advertisementVo.picUrls) {
            // Only picture entries whose matrix equals "1242*2208" are downloaded. Each is saved
            // as pid plus ".jpg" in the open-ad directory.
            if (bean.matrix.equals("1242*2208")) {
                final File adFile = new File(parentFile, advertisementVo.pid + ".jpg");
                ImageUtil.loadWithBitmapListener(this, bean.url, new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Bitmap resource) {
                        // The ad joins the local list and gets its fileName only after the bitmap
                        // has been saved successfully.
                        if (BitmapUtils.saveBitmapToFile(adFile.getParent(), adFile.getName(), resource, Bitmap.CompressFormat.JPEG)) {
                            advertisementVo.fileName = adFile.getPath();
                            // The list can be null here when the stored config was null and no ad
                            // has been added yet.
                            if (mLocalADList == null) {
                                mLocalADList = new ArrayList<>();
                            }
                            mLocalADList.add(advertisementVo);
                            SpInfoUtils.setOpenAdListConfig(mLocalADList);
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops the delayed routing from opening another screen
        // after this one is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mOpenAdCall != null) {
            mOpenAdCall.cancel();
        }
    }

    @Override
    protected boolean needLoginVerify() {
        return false;
    }

}
