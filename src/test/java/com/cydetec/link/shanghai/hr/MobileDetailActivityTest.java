package com.cydetec.link.shanghai.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.link.shanghai.R;
import com.cydetec.link.shanghai.common.view.LinkTitleBar;
import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The HR "my mobile numbers" screen, opened through its route, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MobileDetailActivityTest {
    private static final String DETAIL = "folio/hr/mobile/detail";
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        final String url = server.url();
        // as the host's MyApplication.ConfigCallback: release environment, the domain setting
        LibConfig.init(RuntimeEnvironment.getApplication(), null, new LibConfig.Callback() {
            @Override public boolean isLogEnv() { return false; }
            @Override public int getEnvType() { return 0; }
            @Override public String getDomain() { return url; }
            @Override public String getSession() { return "s"; }
        });
        UriConfig.setDomain(url);
        Router.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.close();
    }

    private MobileDetailActivity open() {
        Intent intent = Router.create("lianjialink://ershou/platform/linkhr/myMobileNumber")
                .getIntent(RuntimeEnvironment.getApplication());
        assertNotNull(intent);
        assertEquals(MobileDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MobileDetailActivity.class, intent).setup().get();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void showsTheNumbersTheServerGives() throws Exception {
        server.answer(DETAIL, "{\"errno\":0,\"data\":{\"list\":[{\"name\":\"主号\",\"value\":\"13800000001\"},"
                + "{\"name\":\"副号\",\"value\":\"13800000002\"}]}}");
        MobileDetailActivity activity = open();
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        // two numbers: no more may be added, the title bar offers editing instead
        TextView option = activity.findViewById(R.id.tv_operation_view);
        assertEquals(View.GONE, option.getVisibility());
        LinkTitleBar bar = activity.findViewById(R.id.titlebar);
        assertEquals(View.VISIBLE, bar.getRightView().getVisibility());
        bar.getRightView().performClick();
        assertEquals(activity.getString(R.string.pl_mobile_detail_delete), option.getText().toString());
        assertNotNull(server.lastRequest(DETAIL).header("Lianjia-Session-Id"));
    }

    @Test
    public void oneNumberOffersAdding() throws Exception {
        server.answer(DETAIL, "{\"errno\":0,\"data\":{\"list\":[{\"name\":\"主号\",\"value\":\"13800000001\"}]}}");
        MobileDetailActivity activity = open();
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        TextView option = activity.findViewById(R.id.tv_operation_view);
        assertEquals(View.VISIBLE, option.getVisibility());
        assertEquals(activity.getString(R.string.pl_mobile_detail_add), option.getText().toString());
    }

    @Test
    public void serverErrorIsShown() throws Exception {
        server.answer(DETAIL, "{\"errno\":20001,\"error\":\"无权限查看\"}");
        MobileDetailActivity activity = open();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("无权限查看", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) activity.findViewById(R.id.list)).getAdapter());
    }

    @Test
    public void addingAnInvalidNumberSendsNothing() {
        MobileAddActivity add = Robolectric.buildActivity(MobileAddActivity.class,
                new Intent().putExtra("origin_number", "13800000001")).setup().get();
        ((EditText) add.findViewById(R.id.et_mobile)).setText("123");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals(add.getString(R.string.pl_mobile_add_invalid), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("folio/hr/mobile/add"));
    }
}
