package com.cydetec.sdk.chatui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.cydetec.i.Factory;
import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.plugin.fjhim.IMProxy;
import com.cydetec.plugin.fjhim.event.IMCloseEvent;
import com.cydetec.plugin.fjhim.event.IMInitEvent;
import com.cydetec.plugin.fjhim.event.IMOpenEvent;
import com.cydetec.router2.Router;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.util.IMExecutor;
import com.ke.lanvanix.LanvaNix;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.UriConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Opens IM the way the host does (plug-in fjhim, IMInitEvent, IMOpenEvent) and waits on conditions. */
public final class ImScreens {
    private ImScreens() {
    }

    /**
     * The chat's pull-to-refresh header animates with a Scroller that re-posts itself until the
     * clock passes its end; the paused test clock never moves while the looper idles, so a test
     * that opens the chat (@Config shadows) ends each animation at once.
     */
    @Implements(Scroller.class)
    public static class InstantScroller {
        @RealObject
        private Scroller real;

        @Implementation
        protected boolean computeScrollOffset() {
            if (real.isFinished()) {
                return false;
            }
            real.abortAnimation();
            return true;
        }
    }

    /**
     * The program's config as the host's Application gives it (LibConfig), with its domain setting
     * (UriConfig) pointed at the server stand-in: where the IM plug-in's HTTP calls go.
     */
    public static void useServer(final String url) {
        LibConfig.init(RuntimeEnvironment.getApplication(), null, new LibConfig.Callback() {
            @Override public boolean isLogEnv() { return false; }
            @Override public int getEnvType() { return 0; }
            @Override public String getDomain() { return url; }
            @Override public String getSession() { return "s"; }
        });
        UriConfig.setDomain(url);
    }

    public static Application openIM(String ucid) {
        Application app = RuntimeEnvironment.getApplication();
        Router.init(app);
        LanvaNix.setHostContext(app);
        closeAndForget(ucid);
        PluginEventBus.post(new IMInitEvent("app", "key", "ua", true));
        PluginEventBus.post(new IMOpenEvent(ucid, 3, null));
        // IM's work on opening (the time sync, then the sync of the conversations and of the
        // official-account settings) ends before the test goes on, so none of it overwrites what the test sets
        settle();
        return app;
    }

    /**
     * Closes IM left open by an earlier test, through the plug-in (which else would take a later open
     * of that user for done) and the IM SDK itself (where an earlier test's open left it initialized,
     * at that test's server, without the plug-in), and deletes the user's IM database: the framework
     * stand-in starts the IM plug-in once in the JVM, so an earlier test's database (its
     * conversations, messages, remarks) outlives it; IM next starts with none, as the IM server
     * stand-in does after reset().
     */
    public static void closeAndForget(String ucid) {
        settle();
        PluginEventBus.post(new IMCloseEvent());
        try {
            IM.getInstance().closeIM();
        } catch (NullPointerException halfOpen) {
            // An earlier test's open ended part-way (its exception swallowed by the event bus that
            // carried IMOpenEvent), so the SDK took itself for open without its event dispatcher:
            // closeIM marks it closed before it fails on the dispatcher, and the next open starts it whole.
        }
        settle();
        Factory.queryPluginContext(IMProxy.PLUGIN_LINKIM).getApplicationContext().deleteDatabase("im_" + ucid + ".db");
    }

    /** The screens opened through open, which closeIM leaves. */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    /** Opens the screen that the intent starts; closeIM leaves it as its user does when done. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(screen);
        return screen.get();
    }

    /** The controller of a screen opened through open: its user leaves it for another screen and comes back to it. */
    public static ActivityController<? extends Activity> controller(Activity screen) {
        for (ActivityController<? extends Activity> opened : OPENED) {
            if (opened.get() == screen) {
                return opened;
            }
        }
        throw new IllegalArgumentException(screen + " was not opened through open");
    }

    /** Its user's back on a screen opened through open: it finishes and leaves (pause, stop, destroy) as on a device. */
    public static void back(Activity screen) {
        screen.onBackPressed();
        if (screen.isFinishing()) {
            controller(screen).pause().stop().destroy();
        }
    }

    /**
     * Leaves the screens opened through open (the last first, as its user backs out, so no chat of
     * this test hears the next test's events), lets the screens' IM work end, then closes IM, so
     * none of it runs on into the next test.
     */
    public static void closeIM() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            if (!OPENED.get(i).get().isDestroyed()) {
                OPENED.get(i).get().finish();
                OPENED.get(i).pause().stop().destroy();
            }
        }
        OPENED.clear();
        settle();
        PluginEventBus.post(new IMCloseEvent());
        settle();
    }

    /**
     * Runs until the IM thread has no work left and the main looper has delivered its answers
     * (a few rounds, as an answer may start more work); each round ends within 10 s.
     */
    public static void settle() {
        for (int round = 0; round < 3; round++) {
            java.util.concurrent.Future<?> done = IMExecutor.getIMExecutor().submit(() -> { });
            for (int i = 0; i < 1000 && !done.isDone(); i++) {
                idle(1);
            }
            idle(5);
        }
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
