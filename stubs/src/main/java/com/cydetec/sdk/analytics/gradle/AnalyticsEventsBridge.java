// Stand-in for the analytics SDK's click bridge (com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge) that the
// maker's build plugin weaves into listeners. Each hook answers 0: the event is never intercepted, so the
// listener's own code runs.
package com.cydetec.sdk.analytics.gradle;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

public class AnalyticsEventsBridge {
    public static int onViewClick(View view, Object listener) { return 0; }

    public static int onDialogButtonClick(DialogInterface dialog, int which) { return 0; }

    public static int onItemClick(Object parent, View view, int position, long id) { return 0; }

    public static int onCompoundButtonCheckedChange(CompoundButton button, boolean isChecked) { return 0; }

    public static void onListAdapterGetView(Object adapter, Object parent, int position) { }

    public static void onBindViewHolder(Object adapter, Object holder, int position) { }
}
