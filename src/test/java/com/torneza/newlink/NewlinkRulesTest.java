/*
 * Tests the small rules the new-house screens rely on, without NewlinkTestBase. One test sends a
 * request through a LinkCall against a LocalServer and checks which callback each HTTP status
 * reaches. The others cover ChooseDialogInfo's highlight versus select states, tag equality by
 * name, copying a time range into a filter request, value and percent formatting, JSON parsing
 * that tolerates bad input, and photo compression.
 */
package com.torneza.newlink;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cydetec.stub.server.LocalServer;
import com.cydevex.lib.core.net.adapter.request.LinkCall;
import com.cydevex.lib.core.net.adapter.request.LinkCallAdapterFactory;
import com.cydevex.lib.core.net.adapter.response.LinkCallback;
import com.google.gson.JsonObject;
import com.torneza.newlink.libbase.util.DataUtil;
import com.torneza.newlink.libcore.dialog.chose.ChooseDialogInfo;
import com.torneza.newlink.libcore.util.DecimalUtils;
import com.torneza.newlink.libcore.util.PhotoUtils;
import com.torneza.newlink.manager.ui.timetab.TimeRequestInfo;
import com.torneza.newlink.manager.model.request.RouteAgentFilterRequesInfo;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerTagInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules the new-house screens rest on: answer dispatch, choices, tags, time ranges, formats. */
@RunWith(RobolectricTestRunner.class)
public class NewlinkRulesTest {

    /**
     * A single GET endpoint whose LinkCall is made by LinkCallAdapterFactory, so its callbacks go
     * through the Recorder.
     */
    interface Service {
        @GET("newhouse/rule/check")
        LinkCall<JsonObject> check();
    }

    /** Records which outcome methods a LinkCall reached. */
    static class Recorder implements LinkCallback<JsonObject> {
        /**
         * Callback names in the order they arrive, with success also noting the answer's "v"
         * value.
         */
        final List<String> seen = new ArrayList<>();

        /**
         * onResponse arrives first for each answer, followed by exactly one outcome method, so two
         * entries mean the call is done.
         */
        @Override public void onResponse(JsonObject data, Response<?> response, Throwable t) { seen.add("onResponse"); }
        @Override public void exception(Throwable t, LinkCall call) { seen.add("exception"); }
        @Override public void noContent(Response<?> response, LinkCall call) { seen.add("noContent"); }
        @Override public void success(JsonObject data, LinkCall call) { seen.add("success:" + data.get("v").getAsString()); }
        @Override public void serverError(Response<?> response, LinkCall call) { seen.add("serverError"); }
        @Override public void networkError(IOException e, LinkCall call) { seen.add("networkError"); }
        @Override public void unexpectedError(Throwable t, LinkCall call) { seen.add("unexpectedError"); }
        @Override public void unauthenticated(Response<?> response, LinkCall call) { seen.add("unauthenticated"); }
        @Override public void clientError(Response<?> response, LinkCall call) { seen.add("clientError"); }
        @Override public void failure(Response<?> response, LinkCall call) { seen.add("failure"); }
    }

