/*
 * Shows the home advertisement to a logged-in user at most once per calendar day.
 * executeShowDialog asks the server for ad info with the user id and both city codes. When the
 * reply carries a showable ad, it opens the dialog, stores the show time and continues the chain
 * on dismiss. Every other path calls showNextDialog at once: no login, a bad reply, or an ad
 * already seen today.
 */
package com.cydetec.link.platform.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.plugin.PluginDialogContext;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.model.platform.HomeAdInfo;
import com.cydetec.alliance.common.storage.BaseSharedPreferences;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.dialog.HomeAdDialog;
import com.cydetec.link.platform.utils.SpInfoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Response;

public class HomeAdDialogHandler extends DialogHandler {

    /**
     * Kept apart from the base mCall so that onDestroy can cancel this request.
     */
    private HttpCall<Result<HomeAdInfo>> mAdInfoCall;

    public HomeAdDialogHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void executeShowDialog() {
        // Without stored login info no request is made, and the next dialog runs at once.
        if (null == BaseSharedPreferences.getLoginResultInfo()) {
            showNextDialog();
            return;
        }
        String userId = SpInfoUtils.getUserId();
        CityCodeVo currentCityVo = CommonMethodRouterUtil.getCityCode();

        // An empty string is sent when no city code is available.
        String currentCityCode = "";
        if (null != currentCityVo) {
            currentCityCode = currentCityVo.code;
        }
        String currentWorkCityCode = com.cydetec.alliance.common.storage.SpInfoUtils.getCurrentWorkCityCode();
        MainApi mainApi = ServiceGenerator.createService(MainApi.class);
        mAdInfoCall = mainApi.getHomeAdInfo(userId, currentCityCode, currentWorkCityCode);
        mAdInfoCall.enqueue(new LinkCallbackAdapter<Result<HomeAdInfo>>(getContext()) {
            @Override
            public void onResponse(Result<HomeAdInfo> result, Response<?> response, Throwable throwable) {
                // The super call runs before dataCorrect is read.
                super.onResponse(result, response, throwable);

                if (dataCorrect && result.data != null) {
                    HomeAdInfo data = result.data;
                    if (isShow(data)) {
                        // The time is stored when the dialog is shown, not when it is dismissed.
                        HomeAdDialog dialog = new HomeAdDialog(new PluginDialogContext(HomeAdDialogHandler.this.getContext(), LibConfig.getContext()), data);
                        dialog.show();
                        //记录广告弹框的展示时间
                        SpInfoUtils.setAdShowtime(System.currentTimeMillis());
                        // The chain continues only on dismiss, so the next dialog waits until this
                        // one is closed.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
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
     * 根据上次展示时间判断今天是否显示
     */
    private boolean isShow(HomeAdInfo data) {
        // An ad that is switched off or has no image url is never shown.
        if (data.isShowAd() && !TextUtils.isEmpty(data.imageUrl)) {
            long adInfoShowTime = SpInfoUtils.getAdInfoShowTime();
            // A stored time of 0 or less means no ad has been shown yet, so it shows.
            if (adInfoShowTime <= 0L) {
                return true;
            }
            long startdTime = 0;
            long endTime = 0;
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date dateNow = new Date();
                // Formatting today as yyyy-MM-dd and parsing it back drops the time of day, which
                // gives local midnight.
                startdTime = dateFormat.parse(dateFormat.format(dateNow)).getTime();
                // 当天24点
                endTime = startdTime + 86400000L;
                LogUtil.i("AdInfoHelper", "0点：" + getDateStr(startdTime) + " 24点：" + getDateStr(endTime) + " 上次弹窗时间 =" + getDateStr(adInfoShowTime) + " 当前时间 = " + getDateStr(dateNow.getTime()));
                // Example: an ad last shown yesterday at 23:00 falls before today's midnight, so
                // it shows again; one shown today at 08:00 lies inside the window, so it does not.
                if (adInfoShowTime < startdTime || adInfoShowTime > endTime) {
                    return true;
                }
            } catch (ParseException e) {
                // A parse failure falls through to false, so no ad is shown.
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * Used only for the log line above; on a formatting error it returns an empty string.
     */
    public String getDateStr(long date) {
        String stamp = "";
        try {
            SimpleDateFormat loginTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            stamp = loginTimeFormat.format(new Date(date));
        } catch (Exception e) {
        }
        return stamp;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base onDestroy already cancels mCall and clears the activity reference; this also
        // cancels the ad request.
        if (mAdInfoCall != null) {
            mAdInfoCall.cancel();
        }
    }
}
