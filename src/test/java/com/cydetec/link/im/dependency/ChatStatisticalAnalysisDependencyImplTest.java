/*
 * Sends one chat UI event with product id "im", event id chat_send_click and a one-entry data map
 * through ChatStatisticalAnalysisDependencyImpl. It then reads the events the analytics SDK
 * recorded and checks that the newest one carries the event id, the product id and the map's
 * conv_id value.
 */
package com.cydetec.link.im.dependency;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** The chat UI's events with a product id are stored as the analytics SDK's own events, with their data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatStatisticalAnalysisDependencyImplTest {

    @Test
    public void productEventIsStoredWithItsData() {
        new ChatStatisticalAnalysisDependencyImpl().onEvent("im", "chat_send_click",
                Collections.singletonMap("conv_id", "42"));
        List<AnalyticsEventBean> events = AnalyticsSdk.recordedEvents();
        // The newest entry is taken because the recorded list may already hold events from earlier
        // work in the same run.
        AnalyticsEventBean last = events.get(events.size() - 1);
        assertEquals("chat_send_click", last.mEventId);
        assertEquals("im", last.mProductId);
        // The data value is read back with getAsString, so the stored entry must keep "42" as a
        // string.
        assertEquals("42", last.mEventData.get("conv_id").getAsString());
    }
}
