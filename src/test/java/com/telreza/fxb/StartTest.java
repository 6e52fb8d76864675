/*
 * Walks the program from a cold launch to a working home screen under Robolectric with native
 * graphics. It first seeds LocalIMServer with two users and a single conversation holding one
 * message. It then points UriConfig at a LocalServer that answers the house and customer searches,
 * launches through start(), signs in through SignIn and builds MainActivity from the intent the
 * login returns. Each tab is selected in turn, and SignIn.await polls until that tab's fragment is
 * shown or its server text appears. A second start() must then land on MainActivity, and closeIm
 * posts IMCloseEvent and calls SignIn.forget after the test.
 */
package com.telreza.fxb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.widget.TabHost;

import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.imserver.LocalIMServer;
import com.cydetec.link.login.activity.SplashScreenActivity;
import com.cydetec.link.platform.self.fragment.SelfHomePageFragment;
import com.cydetec.plugin.fjhim.event.IMCloseEvent;
import com.telreza.fxb.ui.MainActivity;
import com.telreza.fxb.ui.MessageListFragment;
import com.cydetec.link.platform.main.NewMainPageFragment;
import com.torneza.newlink.fjh.activity.houselist.HouseSourceFragment;
import com.torneza.newlink.fjh.activity.customerlist.CustomerSourceFragment;
import com.cydetec.link.login.activity.UserLoginActivity;
import com.cydetec.stub.server.LocalServer;
import com.torneza.newlink.libcore.config.UriConfig;
import com.telreza.fxb.ui.MainShellActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsShownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: the Application, the launcher, its route to the launch screen, the login
 * screen, the sign-in against the server stand-in and the home with its tabs; a second start goes
 * straight to the home. With -Dstart.show=true it also prints the home's view tree and writes it
 * to target/start.png (README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    /**
     * The sign-in answer's agent record; its id is the same id registered with LocalIMServer and
     * listed as the conversation's member, so the IM session opened for this agent holds that
     * conversation.
     */
    private static final String AGENT = "{\"id\":\"2000000077\",\"name\":\"王五\",\"usercode\":\"wangwu\","
            + "\"mobile\":\"13900000077\",\"cityCode\":\"110000\",\"cityName\":\"北京\",\"token\":\"tk-77\","
            + "\"loginData\":{\"sign\":\"s-77\",\"ticketGrantingTicket\":{\"id\":\"TGT-77\"}}}";
    /**
     * Five tabs whose order fixes the indices the test selects: 0 index, 1 house, 2 customer, 3
     * msg, 4 my, matching the fragment classes checked in the same order.
     */
    private static final String CONFIG = "{\"config\":{\"tab\":["
            + "{\"title\":\"首页\",\"actionUrl\":\"lianjiaatom://tab/index\"},"
            + "{\"title\":\"楼盘\",\"actionUrl\":\"lianjiaatom://tab/house\"},"
            + "{\"title\":\"客户\",\"actionUrl\":\"lianjiaatom://tab/customer\"},"
            + "{\"title\":\"消息\",\"actionUrl\":\"lianjiaatom://tab/msg\"},"
            + "{\"title\":\"我的\",\"actionUrl\":\"lianjiaatom://tab/my\"}]}}";

    @After
    public void closeIm() {
        // JUnit runs @After even when the test fails, so the IM close event is posted and
        // SignIn.forget is called before the next test.
        PluginEventBus.post(new IMCloseEvent());
        SignIn.forget();
    }

    @Test
    public void launcherReachesLoginThenSignInOpensTheHomeWithItsTabs() throws Exception {
        // Confirms that Robolectric built the program's own Application from the manifest before
        // anything else runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        SignIn.freshProcess();
        // The IM server is reset and seeded before the sign-in, so that the conversation already
        // exists when the message tab loads; its one message summary is the text awaited on tab 3.
        LocalIMServer.reset();
        LocalIMServer.putUser("2000000077", "王五", null);
        LocalIMServer.putUser("2000000088", "赵六", null);
        long conv = LocalIMServer.openConv("2000000088", Collections.singletonList("2000000077"),
                LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        LocalIMServer.send(conv, "2000000088", "{\"msgType\":-1,\"msgContent\":\"下午看房\",\"msgSummary\":\"下午看房\"}");
        // try-with-resources closes the server at the end even on a failed assertion; setDomain
        // sends the program's requests to it, so the answers registered next are what the tabs
        // receive.
        try (LocalServer server = LocalServer.start()) {
            UriConfig.setDomain(server.url());
            // Only these three paths are answered; the house tab is awaited on the project name
            // from this body, and the customer tab on the customer name from the next one.
            server.answer("newhouse/resblock/search", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":["
                    + "{\"projectId\":\"p1\",\"resblockName\":\"龙湖春江\"}]}}");
            server.answer("newhouse/customer/district/list", "{\"errno\":0,\"data\":[]}");
            server.answer("newhouse/customer/list", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":["
                    + "{\"customerId\":\"c1\",\"name\":\"张三\",\"sex\":1}]}}");
            // The first start, before any sign-in, must end on the login screen.
            Intent next = start();
            assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
            UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
            // The login answers, carrying AGENT and CONFIG, are registered before signIn submits
            // the same credentials; signIn returns the intent the login starts.
            SignIn.answer(server, "wangwu", "Pw#5566", AGENT, CONFIG);
            Intent home = SignIn.signIn(login, "wangwu", "Pw#5566");
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
            assertFalse(main.isFinishing());

            TabHost tabs = main.findViewById(android.R.id.tabhost);
            // Robolectric's TabHost keeps its tabs itself, by tag (the fragment's class).
            for (Class<?> tab : new Class<?>[]{NewMainPageFragment.class, HouseSourceFragment.class,
                    CustomerSourceFragment.class, MessageListFragment.class, SelfHomePageFragment.class}) {
                // The simple name is the assertion message, so a missing tab is reported by its
                // fragment.
                assertNotNull(tab.getSimpleName(), shadowOf(tabs).getSpecByTag(tab.getName()));
            }
            // Tab 0 is current from the start; tabFragment reports it only once its view is
            // actually shown, which is the condition await polls.
            SignIn.await(() -> tabFragment(main, NewMainPageFragment.class) != null);
            tabs.setCurrentTab(1);
            SignIn.await(() -> showsShownText(root(main), "龙湖春江"));
            tabs.setCurrentTab(2);
            SignIn.await(() -> showsShownText(root(main), "张三"));
            // The customer text alone could come from any shown view, so this also checks that the
            // fragment found under the customer tag is the one displayed.
            assertNotNull(tabFragment(main, CustomerSourceFragment.class));
            tabs.setCurrentTab(3);
            // IM opened for the signed-in agent: the message tab lists the agent's conversation.
            SignIn.await(() -> showsShownText(root(main), "下午看房"));
            tabs.setCurrentTab(4);
            SignIn.await(() -> tabFragment(main, SelfHomePageFragment.class) != null);

            // A second start goes from the launch screen straight to the home.
            Intent again = start();
            assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
            MainActivity second = Robolectric.buildActivity(MainActivity.class, again).setup().get();
            assertFalse(second.isFinishing());
            // Boolean.getBoolean is true only when the system property start.show equals "true",
            // ignoring case; any other value or none skips the dump.
            if (Boolean.getBoolean("start.show")) {
                show(second);
            }
        }
    }

    /**
     * Looks the fragment up with its class name as the tag, and returns it only when it has a view
     * and isShown holds, meaning the view and every ancestor are visible and attached; a fragment
     * that is added but sits under another tab gives null.
     */
    private static Fragment tabFragment(MainActivity main, Class<?> type) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        return tab != null && tab.getView() != null && tab.getView().isShown() ? tab : null;
    }

    /** Launcher, its route to the launch screen, and the intent of the screen the launch screen opens. */
    private Intent start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity shell = Robolectric.buildActivity(MainShellActivity.class, launch).setup().get();
        // The shell only routes: it must already be finishing after setup, and the splash intent
        // it started is the next one queued on the application.
        assertTrue(shell.isFinishing());
        // getNextStartedActivity removes the intent from the application's queue, so every start()
        // reads exactly the intents of its own launch.
        Intent toSplash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), toSplash.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, toSplash).setup().get();
        assertNotNull(splash.getWindow().getDecorView());
        SignIn.await(() -> {
            // Each poll advances the main looper clock by 100 ms so the splash's posted and
            // delayed work runs; without idling, that work would not run and the splash would
            // never finish.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return splash.isFinishing();
        });
        return SignIn.lastStarted();
    }

    /**
     * Prints the visible view tree, then renders the decor view into a 1080 by 1920 ARGB_8888
     * bitmap written as PNG; PNG is lossless, so the quality value 100 has no effect, and
     * FileOutputStream throws if the target directory is missing.
     */
    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder("Screen: " + activity.getClass().getName() + "\n");
        dump(root, "", tree);
        System.out.println(tree);
        // Measuring and laying out at exactly the bitmap's size gives every view bounds before
        // draw, so the picture is neither clipped nor scaled.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /**
     * Depth-first with two more spaces per level. A view that is INVISIBLE or GONE is skipped
     * together with its whole subtree. A text view gets its text in quotes, or its hint when the
     * text is empty, so a tab label prints as   TextView #tv_tab "消息".
     */
    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws Resources.NotFoundException, which is a
                // RuntimeException, for an id with no resource entry.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            CharSequence hint = ((android.widget.TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text).append('"');
            } else if (hint != null) {
                out.append(" hint=\"").append(hint).append('"');
            }
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
