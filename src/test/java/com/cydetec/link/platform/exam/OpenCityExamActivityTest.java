/*
 * Opens the exam page through `PlatformBusUtil` with a JSON status and builds the page from the
 * recorded intent. On first setup it shows the passed status, with the wait-enter view visible,
 * and makes no request. After a pause and resume it asks the server and shows that reply instead.
 */
package com.cydetec.link.platform.exam;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

import static org.robolectric.Shadows.shadowOf;

/** The open-city exam page: the status it is opened with, then the server's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OpenCityExamActivityTest extends AllianceTestBase {
    @Test
    public void showsTheGivenStatusThenTheServersOnResume() throws Exception {
        // The server's reply differs from the passed status, so the test can tell which one is on
        // screen.
        server.answer("sa/saas/exam/detail.json", "{\"errno\":0,\"data\":{\"open\":true,\"enter\":false,"
                + "\"desc\":\"请先完成两门考试\",\"attendCaiBei\":true,\"passCaiBei\":true}}");
        // how the dialog chain opens it
        PlatformBusUtil.startOpenCityExamActivity(RuntimeEnvironment.getApplication(),
                "{\"open\":false,\"enter\":false,\"desc\":\"城市尚未开放\"}");
        // The start is recorded on the application. Building the page from that intent delivers
        // the status extra exactly as it was passed.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpenCityExamActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<OpenCityExamActivity> controller = Robolectric.buildActivity(OpenCityExamActivity.class, intent).setup();
        final OpenCityExamActivity activity = controller.get();
        TextView info = activity.findViewById(R.id.tv_information);
        assertEquals("城市尚未开放", info.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_wait_enter).getVisibility());
        // The first display comes only from the extra. No request has been made yet.
        assertEquals(null, server.lastRequest("sa/saas/exam/detail.json"));

        // back on the page, it asks the server for the current status
        controller.pause().resume();
        // The reply arrives asynchronously, so the test polls the text.
        AllianceTestSupport.await(() -> "请先完成两门考试".equals(((TextView) activity.findViewById(R.id.tv_information)).getText().toString()));
        // With the server's `open` true, the wait-enter view is gone, whereas the passed `open`
        // false left it visible.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_wait_enter).getVisibility());
    }
}
