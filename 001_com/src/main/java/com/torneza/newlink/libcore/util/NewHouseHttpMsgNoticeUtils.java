/*
 * Builds the placeholder view shown after a list or detail request in place of missing content. It
 * returns null when the response holds data; otherwise it inflates lib_no_data and picks the
 * message from errno and content. A null response is treated as a network failure and goes to
 * initNoNetView. That view gets the no-network icon and text only while the device is offline.
 */
package com.torneza.newlink.libcore.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.NetworkUtil;

public class NewHouseHttpMsgNoticeUtils {

    /**
     * Passing null selects the default no_data text.
     */
    public static <T extends Result<? extends ListVo>> View initListNoDataView(T response) {
        return initListNoDataView(response, null);
    }

    public static <T extends Result<? extends ListVo>> View initListNoDataView(T response, String noDataToastString) {

        View view = null;

        // When the device is still connected, initNoNetView's view keeps the layout's own default
        // text.
        if (response == null) {
            return initNoNetView();
        } else {
            // Inflated without a parent; the caller attaches the returned view.
            view = LayoutInflater.from(LibConfig.getContext()).inflate(R.layout.lib_no_data, null);
            CommonTextView tip = (CommonTextView) view.findViewById(R.id.tv_no_data);
            // Only errno 0 counts as success. For example, 0 with three items returns null, 0 with
            // an empty or missing list shows the no-data text, and any nonzero errno shows the
            // busy text.
            switch (response.errno) {
                case 0:
                    if (response.data == null
                            || response.data.voList == null
                            || response.data.voList.size() == 0) {

                        if (TextUtils.isEmpty(noDataToastString)) {
                            tip.setText(R.string.no_data);
                        } else {
                            tip.setText(noDataToastString);
                        }

                    } else {
                        // The inflated view is dropped, and null signals that content exists.
                        view = null;
                    }
                    break;
                default:
                    tip.setText(R.string.newhouse_net_busy);
                    break;
            }
        }
        return view;
    }

    public static <D, T extends Result<D>> View initDetailNoDataView(T response) {
        View view = null;

        if (response == null) {
            view = initNoNetView();
        } else {
            view = LayoutInflater.from(LibConfig.getContext()).inflate(R.layout.lib_no_data, null);
            CommonTextView tip = (CommonTextView) view.findViewById(R.id.tv_no_data);
            switch (response.errno) {
                case 0:
                    if (response.data == null) {
                        tip.setText(R.string.no_data);
                    } else {
                        view = null;
                    }
                    break;
                default:
                    tip.setText(R.string.newhouse_net_busy);
                    break;
            }
        }
        return view;
    }

    public static View initNoNetView() {
        View view = LayoutInflater.from(LibConfig.getContext()).inflate(R.layout.lib_no_data, null);
        CommonTextView tip = (CommonTextView) view.findViewById(R.id.tv_no_data);
        // Checks connectivity with the application context.
        if (!NetworkUtil.isConnected(LibConfig.getContext().getApplicationContext())) {
            Drawable drawable = LibConfig.getContext().getResources().getDrawable(R.drawable.img_no_net);
            tip.setText(R.string.newhouse_no_net);
            // setCompoundDrawables draws nothing without bounds, so they are set from the
            // drawable's minimum size before placing it above the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tip.setCompoundDrawables(null, drawable, null, null);
        }
        return view;
    }


}
