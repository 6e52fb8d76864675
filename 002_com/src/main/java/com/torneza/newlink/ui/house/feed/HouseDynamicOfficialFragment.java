/*
 * Web fragment that adds one right-hand button with the home icon after the base view is set up.
 * Tapping the button asks BusUtil to open the official account profile. The type string it passes
 * is chosen at tap time by CurrentAppConfig.isFjhApp: "FANG_FANGYUAN" when it is true,
 * "NEWH_BUILD_DYNAMIC" otherwise.
 */
package com.torneza.newlink.ui.house.feed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.torneza.newlink.R;
import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.ui.webview.CommonWebFragment;
import com.cydetec.common.android.lib_webview.model.RightButtonBean;
import com.cydetec.common.ui.utils.UIUtil;

public class HouseDynamicOfficialFragment extends CommonWebFragment {


    @Override
    protected void initView(View view) {
        super.initView(view);
        // Runs after super.initView, so the base fragment has built its views before the button is
        // added.
        addButton();
    }

    public static HouseDynamicOfficialFragment newInstance(@NonNull Bundle args) {
        HouseDynamicOfficialFragment fragment = new HouseDynamicOfficialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void addButton() {
        RightButtonBean rightButtonBean = new RightButtonBean();
        rightButtonBean.drawable = UIUtil.getDrawable(LibConfig.getContext(), R.drawable.icon_zhuye);
        rightButtonBean.action = new Runnable() {
            @Override
            public void run() {
                BusUtil.askOfficialAccountProfile(CurrentAppConfig.isFjhApp() ? "FANG_FANGYUAN" : "NEWH_BUILD_DYNAMIC");
            }
        };

        // The bean has only a drawable and an action; no click URL is set, so tapping runs the
        // action above.
        addRightButton(rightButtonBean, true);
    }
}
