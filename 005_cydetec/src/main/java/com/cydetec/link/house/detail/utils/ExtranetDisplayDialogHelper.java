/*
 * Joins a list of reason strings into one message and shows it in a one-button alert on the given
 * activity, optionally posting a click statistic first.
 */
package com.cydetec.link.house.detail.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.dig.DigStatisticsManager;

import java.util.List;

/** The dialog that lists why a house is not shown outside (extranet). */
public class ExtranetDisplayDialogHelper {

    public static ExtranetDisplayDialogHelper create() {
        return new ExtranetDisplayDialogHelper();
    }

    /** Shows the reasons one a line; needReport also records the view with the statistics. */
    public void showExtranetDisplayDialog(Activity activity, List<String> reasons, boolean needReport) {
        // A null or finishing activity gets no dialog and no statistic.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (reasons != null) {
            // Empty entries are skipped and the rest are joined with newlines, so ["a", "", "b"]
            // gives "a\nb". A null or all-empty list shows an empty message.
            for (String reason : reasons) {
                if (TextUtils.isEmpty(reason)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(reason);
            }
        }
        if (needReport) {
            DigStatisticsManager.post("17665", "AppClick", null);
        }
        new MyAlertDialog(activity)
                .setSubTitle("房源对外显示情况")
                .setMessage(sb.toString())
                .setPositiveButton("我知道了", null)
                .show();
    }
}
