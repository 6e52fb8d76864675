package com.cydetec.sdk.chatui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.i.Factory;
import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.plugin.fjhim.IMProxy;
import com.cydetec.plugin.fjhim.event.IMCloseEvent;
import com.cydetec.plugin.fjhim.event.IMInitEvent;
import com.cydetec.plugin.fjhim.event.IMOpenEvent;
import com.cydetec.router2.Router;
import com.ke.lanvanix.LanvaNix;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Opens IM the way the host does (plug-in fjhim, IMInitEvent, IMOpenEvent) and waits on conditions. */
public final class ImScreens {
    private ImScreens() {
    }

    public static Application openIM(String ucid) {
        Application app = RuntimeEnvironment.getApplication();
        Router.init(app);
        LanvaNix.setHostContext(app);
        Factory.queryPluginContext(IMProxy.PLUGIN_LINKIM);
        PluginEventBus.post(new IMInitEvent("app", "key", "ua", true));
        PluginEventBus.post(new IMOpenEvent(ucid, 3, null));
        idle(20);
        return app;
    }

    public static void closeIM() {
        PluginEventBus.post(new IMCloseEvent());
    }

    public static void idle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            // the clock moves on too, so that frame callbacks (layout of the lists) run
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the main looper until the condition holds (up to about 30 s under load). */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            idle(1);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Every text shown under root (for failure messages). */
    public static String texts(View root) {
        if (root instanceof TextView) {
            return "[" + ((TextView) root).getText() + "]";
        }
        StringBuilder sb = new StringBuilder();
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The shown TextView with exactly this text under root, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
