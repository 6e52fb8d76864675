/*
 * Exercises the picture-stitching screens one at a time. The tests cover the entry's start button,
 * the playing screen opened with no picture, and the template screen given a real PNG file. They
 * also check the template radio row on a 360dp-wide screen, the share screen started through its
 * own static helper, and a template chosen while the store request is held back. picture() writes
 * a small decodable image to the cache directory, so screens that take a file path get one that
 * exists. Template-screen intents all carry the same data, type and from extras.
 */
package com.cydetec.link.platform.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import com.cydetec.alliance.AllianceAppTestBase;

/** Picture stitching: its entry, the photo with the template row, the template and share screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PuzzleScreensTest extends AllianceAppTestBase {
    /**
     * Writes a 40x30 ARGB bitmap as a PNG, at quality 100, to a fixed file in the cache directory
     * and returns its absolute path; each call overwrites the same file.
     */
    private static String picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "puzzle.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // try-with-resources closes the stream before the path is returned, so the file is
        // complete when an activity reads it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void entryOffersToTakeOrPickAPhoto() {
        PuzzleEntryActivity activity = AllianceTestSupport.open(PuzzleEntryActivity.class, "lianjiaatom://picstitching", null);
        activity.findViewById(R.id.btn_puzzle_start).performClick();
        // The start button's choice of taking or picking a photo is checked only as some dialog
        // being shown, not by its contents.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void playingWithoutAPictureCloses() {
        PuzzlePlayingActivity activity = AllianceTestSupport.open(PuzzlePlayingActivity.class,
                "lianjiaatom://platform/puzzlePlaying", null);
        // With no picture given, the activity is already finishing after open returns, and the
        // no-picture toast is the latest one.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.pl_puzzle_no_picture), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void templateScreenOpensOnThePicture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleTemplateActivity.class)
                .putExtra("data", picture()).putExtra("type", "file").putExtra("from", PuzzleTemplateActivity.FROM_OTHER);
        PuzzleTemplateActivity activity = Robolectric.buildActivity(PuzzleTemplateActivity.class, intent).setup().get();
        // settle lets the picture load run before the check, which only requires that the screen
        // did not finish itself.
        AllianceTestSupport.settle();
        assertTrue(!activity.isFinishing());
    }

    /** The template row holds five choices, more than a phone's width: the last one is there whole, reached by scrolling the row. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void templateRowShowsItsLastChoiceWhole() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleTemplateActivity.class)
                .putExtra("data", picture()).putExtra("type", "file").putExtra("from", PuzzleTemplateActivity.FROM_OTHER);
        PuzzleTemplateActivity activity = Robolectric.buildActivity(PuzzleTemplateActivity.class, intent).setup().get();
        AllianceTestSupport.settle();
        // NATIVE graphics and the 360dp-wide qualifier give real layout sizes. The last radio
        // child must have a positive laid-out width that is not smaller than its measured width,
        // so it was not squeezed to fit the row.
        android.widget.RadioGroup choices = activity.findViewById(R.id.rg_select);
        View last = choices.getChildAt(choices.getChildCount() - 1);
        assertTrue(last.getWidth() > 0 && last.getWidth() >= last.getMeasuredWidth());
    }

    @Test
    public void shareScreenOffersToAddMore() throws Exception {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The test passes true and then expects the add-more button to be visible. The intent the
        // helper starts is taken from the caller's shadow and used to build the share activity.
        PuzzleShareActivity.startActivity(caller, picture(), true);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        PuzzleShareActivity activity = Robolectric.buildActivity(PuzzleShareActivity.class, intent).setup().get();
        View addMore = activity.findViewById(R.id.btn_add_continue);
        assertEquals(View.VISIBLE, addMore.getVisibility());
        addMore.performClick();
        // Clicking add-more must bring up a dialog that is showing; which dialog it is is not
        // checked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
    @Test
    public void aStyleChosenBeforeTheStoreAnswersIsShownWhenItComes() throws Exception {
        // hold returns a latch that keeps the store-detail answer back until countDown, so the
        // template click below happens before the store data has arrived.
        java.util.concurrent.CountDownLatch store = server.hold("user/store/detail.json");
        server.answer("user/store/detail.json", "{\"errno\":0,\"data\":{\"id\":\"s1\",\"name\":\"张经纪\",\"mobile\":\"13800000000\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleTemplateActivity.class)
                .putExtra("data", picture()).putExtra("type", "file").putExtra("from", PuzzleTemplateActivity.FROM_OTHER);
        final PuzzleTemplateActivity activity = Robolectric.buildActivity(PuzzleTemplateActivity.class, intent).setup().get();
        // the agent picks 头像+二维码 while the store details are still on their way
        activity.findViewById(R.id.id_1).performClick();
        // The latch is released only after the click. The store's name must still end up shown
        // after the choice was made, and await checks for it as exact shown text under the
        // activity's root view.
        store.countDown();
        AllianceTestSupport.await(() -> AllianceTestSupport.showsShownExactText(AllianceTestSupport.root(activity), "张经纪"));
    }
}
