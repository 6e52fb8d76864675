/*
 * Tests three book-show screens that use the device position: the partner sign-in, the
 * recommendation-reason editor and the location upload service. setUp installs a fixed GPS fix at
 * 39.9, 116.4 through LocationClient.setMockLocation before each test, and tearDown clears it.
 * Each test answers its endpoint on the stub server, then checks the form fields that the screen
 * or service sent, including coordinates taken from that fix.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.common.ui.view.fulllist.FullListView;
import com.cydetec.link.customer.bookshow.activity.BookShowPartnerSignActivity;
import com.cydetec.link.customer.bookshow.activity.RecommendReasonActivity;
import com.cydetec.link.customer.bookshow.location.UploadLocationService;
import com.cydetec.link.customer.bookshow.model.BookShowHouseListVo;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** Book-show screens reached from a book-show: the partner sign, the recommendation reason, the location upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BookShowScreensTest extends AllianceTestBase {
    @Before
    public void setUp() throws Exception {
        // The fix is marked as a GPS location, with the coordinates that the sign and upload tests
        // expect in their forms.
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeGpsLocation);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        LocationClient.setMockLocation(fix);
    }

    @After
    public void tearDown() {
        // Setting null removes the mock fix, so the fixed position does not leak into other tests.
        LocationClient.setMockLocation(null);
    }

    @Test
    public void partnerSignSendsTheBookShowAndPlace() throws Exception {
        server.answer("bookshow/signin/create.json", "{\"errno\":0,\"data\":{\"status\":1}}");
        Bundle extras = new Bundle();
        extras.putString("id", "bs1");
        extras.putString("house_id", "h9");
        // Opened by route with the book-show id and house id as extras.
        final Activity activity = AllianceTestSupport.open(BookShowPartnerSignActivity.class, "lianjiaatom://customer/signDialog", extras);
        // The screen finishes itself after signing, so waiting for isFinishing also waits for the
        // sign request to be recorded.
        AllianceTestSupport.await(() -> activity.isFinishing());
        LocalServer.Recorded sent = server.lastRequest("bookshow/signin/create.json");
        assertEquals("bs1", sent.form.get("id"));
        assertEquals("h9", sent.form.get("houseId"));
        assertEquals("39.9", sent.form.get("latitude"));
        // latitude is the mock fix as text, and forceSign goes out as 0.
        assertEquals("0", sent.form.get("forceSign"));
    }

    @Test
    public void recommendReasonShowsHouseAndLabelsAndReturnsTheRemark() throws Exception {
        // One label class holding one label, so the label list shows a single group.
        server.answer("bookshow/house/recommendation/label/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"className\":\"户型\",\"labels\":[{\"labelId\":1,\"labelName\":\"南北通透\"}]}]}}");
        // The screen takes a BookShowHouseListVo as the serializable extra data and returns one
        // under the same key; the comment starts empty.
        BookShowHouseListVo item = new BookShowHouseListVo();
        item.houseInfo = new HouseSourceListVo();
        item.houseInfo.name = "望京花园";
        item.comment = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendReasonActivity.class);
        intent.putExtra("data", item);
        final RecommendReasonActivity activity = Robolectric.buildActivity(RecommendReasonActivity.class, intent).setup().get();
        final FullListView labels = activity.findViewById(R.id.lv_filter);
        // FullListView gets one child per label class, so a count of 1 means the labels have
        // loaded.
        AllianceTestSupport.await(() -> labels.getChildCount() == 1);
        assertTrue(((TextView) activity.findViewById(R.id.tv_house_info)).getText().toString().startsWith("望京花园"));

        ((EditText) activity.findViewById(R.id.et_remark)).setText("采光好");
        // The counter shows typed length over 100: the remark is 3 characters, giving 3/100.
        assertEquals("3/100", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        // Save is found by its text; a height above 0 means it was laid out and shown.
        TextView save = AllianceTestSupport.findText(AllianceTestSupport.root(activity), "保存", true, true);
        assertTrue(save.getHeight() > 0);
        save.performClick();
        assertTrue(activity.isFinishing());
        // The result intent carries the edited item back under data, with the typed remark as its
        // comment.
        BookShowHouseListVo back = (BookShowHouseListVo) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("采光好", back.comment);
    }

    @Test
    public void uploadLocationServiceSendsTheFix() throws Exception {
        // The server answers isContinue true.
        server.answer("bookshow/position/create.json", "{\"errno\":0,\"data\":{\"isContinue\":true}}");
        // Under Robolectric startService only records the intent; the test takes it and runs the
        // service itself with create and startCommand, flags 0 and start id 1.
        UploadLocationService.startService(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadLocationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UploadLocationService.class, started).create().startCommand(0, 1);
        AllianceTestSupport.await(() -> server.lastRequest("bookshow/position/create.json") != null);
        // Latitude and longitude are sent as the mock fix's values in text form.
        assertEquals("39.9", server.lastRequest("bookshow/position/create.json").form.get("latitude"));
        assertEquals("116.4", server.lastRequest("bookshow/position/create.json").form.get("longitude"));
    }
}
