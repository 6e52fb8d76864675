/*
 * Signs a partner in at a house without showing a layout of its own. On creation it reads "id",
 * "house_id" and "type" (default 1) and asks the location client for a position. With a location
 * it submits a normal sign-in with coordinates; without one it asks whether to sign in anyway,
 * which submits with no coordinates and signType 1. The server's status then decides the end: 1
 * shows a success toast and finishes, and any other value offers to resubmit with signType 1 or to
 * finish. onDestroy releases the location client and listener held in the two fields.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.util.BDLocationUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.SigninCreateVo;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 合作人签字页面
 */
@Route("lianjiaatom://customer/signDialog")
public class BookShowPartnerSignActivity extends PluginBaseActivity {

    /**
     * Kept as a field so onDestroy can release it through BDLocationUtil.destroy.
     */
    private BDLocationListener mBDListener;

    /**
     * Kept as a field so onDestroy can release it along with the listener.
     */
    private LocationClient mLocationClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type falls back to 1 when the extra is missing; id and house_id may be null and are
        // passed on unchanged.
        handleBookShowSignUri(getIntent().getStringExtra("id"), getIntent().getStringExtra("house_id"),
                getIntent().getIntExtra("type",1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BDLocationUtil.destroy(mLocationClient, mBDListener);
    }

    private void handleBookShowSignUri(final String id, final String houseId, final int type) {
        // The listener is built first because the location request below is given it; a null
        // location counts as a failed fix.
        mBDListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    // 定位成功
                    createSign(id, houseId, type, 0, location.getLongitude(), location.getLatitude());
                } else {
                    // 定位失败
                    DialogUtils.showChoiceDialog(BookShowPartnerSignActivity.this,
                            getString(R.string.cu_bookshow_no_location_hint), R.string.cu_bookshow_continue_sign,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // When the analytics bridge returns 1, the click ends here
                                    // before any sign-in is sent.
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                        return;
                                    }
                    // 不上传坐标，位置异常
                    createSign(id, houseId,type,  1, null, null);
                                }
                            }, R.string.i_know, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                        return;
                                    }
                    // Declining closes the screen without sending any request.
                    finish();
                                }
                            });
                }
            }
        };

        // The client is stored before the request, so onDestroy can release it even if no location
        // ever arrives.
        mLocationClient = new LocationClient(this);
        BDLocationUtil.getBDLocation(mLocationClient, mBDListener);
    }

    /**
     * 创建签到信息
     *
     * @param signType  0-正常签到
     *                  1-位置异常
     */
    private void createSign(final String id, final String houseId,final int type, int signType, final Double longitude, final Double latitude) {
        // Both signType paths use this same request: signType 0 is sent only after a successful
        // fix, and 1 only after the user confirms an abnormal or missing location.
        BookShowApi api = ServiceGenerator.createService(BookShowApi.class);
        api.createSign(id, houseId, longitude, latitude, type, 0, signType)
                .enqueue(new LinkCallbackAdapter<Result<SigninCreateVo>>(this) {
                    @Override
                    public void onResponse(Result<SigninCreateVo> result, Response<?> response, Throwable error) {
                        super.onResponse(result, response, error);
                        // When dataCorrect is false, nothing here runs and the screen stays open.
                        if (dataCorrect) {
                            // 1-位置 正常
                            // 0-位置异常
                            if (result.data.status != 1) {
                                DialogUtils.showChoiceDialog(BookShowPartnerSignActivity.this,
                                        getString(R.string.cu_bookshow_far_location_hint), R.string.cu_bookshow_continue_sign,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                    return;
                                                }
                                // Retries with the same coordinates, which may be null, and with
                                // signType 1; the answer comes back through this same handler.
                                createSign(id, houseId,type, 1, longitude, latitude);
                                            }
                                        }, R.string.i_know, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                    return;
                                                }
                                finish();
                                            }
                                        });
                            } else {
                                // Status 1 is the only path that shows the success toast.
                                ToastUtilWrapper.toast(R.string.cu_bookshow_sign_success);
                                finish();
                            }
                        }
                    }
                });
    }
}
