// Stand-in for the maker's analytics bridge (com.cydetec.sdk.analytics.gradle), which its build plugin
// injects into click and bind handlers. It records nothing and answers 0, meaning "not consumed":
// every handler goes on with its own work.
package com.cydetec.sdk.analytics.gradle;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

public final class AnalyticsEventsBridge {
    private AnalyticsEventsBridge() {
    }

    public static int onViewClick(View view, Object listener) {
        return 0;
    }

    public static int onViewClick(View view) {
        return 0;
    }

    public static int onDialogButtonClick(DialogInterface dialog, int which) {
        return 0;
    }

    public static int onItemClick(AdapterView<?> parent, View view, int position, long id) {
        return 0;
    }

    public static int onCompoundButtonCheckedChange(CompoundButton button, boolean checked) {
        return 0;
    }

    public static void onListAdapterGetView(Object adapter, View parent, int position) {
    }

    public static void onBindViewHolder(Object adapter, Object holder, int position) {
    }
}
