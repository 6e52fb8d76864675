/*
 * Walks the detail's picture puzzle from start to end under Robolectric. The detail is answered
 * with three survey pictures on the local server. The puzzle row starts the gallery, and the
 * gallery's result goes back to the detail, which leads on to the playing screen and then to the
 * template. The gallery is built by hand from the detail's intent, and its result is handed back
 * with receiveResult, so the order of building, clicking and passing results matters. The pictures
 * are real PNGs made with ImageIO, so the joined bitmap's size can be checked.
 */
package com.cydetec.link.house.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.cydetec.alliance.AllianceTestSupport.next;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsShownExactText;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.activity.HouseDetailActivity;
import com.cydetec.link.platform.puzzle.PuzzleGalleryActivity;
import com.cydetec.link.platform.puzzle.PuzzlePlayingActivity;
import com.cydetec.link.platform.puzzle.PuzzleTemplateActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

/** The detail's 拼图: the house's pictures chosen, joined and put in the house template. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailPuzzleTest extends HouseDetailTestBase {

    @Test
    public void twoChosenPicturesReachTheHouseTemplateWithTheHouse() throws Exception {
        // mergePermission shows the puzzle row; the three survey pictures are URLs on the test
        // server.
        server.answer("secondhand/house/detail.json", HouseDetailTest.DETAIL.replace("\"pricePermission\":true",
                "\"pricePermission\":true,\"mergePermission\":true,\"surveyList\":[{\"img\":\"" + server.url() + "p1.png\"},"
                        + "{\"img\":\"" + server.url() + "p2.png\"},{\"img\":\"" + server.url() + "p3.png\"}]"));
        server.answer("user/store/detail.json", "{\"errno\":0,\"data\":{\"id\":\"s1\",\"name\":\"张经纪\",\"mobile\":\"13800000000\"}}");
        HouseDetailActivity detail = HouseDetailTest.openDetail();
        detail.findViewById(R.id.house_source_detail_layout_play_puzzle).performClick();
        // The gallery intent is only queued, not run, so it is taken here and the gallery is built
        // from it.
        Intent ask = Shadows.shadowOf(detail).getNextStartedActivity();
        // cancelled: the detail goes nowhere
        PuzzleGalleryActivity gallery = Robolectric.buildActivity(PuzzleGalleryActivity.class, ask).setup().get();
        // Backs out of the gallery and hands its result code and intent to the detail, as if the
        // gallery had finished.
        gallery.onBackPressed();
        Shadows.shadowOf(detail).receiveResult(ask, Shadows.shadowOf(gallery).getResultCode(), Shadows.shadowOf(gallery).getResultIntent());
        // A cancelled choice starts nothing from the detail.
        assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
        detail.findViewById(R.id.house_source_detail_layout_play_puzzle).performClick();
        // A second tap gives a fresh intent for the real run.
        ask = Shadows.shadowOf(detail).getNextStartedActivity();

        // the server holds the pictures under the URLs the gallery is given, 30, 20 and 10 high
        JSONArray pictures = new JSONArray(ask.getStringExtra("data"));
        for (int i = 0; i < pictures.length(); i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Picture i is 40 wide and 30 - 10i high: 30, 20 and 10 for i = 0, 1 and 2.
            ImageIO.write(new BufferedImage(40, 30 - 10 * i, BufferedImage.TYPE_INT_RGB), "png", png);
            // Each image is served under its URL's path, the part after the server's base URL.
            server.answer(pictures.getJSONObject(i).getString("imageUrl").substring(server.url().length()), "image/png", png.toByteArray());
        }
        // The gallery is built again after the images are served, so it can load them.
        gallery = Robolectric.buildActivity(PuzzleGalleryActivity.class, ask).setup().get();
        GridView grid = gallery.findViewById(com.cydetec.link.platform.R.id.gv_puzzle_pictures);
        assertEquals(3, grid.getAdapter().getCount());
        // Items 0 and 2 are chosen: the pictures 30 and 10 high.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        gallery.findViewById(com.cydetec.link.platform.R.id.btn_puzzle_confirm).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(gallery).getResultCode());
        // The OK result with the chosen pictures goes back to the detail, which then starts the
        // playing screen.
        Shadows.shadowOf(detail).receiveResult(ask, Activity.RESULT_OK, Shadows.shadowOf(gallery).getResultIntent());

        PuzzlePlayingActivity playing = next(detail, PuzzlePlayingActivity.class);
        ViewGroup shown = playing.findViewById(com.cydetec.link.platform.R.id.ll_puzzle_pictures);
        // Two chosen pictures give two image views.
        assertEquals(2, shown.getChildCount());
        AllianceTestSupport.await(() -> ((ImageView) shown.getChildAt(0)).getDrawable() != null
                && ((ImageView) shown.getChildAt(1)).getDrawable() != null);
        playing.findViewById(com.cydetec.link.platform.R.id.btn_puzzle_next).performClick();

        // Next leads to the template, which must show the house's community, price and layout
        // texts.
        PuzzleTemplateActivity template = next(playing, PuzzleTemplateActivity.class);
        AllianceTestSupport.await(() -> showsShownExactText(root(template), "望京西园三区"));
        for (String text : new String[]{"350万", "3室2厅"}) {
            assertEquals(text, true, showsShownExactText(root(template), text));
        }
        // the first and third pictures one under another: 40 wide, 30 + 10 high
        Bitmap joined = ((BitmapDrawable) ((ImageView) template.findViewById(com.cydetec.link.platform.R.id.iv_user_img)).getDrawable()).getBitmap();
        // A width of 40 against a joined height of 30 + 10 = 40, so a square bitmap shows that
        // exactly the two chosen pictures were joined.
        assertEquals(joined.getWidth(), joined.getHeight());
    }
}
