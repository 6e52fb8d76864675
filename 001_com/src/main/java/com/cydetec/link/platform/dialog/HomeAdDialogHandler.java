/*
 * One step in a chain of dialog handlers: it fetches home ad info and shows a HomeAdDialog at most
 * once per calendar day, then passes control on with showNextDialog. Every shown branch reaches
 * showNextDialog: no agent info, a bad or empty response, an ad that fails isShow, or the user
 * dismissing the ad. The last show time is saved through PlatformSpInfoUtils and compared in
 * isShow against today's local midnight bounds. onDestroy cancels any request still in flight.
 */
package com.cydetec.link.platform.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.model.platform.HomeAdInfo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.dialog.HomeAdDialog;
import com.cydetec.link.platform.utils.PlatformSpInfoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Response;

public class HomeAdDialogHandler extends DialogHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so that onDestroy can cancel the request if the handler is destroyed before the
     * response arrives.
     */
    private HttpCall<Result<HomeAdInfo>> mAdInfoCall;

    public HomeAdDialogHandler(Activity activity) {
        super(activity);
    }


    @Override
    public void executeShowDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11618, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no agent info, no request is made and the chain continues with the next dialog.
        if (ConfigSpUtils.getAgentInfo() == null) {
            showNextDialog();
            return;
        }
        String userId = PlatformSpInfoUtils.getUserId();
        CityCodeVo cityCodeVo = ConfigSpUtils.getCityCode();
        // A missing city code is sent as an empty string.
        String cityCode = cityCodeVo != null ? cityCodeVo.code : "";
        String currentCityCodeTem = ConfigSpUtils.getCurrentWorkCityCode();
        mAdInfoCall = ServiceGenerator.createService(MainApi.class).getHomeAdInfo(userId, cityCode, currentCityCodeTem);
        mAdInfoCall.enqueue(new LinkCallbackAdapter<Result<HomeAdInfo>>(getContext()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Result<HomeAdInfo> result, Response<?> response, Throwable t) {
                if (PatchProxy.proxy(new Object[]{result, response, t}, this, changeQuickRedirect, false, 11622, new Class[]{Result.class, Response.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // super.onResponse runs first, and the inherited dataCorrect flag is read only
                // after it.
                super.onResponse(result, response, t);
                if (dataCorrect && result.data != null) {
                    final HomeAdInfo homeAdInfo = result.data;
                    if (isShow(homeAdInfo)) {
                        // The dialog is given a PluginDialogContext built from both the handler's
                        // context and the library context.
                        HomeAdDialog homeAdDialog = new HomeAdDialog(new PluginDialogContext(HomeAdDialogHandler.this.getContext(), LibConfig.getContext()), homeAdInfo);
                        homeAdDialog.show();
                        // This timestamp is what isShow compares against on the next call.
                        PlatformSpInfoUtils.setAdShowtime(System.currentTimeMillis());
                        // The chain advances only once the ad is dismissed, not when it appears.
                        homeAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 11623, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                showNextDialog();
                            }
                        });
                    } else {
                        showNextDialog();
                    }
                } else {
                    showNextDialog();
                }
            }
        });
    }

    /**
     * 判断上次弹窗时间是否不在今天的 0 点 到 24 点之间
     *
     * @return true 为需要弹窗
     */
    private boolean isShow(HomeAdInfo homeAdInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{homeAdInfo}, this, changeQuickRedirect, false, 11619, new Class[]{HomeAdInfo.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // An ad that is switched off or has no image URL is never shown.
        if (!homeAdInfo.isShowAd() || TextUtils.isEmpty(homeAdInfo.imageUrl)) {
            return false;
        }
        // A stored time of 0 or less means no ad has been recorded yet, so it is shown.
        if (PlatformSpInfoUtils.getAdInfoShowTime() <= 0) {
            return true;
        }
        long lastCouponShowTime = PlatformSpInfoUtils.getAdInfoShowTime();
        long zeroTime;
        long twentyFourTime;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = new Date();
            String dateStr = simpleDateFormat.format(date);
            // Formatting with "yyyy-MM-dd" and parsing back drops the time of day: 15:30 on a
            // given day yields 00:00 that day in the default time zone.
            zeroTime = simpleDateFormat.parse(dateStr).getTime();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, which puts this bound at the next midnight.
            twentyFourTime = zeroTime + 24 * 60 * 60 * 1000;
            LogUtil.i("AdInfoHelper", "0点：" + getDateStr(zeroTime) + " 24点：" + getDateStr(twentyFourTime) + " 上次弹窗时间 =" + getDateStr(lastCouponShowTime) + " 当前时间 = " + getDateStr(date.getTime()));

        } catch (ParseException e) {
            e.printStackTrace();
            // If the day bounds cannot be computed, the ad is not shown.
            return false;
        }

        // True only when the last show falls outside [midnight, next midnight]: a time from
        // yesterday evening is below zeroTime, so the ad shows, while a time from earlier today
        // gives false.
        return lastCouponShowTime < zeroTime || lastCouponShowTime > twentyFourTime;
    }

    /**
     * Formats a timestamp for the log line in isShow and returns an empty string if formatting
     * throws.
     */
    public String getDateStr(long time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 11620, new Class[]{Long.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = new Date(time);
            String dateStr = simpleDateFormat.format(date);
            return dateStr;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11621, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Stops the pending callback so it cannot show a dialog or advance the chain after
        // destruction.
        if (mAdInfoCall != null) {
            mAdInfoCall.cancel();
        }
    }
}
