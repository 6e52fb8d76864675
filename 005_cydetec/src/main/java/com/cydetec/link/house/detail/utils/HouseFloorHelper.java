/*
 * Fetches the floor information of a house by id and shows it as one line in a one-button alert,
 * with an optional callback marking the start and end of the request. The response handler ends
 * loading on every response. It shows the dialog only for a live activity and a non-null body,
 * with the line built by text.
 */
package com.cydetec.link.house.detail.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.bean.HouseFloorInfoVo;

import retrofit2.Response;

/** Loads a house's floor and shows it in a dialog (查看楼层). */
public class HouseFloorHelper {

    public interface Callback {
        void onPreLoading();

        void onLoadingCompleted();
    }

    private final Activity mActivity;

    private HouseFloorHelper(Activity activity) {
        mActivity = activity;
    }

    public static HouseFloorHelper create(Activity activity) {
        return new HouseFloorHelper(activity);
    }

    public void loadDataAndShowDialog(String houseId, final Callback callback) {
        if (callback != null) {
            callback.onPreLoading();
        }
        ServiceGenerator.createService(HouseSourceApi.class).getHouseFloorInfo(houseId)
                .enqueue(new LinkCallbackAdapter<Result<HouseFloorInfoVo>>(mActivity) {
                    @Override
                    public void onResponse(Result<HouseFloorInfoVo> result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        // Runs before the checks below, so a loading view closes even on failure
                        // or after the activity finishes.
                        if (callback != null) {
                            callback.onLoadingCompleted();
                        }
                        if (!mActivity.isFinishing() && dataCorrect && result.data != null) {
                            new MyAlertDialog(mActivity).setSubTitle("楼层信息").setMessage(text(result.data))
                                    .setPositiveButton("我知道了", null).show();
                        }
                    }
                });
    }

    /** e.g. "3号楼 2单元 12层/共18层". */
    static String text(HouseFloorInfoVo vo) {
        // Each present part adds its own separator, and the trailing space left when floor and
        // total are missing is trimmed: building "3号楼" and unit "2单元" alone give "3号楼 2单元".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(vo.buildingName)) {
            sb.append(vo.buildingName).append(' ');
        }
        if (!TextUtils.isEmpty(vo.unitName)) {
            sb.append(vo.unitName).append(' ');
        }
        if (!TextUtils.isEmpty(vo.floor)) {
            sb.append(vo.floor).append("层");
        }
        // The total is appended even without a floor: unit "2单元" and total "18" give "2单元 /共18层".
        if (!TextUtils.isEmpty(vo.totalFloor)) {
            sb.append("/共").append(vo.totalFloor).append("层");
        }
        return sb.toString().trim();
    }
}
