/*
 * Toggles the follow state of a house. It sends a follow or unfollow request chosen from the
 * current isFocus, and only after a successful response does it update isFocus, the button's top
 * icon and a toast.
 */
package com.cydetec.link.house.detail.utils;

import android.app.Activity;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.bean.HouseDetailVo;

import retrofit2.Response;

/** 关注/取消关注 of the house detail's bottom button: asks the server, then flips isFocus and the icon. */
public final class HouseFocusHelper {
    private HouseFocusHelper() {
    }

    public static void focusHouse(final Activity activity, final HouseDetailVo vo, final TextView focusTv) {
        HouseSourceApi api = ServiceGenerator.createService(HouseSourceApi.class);
        // The target state is fixed when the request is sent and reused in the response, so
        // vo.isFocus stays unchanged while the call is pending.
        final boolean focus = !vo.isFocus;
        (focus ? api.setHouseFocus(vo.houseId) : api.setHouseUnFocus(vo.houseId))
                .enqueue(new LinkCallbackAdapter<Result>(activity) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        // A failed call leaves both the flag and the icon as they were.
                        if (!dataCorrect || activity.isFinishing()) {
                            return;
                        }
                        vo.isFocus = focus;
                        // Only the top drawable is set; left, right and bottom are cleared to 0.
                        focusTv.setCompoundDrawablesWithIntrinsicBounds(0,
                                focus ? R.drawable.house_source_attention_focus : R.drawable.house_source_attention_unfocus, 0, 0);
                        ToastUtilWrapper.toast(focus ? "关注成功" : "已取消关注");
                    }
                });
    }
}