    /**
     * Builds a new Retrofit client for each call with the Gson converter and the LinkCall adapter,
     * enqueues one request and waits until two callbacks are recorded or 20 seconds pass; on a
     * timeout it returns fewer entries and the caller's assertion fails.
     */
    private static List<String> call(LocalServer server) throws Exception {
        Service service = new Retrofit.Builder().baseUrl(server.url())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(LinkCallAdapterFactory.created()).build().create(Service.class);
        Recorder recorder = new Recorder();
        service.check().enqueue(recorder);
        // up to 20 s: the answer goes through the network and the main looper of a busy machine
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20); recorder.seen.size() < 2 && System.nanoTime() < end; ) {
            // Callbacks are posted to the main looper, so it is run in short slices while the
            // short sleep gives the network thread time.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return recorder.seen;
    }

    @Test
    public void linkCallSendsEachAnswerToTheMethodNamingIt() throws Exception {
        // One server is kept for all four statuses; each answer call replaces the previous answer
        // for that path.
        try (LocalServer server = LocalServer.start()) {
            server.answer("GET", "newhouse/rule/check", 200, "{\"v\":\"ok\"}");
            // 200 goes to success, 401 to unauthenticated, 404 to clientError and 500 to
            // serverError; none of them reaches failure or exception.
            assertEquals(java.util.Arrays.asList("onResponse", "success:ok"), call(server));
            server.answer("GET", "newhouse/rule/check", 401, "{}");
            assertEquals(java.util.Arrays.asList("onResponse", "unauthenticated"), call(server));
            server.answer("GET", "newhouse/rule/check", 404, "{}");
            assertEquals(java.util.Arrays.asList("onResponse", "clientError"), call(server));
            server.answer("GET", "newhouse/rule/check", 500, "{}");
            assertEquals(java.util.Arrays.asList("onResponse", "serverError"), call(server));
        }
    }

    @Test
    public void choiceShowsThenCommitsOrFallsBack() {
        // The choice starts unselected and carries the value 3.
        ChooseDialogInfo info = new ChooseDialogInfo("t", false, "三居", 3);
        // Toggling only highlights the choice; it is not selected until updateSelect(true) is
        // called.
        info.toggle();
        assertTrue(info.isHighlight);
        assertFalse(info.isSelect);
        info.updateSelect(false);          // dialog reopened without confirming
        assertFalse(info.isHighlight);
        info.toggle();
        info.updateSelect(true);           // confirmed
        assertTrue(info.isSelect);
        // Confirming keeps the value given at construction.
        assertEquals(3, (int) info.value);
    }

    @Test
    public void tagsAreTheSameTagByName() {
        List<NewHouseCustomerTagInfo> tags = new ArrayList<>();
        // The tag is built with a name, the value 2 and a boolean flag.
        tags.add(new NewHouseCustomerTagInfo("学区", 2, true));
        // contains uses equals, which matches a tag built from the same name alone, whatever its
        // value or flag.
        assertTrue(tags.contains(new NewHouseCustomerTagInfo("学区")));
        assertEquals(2, tags.get(0).getValue());
        // Only a tag named with the add label counts as the add tag.
        assertTrue(new NewHouseCustomerTagInfo("+添加").isAddTag());
        assertFalse(tags.get(0).isAddTag());
    }

    @Test
    public void timeRangeCopiesIntoTheFilterRequest() {
        TimeRequestInfo range = new TimeRequestInfo();
        // Key 7 sets the range type that trans turns into "week".
        range.initTypeByKey(7);
        range.startDate = 100;
        range.endDate = 200;
        RouteAgentFilterRequesInfo request = new RouteAgentFilterRequesInfo();
        request.sortField = "deal";
        // trans copies the type and both dates and leaves sortField as it was.
        request.trans(range);
        assertEquals("week", request.type);
        assertEquals(100, request.startDate);
        assertEquals("deal", request.sortField);
        // A null range changes nothing, so the end date 200 from the earlier copy stays.
        request.trans(null);
        assertEquals(200, request.endDate);
    }

    @Test
    public void formatsAndBadJson() {
        // A null value is shown as "--", and a string comes back unchanged.
        assertEquals("--", DataUtil.getFormatValue(null));
        assertEquals("12", DataUtil.getFormatValue("12"));
        assertEquals("25%", DecimalUtils.percentFormat(0.25f));
        // 0.25 gives "25%" with no decimals, and 0.1234 gives "12.3%", kept to one decimal.
        assertEquals("12.3%", DecimalUtils.percentFormat(0.1234f));
        // Malformed JSON gives null rather than an exception, and a null list source gives an
        // empty list.
        assertNull(DataUtil.getData("{not json", TimeRequestInfo.class));
        assertTrue(DataUtil.getListData(null, String[].class).isEmpty());
    }

    @Test
    public void compressedPhotoKeepsItsLongerSideWithinTheLimit() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = new File(dir, "wide.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 2000×1000 JPEG, wider than tall, so the longer side is the width.
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File small = new File(dir, "small.jpg");
        assertTrue(PhotoUtils.compressImage(photo.getPath(), small.getPath())); // the sign-in photo's limit, 1280
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(small.getPath(), bounds);
        // The 2000×1000 source comes out as 1000×500: the longer side falls under the limit and
        // the 2:1 ratio stays.
        assertEquals(1000, bounds.outWidth);
        assertEquals(500, bounds.outHeight);
    }
}
