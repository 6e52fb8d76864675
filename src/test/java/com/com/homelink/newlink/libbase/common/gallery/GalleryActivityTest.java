/*
 * Robolectric tests of GalleryActivity opened with createBundle(limit). setUp writes two image
 * files and one text file and registers MediaProvider under the "media" authority. The provider's
 * query returns a cursor listing those three paths, so the activity's media query sees them. Tests
 * wait until the grid adapter holds all rows, tap pictures, and check the selection counter,
 * toasts and the result intent. The last test checks GalleryUseCase.group directly.
 */
package com.com.homelink.newlink.libbase.common.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torneza.newlink.libbase.model.FolderEntity;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.response.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** The image picker as PhotoTaker-style callers open it: pick within the limit, then send. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    /**
     * Files written in setUp; their paths are compared with the result the activity sends.
     */
    private File mA;
    private File mB;
    private File mTxt;

    @Before
    public void setUp() throws Exception {
        // What the program's start does: the library reads its context from LibConfig.
        com.torneza.newlink.libcore.config.HostLibConfig.init(RuntimeEnvironment.getApplication());
        // Only the paths and extensions of these files matter to the tests. Each file holds three
        // bytes.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        dir.mkdirs();
        mA = write(new File(dir, "a.jpg"));
        mB = write(new File(dir, "b.png"));
        mTxt = write(new File(dir, "c.txt"));
        // A single MediaStore.Images.Media.DATA column holds each file's path, in row order a.jpg,
        // b.png, c.txt.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{mA.getPath()});
        cursor.addRow(new Object[]{mB.getPath()});
        cursor.addRow(new Object[]{mTxt.getPath()});
        // Kept in a static field because Robolectric creates the provider instance itself.
        MediaProvider.sCursor = cursor;
        // "media" is the MediaStore authority, so queries on MediaStore URIs reach this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** The device's media store, holding the three files above. */
    public static class MediaProvider extends ContentProvider {
        static Cursor sCursor;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the URI, projection, selection and sort order: every query gets the same
            // cursor.
            return sCursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        // Runs what the last click left queued (ButterKnife re-enables clicks on the next loop).
        ShadowLooper.idleMainLooper();
    }

    private static File write(File f) throws Exception {
        // try-with-resources closes the stream before the file is listed.
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    private static RecyclerView waitForImages(GalleryActivity activity, int count) throws Exception {
        RecyclerView rv = activity.findViewById(R.id.gallery_layout_rv);
        // Sleeps in real time, up to 1000 times 20 ms (about 20 s), because images load on another
        // thread. Each round idles the main looper so delivered results reach the adapter.
        for (int i = 0; i < 1000 && (rv.getAdapter() == null || rv.getAdapter().getItemCount() < count); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Lets the grid lay out its rows (frames run on the main looper's clock).
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return rv;
    }

    /** Taps the picture of the row at position, as the grid shows it. */
    private static void tap(RecyclerView rv, int position) {
        // Clicks the iv_pic view inside the row. The row must already be laid out, or
        // findViewHolderForAdapterPosition returns null.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_pic).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void picksWithinTheLimitAndSendsTheSelection() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtras(GalleryActivity.createBundle(1));
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        RecyclerView rv = waitForImages(activity, 3);
        assertEquals(3, rv.getAdapter().getItemCount());

        TextView count = activity.findViewById(R.id.gallery_layout_count_tv);
        // Row 0 is a.jpg. Picking it shows the counter at 1 and enables the send button.
        tap(rv, 0);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());
        assertTrue(activity.findViewById(R.id.tv_bar_right).isEnabled());

        // The limit is one image: a second pick is refused with a hint.
        tap(rv, 1);
        assertEquals("1", count.getText().toString());
        // The expected hint is the limit string formatted with the limit, 1.
        assertEquals(activity.getString(R.string.str_send_pic_number_limit, 1), ShadowToast.getTextOfLatestToast());

        // Sending finishes the activity with RESULT_OK and a "data" extra holding the picked
        // ImageItem list.
        activity.findViewById(R.id.tv_bar_right).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        List<ImageItem> sent = (List<ImageItem>) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals(1, sent.size());
        // Only the first pick, a.jpg, is sent.
        assertEquals(mA.getPath(), sent.get(0).getImagePath());
    }

    @Test
    public void refusesFilesOfOtherTypesAndUnselectsOnSecondTap() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtras(GalleryActivity.createBundle(9));
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        RecyclerView rv = waitForImages(activity, 3);

        // Row 2 is c.txt. It is refused with a toast, and the counter stays hidden.
        tap(rv, 2);
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_layout_count_tv).getVisibility());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        tap(rv, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gallery_layout_count_tv).getVisibility());
        // A second tap on b.png unselects it. The count drops to zero and the counter hides again.
        tap(rv, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_layout_count_tv).getVisibility());
    }

    @Test
    public void groupsImagesByFolderAfterAllImages() {
        // Three paths in folders x and y give three entries. The first is an all-images group with
        // count 3, checked. Next comes x with count 2 and its first path as thumbnail, and the
        // remaining entry is y.
        List<FolderEntity> folders = GalleryUseCase.group(Arrays.asList("/x/1.jpg", "/y/2.jpg", "/x/3.jpg"));
        assertEquals(3, folders.size());
        assertEquals(3, folders.get(0).getImageCount());
        assertTrue(folders.get(0).isChecked());
        assertEquals("x", folders.get(1).getFolderName());
        assertEquals(2, folders.get(1).getImageCount());
        assertEquals("/x/1.jpg", folders.get(1).getThumbPath());
    }
}
