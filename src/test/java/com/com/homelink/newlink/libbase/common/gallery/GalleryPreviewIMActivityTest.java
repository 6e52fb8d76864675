/*
 * Checks the image preview a chat screen opens through
 * GalleryPreviewIMActivity.startFromLocalImages. Each test starts the preview from a plain host
 * activity, takes the for-result intent the host recorded through startedFrom, and builds the
 * preview from that intent, so the preview reads exactly the extras the static starter wrote. The
 * tests then read the counters, click select, send or back, and check the result code and the
 * returned list. setUp must initialise the library's config before any preview is built, and
 * tearDown drains the main looper after each test.
 */
package com.com.homelink.newlink.libbase.common.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.response.ImageItem;
import com.torneza.newlink.libcore.view.ImageBrowser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The image preview as a chat screen opens it: startFromLocalImages, then select and send. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPreviewIMActivityTest {

    @Before
    public void setUp() {
        // What the program's start does: the library reads its context from LibConfig.
        com.torneza.newlink.libcore.config.HostLibConfig.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a fresh list on each call, so no test sees flags another test changed. Both items
     * start selected, which makes the send count start at "2".
     */
    private static ArrayList<ImageItem> images() {
        ArrayList<ImageItem> list = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            ImageItem item = new ImageItem();
            item.setImagePath("/sdcard/DCIM/" + name);
            item.setSelected(true);
            list.add(item);
        }
        return list;
    }

    /**
     * Fails unless startFromLocalImages started an activity for result with request code 2. It
     * returns that intent so the preview is built from the same extras.
     */
    private Intent startedFrom(Activity host) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(2, started.requestCode);
        return started.intent;
    }

    @After
    public void tearDown() {
        // Runs what the last click left queued (click debouncing is re-enabled on the next loop).
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensWithCountersAndSendsTheSelection() {
        Activity host = Robolectric.setupActivity(Activity.class);
        GalleryPreviewIMActivity.startFromLocalImages(host, images(), false);
        GalleryPreviewIMActivity preview = Robolectric
                .buildActivity(GalleryPreviewIMActivity.class, startedFrom(host)).setup().get();

        ImageBrowser browser = preview.findViewById(R.id.imageBrowser);
        assertNotNull(browser);
        // The index shows the 1-based position of the shown image ("1"), and tv_number shows "/"
        // plus the list size ("/2"). tv_send_count shows how many images are selected.
        assertEquals("1", ((TextView) preview.findViewById(R.id.tv_index)).getText().toString());
        assertEquals("/2", ((TextView) preview.findViewById(R.id.tv_number)).getText().toString());
        TextView count = preview.findViewById(R.id.tv_send_count);
        assertEquals("2", count.getText().toString());

        // Unselect the shown image: the count drops, send stays possible.
        preview.findViewById(R.id.btn_select).performClick();
        // Select toggles only the shown (first) image, so the selected count goes from 2 to 1.
        assertEquals("1", count.getText().toString());
        assertTrue(preview.findViewById(R.id.btn_send).isEnabled());

        preview.findViewById(R.id.btn_send).performClick();
        assertTrue(preview.isFinishing());
        // The "data" extra carries the whole list, unselected items included, each with its flag.
        // Here item 0 was toggled off and item 1 stays on.
        assertEquals(GalleryPreviewIMActivity.SEND, shadowOf(preview).getResultCode());
        @SuppressWarnings("unchecked")
        List<ImageItem> back = (List<ImageItem>) shadowOf(preview).getResultIntent().getSerializableExtra("data");
        assertEquals(2, back.size());
        assertFalse(back.get(0).isSelected());
        assertTrue(back.get(1).isSelected());
    }

    @Test
    public void unselectingEverythingDisablesSend() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Copies the one-element subList into an ArrayList, the same list type images() returns.
        ArrayList<ImageItem> one = new ArrayList<>(images().subList(0, 1));
        GalleryPreviewIMActivity.startFromLocalImages(host, one, false);
        GalleryPreviewIMActivity preview = Robolectric
                .buildActivity(GalleryPreviewIMActivity.class, startedFrom(host)).setup().get();

        preview.findViewById(R.id.btn_select).performClick();
        // With the only image unselected the count is 0: the count view is hidden and send is
        // disabled, not just shown as "0".
        assertEquals(View.GONE, preview.findViewById(R.id.tv_send_count).getVisibility());
        assertFalse(preview.findViewById(R.id.btn_send).isEnabled());

        // Back returns PHOTO with the flags as left.
        preview.findViewById(R.id.btn_back).performClick();
        // Back finishes with PHOTO rather than SEND, and the list is returned with the flags as
        // they were left.
        assertEquals(GalleryPreviewIMActivity.PHOTO, shadowOf(preview).getResultCode());
    }

    @Test
    public void singleModeHidesCountersAndOffersSave() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Passing true as the third argument opens single mode. The index and select controls are
        // hidden, and the send button is relabelled with the save string.
        GalleryPreviewIMActivity.startFromLocalImages(host, images(), true);
        GalleryPreviewIMActivity preview = Robolectric
                .buildActivity(GalleryPreviewIMActivity.class, startedFrom(host)).setup().get();

        assertEquals(View.GONE, preview.findViewById(R.id.tv_index).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.btn_select).getVisibility());
        assertEquals(preview.getString(R.string.save),
                ((TextView) preview.findViewById(R.id.btn_send)).getText().toString());
    }
}
