/*
 * Exercises the RTC plug-in only through Router URIs. It checks the version route, initialises the
 * plug-in with the application, passes serialised IM parameters, then creates a room, tries a
 * second create while inside it, and quits. Room results come back asynchronously as strings on an
 * IRouterCallback, so each step polls with waitFor until the expected number of answers has
 * arrived before asserting on them.
 */
package com.lanvanix.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.Router;
import com.cydetec.link.bean.RtcIMParam;
import com.tencent.trtc.TRTCCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The IM side reaches the RTC plug-in through its routes and enters a room of the TRTC stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtcRouteTest {

    /**
     * Polls until answers holds at least n entries, idling the main looper and sleeping 10 ms each
     * round. It gives up silently after 500 rounds, about five seconds plus idle time, and the get
     * that follows then fails on the missing answer.
     */
    private static void waitFor(List<String> answers, int n) throws InterruptedException {
        for (int i = 0; i < 500 && answers.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void createRoomThroughTheRouterEntersTheRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.init(app);
        assertEquals(PluginApplication.SUPPORT_RTC_VERSION, Router.create("lianjiaatom://LJIMTrtcGetVersion").call());
        Router.create("lianjiaatom://im_rtc/initApp1").with("context", app).call();
        RtcIMParam param = new RtcIMParam("alice", true, 3, "t", "app", "key", "ua", "dev");
        // setRtcIMParam takes the parameters as the bytes made by RtcIMParam.object2byte, not as
        // the object itself.
        Router.create("lianjiaatom://im_rtc/setRtcIMParam").with("param", RtcIMParam.object2byte(param)).call();

        final List<String> answers = new ArrayList<>();
        // Answers are appended in arrival order: get(0) is the first create, get(1) the refused
        // second create, and the third is the quit.
        IRouterCallback callback = answers::add;
        Router.create("lianjiaatom://im_rtc/createRoomWithIdentifier").with("avlib_version", "1")
                .with("identifier", "alice").with("roomid", 4242).with("callback", callback).call();
        waitFor(answers, 1);
        // Only the start of the answer is checked: the identifier, room id 4242 and errno=1 in
        // query-string form. The whole answer serves as the failure message.
        assertTrue(answers.get(0), answers.get(0).startsWith("identifier=alice&roomID=4242&errno=1"));
        assertEquals("alice", TRTCCloud.usersInRoom(4242).get(0));
        // While the user is inside a room, the plug-in no longer reports the idle state.
        assertFalse((Boolean) Router.create("lianjiaatom://im_rtc/isIdleState").call());

        // a second create while in a room is refused with errno 3
        Router.create("lianjiaatom://im_rtc/createRoomWithIdentifier").with("avlib_version", "1")
                .with("identifier", "alice").with("roomid", 7).with("callback", callback).call();
        waitFor(answers, 2);
        assertTrue(answers.get(1), answers.get(1).endsWith("errno=3"));

        // The quit reports on the same callback, and waitFor(3) blocks until that third answer
        // arrives, after which TRTCCloud lists no users left in room 4242.
        Router.create("lianjiaatom://im_rtc/quitRoom").with("callback", callback).call();
        waitFor(answers, 3);
        assertTrue(TRTCCloud.usersInRoom(4242).isEmpty());
        // as the IM side does after quitting: the RTC plug-in is idle again (for the next test's calls)
        Router.create("lianjiaatom://im_rtc/onDestory").call();
    }
}
