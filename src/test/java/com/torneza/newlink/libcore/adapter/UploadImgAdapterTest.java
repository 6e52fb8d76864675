/*
 * Exercises UploadImgAdapter on a bare activity. Its upload callback records in mUploads each bean
 * it is asked to upload. Rows are built through getView and their state is read back from them.
 * Results are fed in through the static handleUploadResult, where a non-empty id means success and
 * an empty one means failure. The library config is set up before each test and the main looper is
 * drained after it.
 */
package com.torneza.newlink.libcore.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.FrameLayout;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.HostLibConfig;
import com.torneza.newlink.libcore.model.bean.UploadImageBean;
import com.torneza.newlink.libcore.view.block.UploadImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The photo grid of an upload form: an add slot until the limit, upload states, retry of a failed upload. */
@RunWith(RobolectricTestRunner.class)
public class UploadImgAdapterTest {
    /**
     * Collects every bean passed to the upload callback in call order; a retry adds the same bean
     * again.
     */
    private final List<UploadImageBean> mUploads = new ArrayList<>();

    @Before
    public void setUp() {
        // Sets up LibConfig as the host app does before any adapter is built.
        HostLibConfig.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Runs whatever is still queued on the main looper before the next test starts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a fresh row each time without a recycled view, so its state reflects the adapter's
     * current data.
     */
    private UploadImageView row(UploadImgAdapter adapter, Activity activity, int position) {
        return (UploadImageView) adapter.getView(position, null, new FrameLayout(activity));
    }

    /**
     * With a limit of 3, the count is the number of photos plus one add slot until the limit is
     * reached.
     */
    @Test
    public void photosUploadUntilTheLimitAndAFailedOneRetries() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UploadImgAdapter adapter = new UploadImgAdapter(activity, false, 3, (a, bean) -> mUploads.add(bean));
        // Empty: only the add slot.
        assertEquals(1, adapter.getCount());
        assertEquals(UploadImageView.STATE_ADD, row(adapter, activity, 0).getState());

        // Two photos start two uploads, and the count becomes 2 photos plus 1 add slot, which is
        // 3.
        adapter.onAddPhoto(Arrays.asList("/sdcard/DCIM/1.jpg", "/sdcard/DCIM/2.jpg"));
        assertEquals(2, mUploads.size());
        assertEquals(3, adapter.getCount());
        assertEquals(UploadImageView.STATE_UPLOADING, row(adapter, activity, 0).getState());

        // The returned id marks the first upload as successful and is stored on its bean; the
        // empty id marks the second as failed.
        UploadImgAdapter.handleUploadResult(adapter, mUploads.get(0), "img-9001");
        UploadImgAdapter.handleUploadResult(adapter, mUploads.get(1), "");
        assertEquals("img-9001", mUploads.get(0).id);
        assertEquals(UploadImageView.STATE_UPLOAD_SUCCESS, row(adapter, activity, 0).getState());
        UploadImageView failed = row(adapter, activity, 1);
        assertEquals(UploadImageView.STATE_UPLOAD_FAILED, failed.getState());

        // Tapping the failed photo uploads it again.
        failed.findViewById(R.id.iv_upload).performClick();
        // The retry passes the same bean to the callback again rather than a new one.
        assertEquals(3, mUploads.size());
        assertSame(mUploads.get(1), mUploads.get(2));

        // The third photo reaches the limit: no add slot any more.
        adapter.onAddPhoto(Arrays.asList("/sdcard/DCIM/3.jpg"));
        // 3 photos reach the limit of 3, so there are 3 rows and no add slot.
        assertEquals(3, adapter.getCount());
    }

    /**
     * With a limit of 1, one photo fills the grid with no add slot; deleting it leaves 0 photos
     * and a count of 1, which is the add slot.
     */
    @Test
    public void deletingAPhotoBringsTheAddSlotBack() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UploadImgAdapter adapter = new UploadImgAdapter(activity, false, 1, (a, bean) -> mUploads.add(bean));
        adapter.onAddPhoto(Arrays.asList("/sdcard/DCIM/1.jpg"));
        assertEquals(1, adapter.getCount());

        row(adapter, activity, 0).findViewById(R.id.btn_delete).performClick();
        assertEquals(0, adapter.getDatas().size());
        assertEquals(1, adapter.getCount());
    }
}
