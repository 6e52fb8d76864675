/*
 * Fetches a house's address by id through HouseSourceApi and shows it in a one-button alert, with
 * an optional callback around the request for a loading indicator. The helper keeps the activity
 * it was created with. The response handler lets the adapter run first, then ends loading, then
 * checks the activity and the result. After that, text builds the message and showDialog chooses
 * between the dialog and a toast.
 */
package com.cydetec.link.house.detail.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.HouseAddressVo;

import retrofit2.Response;

/** Loads a house's property address and shows it in a dialog. */
public class HouseAddressHelper {

    public interface Callback {
        void onPreLoading();

        void onLoadingCompleted();
    }

    private final Activity mActivity;

    private HouseAddressHelper(Activity activity) {
        mActivity = activity;
    }

    public static HouseAddressHelper create(Activity activity) {
        return new HouseAddressHelper(activity);
    }

    public void loadDataAndShowDialog(String houseId, final Callback callback) {
        if (callback != null) {
            callback.onPreLoading();
        }
        ServiceGenerator.createService(HouseSourceApi.class).getHouseAddress(houseId)
                .enqueue(new LinkCallbackAdapter<Result<HouseAddressVo>>(mActivity) {
                    @Override
                    public void onResponse(Result<HouseAddressVo> result, Response<?> response, Throwable throwable) {
                        // onLoadingCompleted fires on every response, failed or not, and before
                        // the finishing check, so a loading view is always closed.
                        super.onResponse(result, response, throwable);
                        if (callback != null) {
                            callback.onLoadingCompleted();
                        }
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        // result.data is read only when dataCorrect is true.
                        if (dataCorrect && result.data != null) {
                            showDialog(result.data);
                        }
                    }
                });
    }

    /** "小区 楼栋 单元 门牌", or the server's whole address when it sends one. */
    static String text(HouseAddressVo vo) {
        if (!TextUtils.isEmpty(vo.address)) {
            return vo.address;
        }
        StringBuilder sb = new StringBuilder();
        // Without a full address, the four parts are joined in this order by single spaces,
        // skipping empty ones: "A小区", "3栋", "", "101" gives "A小区 3栋 101".
        for (String part : new String[]{vo.resblockName, vo.buildingName, vo.unitName, vo.roomNo}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private void showDialog(HouseAddressVo vo) {
        String text = text(vo);
        // When every part is empty the text is "", and a toast shows instead of an empty dialog.
        if (TextUtils.isEmpty(text)) {
            ToastUtilWrapper.toast("暂无物业地址");
            return;
        }
        new MyAlertDialog(mActivity).setSubTitle("物业地址").setMessage(text).setPositiveButton("我知道了", null).show();
    }
}
