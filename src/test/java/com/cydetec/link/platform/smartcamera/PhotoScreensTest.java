/*
 * Checks the smart camera, the smart cropper and the take-photo and select-picture handlers behind
 * GetPhotoUtils' picture dialog. Each test builds a plain Activity as host. It reads the intent
 * that each step records and builds the next activity from it. Camera and gallery replies are fed
 * back with receiveResult. Before every test, setUp empties FileProvider's static root cache and
 * grants the camera and storage permissions. Test pictures are PNG files written into the
 * application's cache directory.
 */
package com.cydetec.link.platform.smartcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.find;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.gallery.GalleryActivity;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.puzzle.PuzzleTemplateActivity;
import com.cydetec.link.platform.utils.GetPhotoUtils;
import com.cydetec.link.platform.utils.SelectPictureHandlerActivity;
import com.cydetec.link.platform.utils.TakePhotoHandlerActivity;
import com.torneza.newlink.libcore.model.response.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import com.cydetec.alliance.AllianceAppTestBase;

/** The smart camera and cropper (camera stand-ins), and the photo/album handlers behind "get a picture". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhotoScreensTest extends AllianceAppTestBase {
    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots across tests; each test has its own data folder
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // The cache field is not public, so reflection must open it before it can be read and
        // cleared.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Granting these permissions up front lets the handlers go straight to the camera or
        // gallery without stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes a 40x30 ARGB PNG named pick.png, overwriting any earlier one. PNG is lossless, so the
     * quality value 100 has no effect; try-with-resources closes the stream before the path is
     * used.
     */
    private static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Shows the get-picture dialog on host, clicks the list item at position (0 for taking a
     * photo, 1 for the album, as the tests below use them) and returns the intent that the choice
     * recorded on host.
     */
    private static Intent chooseFromDialog(Activity host, int position) {
        GetPhotoUtils.showGetPictureDialog(host);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = find(dialog.getWindow().getDecorView(), ListView.class);
        // getView with a null convert view builds a fresh item view; the position is also passed
        // as the item id.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void smartCameraHandsTheShotToItsCaller() throws Exception {
        // A one-element array lets the lambda store the shot, since a captured local must be
        // effectively final.
        final String[] shot = new String[1];
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback is a Kotlin function returning Unit, so the Java lambda has to return
        // kotlin.Unit.INSTANCE.
        SmartCameraActivity.startActivity(host, 1024, 4096, 1.5f, s -> {
            shot[0] = s;
            return kotlin.Unit.INSTANCE;
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        SmartCameraActivity activity = Robolectric.buildActivity(SmartCameraActivity.class, intent).setup().get();
        assertNotNull(activity.findViewById(R.id.camera_view));
        // The shot is delivered during the click itself: the callback has already run and the
        // activity is finishing when the click returns.
        activity.findViewById(R.id.iv_take_photo).performClick();
        assertNotNull(shot[0]);
        assertTrue(shot[0].length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smartCropperCropsThePictureAndRefusesNone() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty path with zero sizes gives nothing to crop, so confirming must show the
        // could-not-crop toast instead of finishing.
        SmartCropperActivity.startActivityForResult(host, "", 0, 0, 5);
        SmartCropperActivity empty = Robolectric.buildActivity(SmartCropperActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        empty.findViewById(R.id.tv_confirm).performClick();
        assertEquals("无法裁剪，请尝试调整裁剪区域", ShadowToast.getTextOfLatestToast());

        // The same start call, now with a real picture file and the sizes 100 and 200.
        SmartCropperActivity.startActivityForResult(host, picture().getAbsolutePath(), 100, 200, 5);
        final SmartCropperActivity activity = Robolectric.buildActivity(SmartCropperActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.tv_confirm).performClick();
        // Cropping finishes after the click returns, so the test polls until the activity is
        // finishing before reading the result.
        AllianceTestSupport.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The base64 text is read from a static getter after the crop, not from the result intent.
        String base64 = SmartCropperActivity.getBase64Result();
        assertTrue(base64 != null && base64.length() > 0);
    }

    @Test
    public void albumChoiceOpensTheGalleryAndPassesThePickToThePuzzle() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = chooseFromDialog(host, 1);
        assertEquals(SelectPictureHandlerActivity.class.getName(), intent.getComponent().getClassName());
        SelectPictureHandlerActivity activity = Robolectric.buildActivity(SelectPictureHandlerActivity.class, intent).setup().get();
        // The handler starts the gallery for a result while it is being created, so the request is
        // already queued after setup().
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());

        ImageItem item = new ImageItem();
        item.setImagePath(picture().getAbsolutePath());
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        // The gallery reply is an ArrayList of ImageItem under "data". The handler passes the
        // first item's path to the puzzle screen, also under "data", and finishes.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        Intent puzzle = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleTemplateActivity.class.getName(), puzzle.getComponent().getClassName());
        assertEquals(item.getImagePath(), puzzle.getStringExtra("data"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoChoiceOpensTheCameraAndPassesThePhotoToThePuzzle() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = chooseFromDialog(host, 0);
        assertEquals(TakePhotoHandlerActivity.class.getName(), intent.getComponent().getClassName());
        TakePhotoHandlerActivity activity = Robolectric.buildActivity(TakePhotoHandlerActivity.class, intent).setup().get();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The capture intent must carry an EXTRA_OUTPUT uri, because that uri is where the camera
        // writes the full-size photo.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // a camera that gives back only a thumbnail: it is saved into the photo file
        Bitmap thumb = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // This reply has no file content, only a "data" bitmap; the handler must save it to the
        // photo file, whose path reaches the puzzle screen and must exist.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
        Intent puzzle = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleTemplateActivity.class.getName(), puzzle.getComponent().getClassName());
        assertTrue(new File(puzzle.getStringExtra("data")).exists());
        assertTrue(activity.isFinishing());
    }

    /** The camera writes the photo through the uri it is given (.provider); a preview's uri (.fileProvider) reads it. */
    @Test
    public void theCameraWritesThroughItsUriAndAPreviewsUriReadsThePhoto() throws Exception {
        // With TYPE_WEBVIEW the handler returns the photo path as its own result instead of
        // starting the puzzle screen.
        TakePhotoHandlerActivity activity = Robolectric.buildActivity(TakePhotoHandlerActivity.class,
                new Intent().putExtra("type", TakePhotoHandlerActivity.TYPE_WEBVIEW)).setup().get();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        android.content.ContentResolver resolver = activity.getContentResolver();
        // Writes three bytes through the EXTRA_OUTPUT uri with the content resolver, the way a
        // camera app writes the photo.
        try (java.io.OutputStream out = resolver.openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[]{7, 8, 9});
        }
        // A null data intent leaves only the file that was chosen before the camera started.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        File photo = new File(shadowOf(activity).getResultIntent().getStringExtra("data"));
        // Three bytes were written, so a length of 3 shows the returned path is the file behind
        // the camera's uri.
        assertEquals(3, photo.length());
        // The ".fileProvider" authority must map the same file, so the first byte read through it
        // is the 7 written above.
        android.net.Uri preview = android.support.v4.content.FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileProvider", photo);
        try (java.io.InputStream in = resolver.openInputStream(preview)) {
            assertEquals(7, in.read());
        }
    }

    /** Recreated (turned) while the camera is open, it opens no second camera and returns the first one's photo. */
    @Test
    public void recreatedWhileTheCameraIsOpenItReturnsThatCamerasPhoto() throws Exception {
        ActivityController<TakePhotoHandlerActivity> controller = Robolectric.buildActivity(TakePhotoHandlerActivity.class,
                new Intent().putExtra("type", TakePhotoHandlerActivity.TYPE_WEBVIEW)).setup();
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // recreate() tears down the activity and builds a new instance, the same path a screen
        // rotation takes.
        controller.recreate();
        TakePhotoHandlerActivity activity = controller.get();
        // Drains every for-result start of the new instance; none of them may be a second image
        // capture.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        }
        // Writes through the first camera's uri and delivers its reply to the recreated instance.
        // A 3-byte result shows the output file survived the recreation.
        try (java.io.OutputStream out = activity.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[]{7, 8, 9});
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(3, new File(shadowOf(activity).getResultIntent().getStringExtra("data")).length());
    }

    @Test
    public void cancelledCameraReturnsNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePhotoHandlerActivity.class)
                .putExtra("type", TakePhotoHandlerActivity.TYPE_WEBVIEW);
        ActivityController<TakePhotoHandlerActivity> controller = Robolectric.buildActivity(TakePhotoHandlerActivity.class, intent).setup();
        TakePhotoHandlerActivity activity = controller.get();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The camera is cancelled with no data, so there is no photo to return.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        // The cancel is passed on to the caller as RESULT_CANCELED, and no photo path is returned.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
