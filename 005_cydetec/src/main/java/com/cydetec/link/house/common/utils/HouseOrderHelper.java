package com.cydetec.link.house.common.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.cydetec.link.house.common.bean.HouseOrderConfig;

import java.util.List;

/**
 * The sort-order picker of the house lists: a titled single-choice dialog of the orders with the
 * current one checked; picking one marks it selected and hands it to the callback.
 */
public class HouseOrderHelper {
    private final Context mContext;
    private final String mTitle;
    private Callback mCallback;

    private HouseOrderHelper(Context context, String title) {
        mContext = context;
        mTitle = title;
    }

    public static HouseOrderHelper createWithTitle(Context context, String title) {
        return new HouseOrderHelper(context, title);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Does nothing when there are no orders (the config did not arrive). */
    public void showDialog(final List<HouseOrderConfig.Config> configs) {
        if (configs == null || configs.isEmpty()) {
            return;
        }
        String[] names = new String[configs.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = configs.get(i).name;
            if (checked < 0 && configs.get(i).isSelected) {
                checked = i;
            }
        }
        new AlertDialog.Builder(mContext).setTitle(mTitle).setSingleChoiceItems(names, checked, (dialog, which) -> {
            for (int i = 0; i < configs.size(); i++) {
                configs.get(i).isSelected = i == which;
            }
            dialog.dismiss();
            if (mCallback != null) {
                mCallback.onSubmitClick(configs.get(which));
            }
        }).show();
    }

    public interface Callback {
        void onSubmitClick(HouseOrderConfig.Config selectedConfig);
    }
}
