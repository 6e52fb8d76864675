/*
 * Sets up the plugin's shared services when the application starts: the event bus, library config
 * tied to the plugin context, the function registry, analytics, and default styling for picker
 * widgets. Every context used here comes from LibConfig, so LibConfig.init has to run before the
 * analytics setup and the picker defaults.
 */
package com.torneza.plugin.newlink;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.cydevex.lib.core.analytics.newdig.AnalyticsUtils;
import com.torneza.model.event.PluginResetEvent;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.view.PickerViewTopBar;
import com.torneza.newlink.libcore.bus.function.FunctionBus;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.ui.share.TopActivityLifecycleCallBack;
import com.torneza.newlink.libcore.util.NewPluginEventBus;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.ui.work.bus.FunctionWorkImpl;
import com.ke.lanvanix.LanvaNix;

import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.topbar.ITopBar;
import org.jaaksi.pickerview.util.Util;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.PickerView;

public class LinkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    public void init() {

        // The bus is initialised before the reset event is registered on it.
        NewPluginEventBus.init();
        LibConfig.init(LanvaNix.getPluginContext(), "newlink");

        FunctionBus.addFunction(new FunctionWorkImpl());

        NewPluginEventBus.register(new PluginResetEvent());

        DigStatisticsManager.init(getContext());

        initDefaultPicker();
        AnalyticsUtils.registerAnalyticsInputEventListener(this);
        // The lifecycle callback is registered on the host's Application, so top-activity tracking
        // sees the host's activities. The null checks skip this when there is no host context.
        if(LanvaNix.getHostContext()!=null&&LanvaNix.getHostContext().getApplicationContext()!=null) {
            ((Application) LanvaNix.getHostContext().getApplicationContext()).registerActivityLifecycleCallbacks(TopActivityLifecycleCallBack.getInstance());
        }
    }

    /**
     * Sets static defaults on the picker library classes, so they affect every picker built later
     * in this process. This includes five visible items, no wrap-around, and 20dp top and bottom
     * padding.
     */
    private void initDefaultPicker() {
        PickerView.sDefaultVisibleItemCount = 5;
        PickerView.sDefaultItemSize = 40;
        PickerView.sDefaultIsCirculation = false;
        PickerView.sOutTextSize = 14;
        PickerView.sCenterTextSize = 18;
        // The center text color comes from a theme attribute; the other colors are fixed.
        PickerView.sCenterColor = ThemeHelper.getColor(getContext(), R.attr.theme_color_picker_view);
        PickerView.sOutColor = Color.parseColor("#253238");

        BasePicker.sDefaultPaddingRect = new Rect(0, Util.dip2px(getContext(), 20), 0, Util.dip2px(getContext(), 20));
        BasePicker.sDefaultPickerBackgroundColor = Color.WHITE;
        BasePicker.sDefaultTopBarCreator = new BasePicker.IDefaultTopBarCreator() {
            @Override public ITopBar createDefaultTopBar(LinearLayout parent) {
                PickerViewTopBar defTopBar = new PickerViewTopBar(parent);
                return defTopBar;
            }
        };

        DefaultCenterDecoration.sDefaultLineWidth = 0.5f;
        DefaultCenterDecoration.sDefaultLineColor = Color.parseColor("#e5e5e5");
        // The center line margins are negative 4dp at the top and bottom, converted to pixels with
        // the same context.
        DefaultCenterDecoration.sDefaultMarginRect = new Rect(0, -Util.dip2px(getContext(), 4), 0,
                -Util.dip2px(getContext(), 4));
    }

    /**
     * Resolves through LibConfig, so it only works after LibConfig.init has run in init.
     */
    private Context getContext() {
        return LibConfig.getContext();
    }

    @Override public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        super.registerActivityLifecycleCallbacks(callback);
    }
}
