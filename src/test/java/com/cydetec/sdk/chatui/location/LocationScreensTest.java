package com.cydetec.sdk.chatui.location;

import static com.cydetec.sdk.chatui.ImScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cydetec.sdk.chatui.ImScreens;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The chat's location screens: choosing a place hands the located point back to the chat, and a
 * location message opens the detail map with its place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationScreensTest {

    @After
    public void tearDown() {
        LocationClient.setMockLocation(null);
        ImScreens.closeIM();
    }

    @Test
    public void choosingALocationHandsBackThePoint() {
        BDLocation here = new BDLocation();
        here.setLocType(BDLocation.TypeGpsLocation);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setAddrStr("1 People's Square");
        here.setCity("Shanghai");
        here.setBuildingName("City Hall");
        LocationClient.setMockLocation(here);
        // the chat's location button starts the map this way (ChatFragment)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseLocationMapActivity.class);
        ChooseLocationMapActivity map = Robolectric.buildActivity(ChooseLocationMapActivity.class, intent).setup().get();
        idle(5);
        map.findViewById(R.id.base_title_right_text_btn).performClick();

        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        LocationBean point = result.getParcelableExtra(ChooseLocationMapActivity.EXTRA_LOCATION_BEAN);
        assertEquals(31.23, point.lat, 1e-9);
        assertEquals(121.47, point.lng, 1e-9);
        assertEquals("1 People's Square", point.address);
        assertTrue(new File(result.getStringExtra(ChooseLocationMapActivity.EXTRA_MAP_THUMBNAIL_PATH)).isFile());
    }

    @Test
    public void aLocationMessageOpensItsPlace() {
        Application app = ImScreens.openIM("bob");
        Msg msg = new Msg();
        msg.setMsgType(-9);
        msg.setMsgContent("{\"name\":\"City Hall\",\"address\":\"1 People's Square\",\"city\":\"Shanghai\","
                + "\"lat\":31.23,\"lon\":121.47,\"level\":17}");
        ConvBean conv = new ConvBean();
        conv.convId = 1;
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ChatUiSdk.getChatMsgOperationDependency().onMsgClick(chat, conv, msg, new View(app));
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertNotNull("the message opens the map", started);
        assertEquals(LocationDetailMapActivity.class.getName(), started.getComponent().getClassName());

        LocationDetailMapActivity detail = Robolectric.buildActivity(LocationDetailMapActivity.class, started).setup().get();
        assertEquals("City Hall", ((TextView) detail.findViewById(R.id.tv_location_name)).getText().toString());
        assertEquals("1 People's Square", ((TextView) detail.findViewById(R.id.tv_location_address)).getText().toString());
    }
}
