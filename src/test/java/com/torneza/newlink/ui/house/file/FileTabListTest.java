/*
 * Opens the datum file list for project p1 with a server answer registered before each test, then
 * likes a file, opens a file the server allows and opens one the server reports as gone. Rows are
 * read through the RecyclerView's view holders by adapter position, and those are null until laid
 * out, so each step waits for the row it touches. What a click does depends on the answer
 * registered for the like or permission endpoint at that moment, so each answer is set before the
 * click it serves. Tests that need other rows replace the list answer before building the screen.
 */
package com.torneza.newlink.ui.house.file;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.house.file.list.FileTabListActivity;
import com.torneza.newlink.ui.house.file.preview.FilePreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import com.torneza.newlink.NewlinkTestBase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A project's datum files, opened as the house detail opens them (its "id"): the files from the
 * server stand-in, a like (also far down a long list), opening an allowed file, and a file taken
 * down (the rows after it still opening their own files).
 */
@RunWith(RobolectricTestRunner.class)
public class FileTabListTest extends NewlinkTestBase {

    @Before
    public void answer() throws Exception {
        // Two files: f1 has a url and likeCount 4, f2 has 0 likes; the first test relies on 4
        // becoming 5 after a like.
        server.answer("newhouse/datum/list", "{\"errno\":0,\"data\":{\"more\":false,\"list\":["
                + "{\"id\":\"f1\",\"name\":\"楼书\",\"size\":\"2.3M\",\"fileType\":\"pdf\",\"likeCount\":4,\"url\":\"http://x/f1.pdf\"},"
                + "{\"id\":\"f2\",\"name\":\"价目表\",\"size\":\"80K\",\"fileType\":\"xls\",\"likeCount\":0}]}}");
    }

    /**
     * Returns the holder at an adapter position, or null when that position is not laid out, which
     * is why callers poll it inside waitFor.
     */
    private static RecyclerView.ViewHolder row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.list);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void filesShowAndALikeAndAnOpenReachTheServer() throws Exception {
        // The project id goes in as the "id" extra and must reach the list endpoint as project_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileTabListActivity.class).putExtra("id", "p1");
        final FileTabListActivity screen = Robolectric.buildActivity(FileTabListActivity.class, intent).setup().get();
        waitFor(() -> row(screen, 1) != null);
        assertEquals("p1", server.lastRequest("newhouse/datum/list").query.get("project_id"));
        assertEquals("楼书", ((TextView) row(screen, 0).itemView.findViewById(R.id.tv_title)).getText().toString());
        // The header shares the id tv_title with each row's title, so this activity-wide lookup
        // must reach the header before any row.
        assertEquals("楼盘资料", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        server.answer("newhouse/datum/like", "{\"errno\":0,\"data\":{\"exists\":true,\"allowed\":true}}");
        row(screen, 0).itemView.findViewById(R.id.iv_zan).performClick();
        final TextView likes = row(screen, 0).itemView.findViewById(R.id.tv_zan_num);
        // A permitted like must raise f1's count from 4 to 5 on the same row's view.
        waitFor(() -> "5".equals(likes.getText().toString()));
        assertEquals("f1", server.lastRequest("newhouse/datum/like").query.get("id"));

        server.answer("newhouse/datum/permission", "{\"errno\":0,\"data\":{\"exists\":true,\"allowed\":true}}");
        // Runs main-looper tasks due within the next second, so work left from the like settles
        // before the row is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row(screen, 0).itemView.findViewById(R.id.file_list_root_layout).performClick();
        // peek leaves the intent in place, so the next line can take it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("f1", preview.getStringExtra("fileId"));

        // The second file was taken down: it is said so and its row goes.
        server.answer("newhouse/datum/permission", "{\"errno\":0,\"data\":{\"exists\":false}}");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row(screen, 1).itemView.findViewById(R.id.file_list_root_layout).performClick();
        waitFor(() -> "该资料已下架或无权查看".equals(ShadowToast.getTextOfLatestToast()));
        // The row counts as gone when the list has shrunk to one item or position 1 has no holder.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.list)).getAdapter().getItemCount() <= 1
                || row(screen, 1) == null);
    }

    @Test
    public void aLikeOnARowFarDownALongListShowsOnThatRow() throws Exception {
        // Builds 25 files, f0 to f24, each with likeCount equal to its index, so f24 starts at 24
        // and a like must show 25; only the first entry has no leading comma.
        StringBuilder files = new StringBuilder();
        for (int i = 0; i < 25; i++) {
            files.append(i == 0 ? "" : ",").append("{\"id\":\"f").append(i).append("\",\"name\":\"资料").append(i)
                    .append("\",\"fileType\":\"pdf\",\"likeCount\":").append(i).append("}");
        }
        server.answer("newhouse/datum/list", "{\"errno\":0,\"data\":{\"more\":false,\"list\":[" + files + "]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileTabListActivity.class).putExtra("id", "p1");
        final FileTabListActivity screen = Robolectric.buildActivity(FileTabListActivity.class, intent).setup().get();
        waitFor(() -> row(screen, 1) != null);
        ((RecyclerView) screen.findViewById(R.id.list)).scrollToPosition(24);
        // Scrolling to the last position makes its holder exist, so the like below lands on
        // position 24 itself.
        waitFor(() -> row(screen, 24) != null);

        server.answer("newhouse/datum/like", "{\"errno\":0,\"data\":{\"exists\":true,\"allowed\":true}}");
        row(screen, 24).itemView.findViewById(R.id.iv_zan).performClick();
        // The holder is fetched again inside the condition because rebinding after the like can
        // put a new view at position 24.
        waitFor(() -> row(screen, 24) != null
                && "25".equals(((TextView) row(screen, 24).itemView.findViewById(R.id.tv_zan_num)).getText().toString()));
        assertEquals("f24", server.lastRequest("newhouse/datum/like").query.get("id"));
    }

    @Test
    public void afterATakenDownFileGoesTheNextRowOpensItsOwnFile() throws Exception {
        // Three files let the test remove the first and then check that the file moving into
        // position 0 opens under its own id.
        server.answer("newhouse/datum/list", "{\"errno\":0,\"data\":{\"more\":false,\"list\":["
                + "{\"id\":\"f1\",\"name\":\"楼书\",\"fileType\":\"pdf\"},{\"id\":\"f2\",\"name\":\"价目表\",\"fileType\":\"xls\"},"
                + "{\"id\":\"f3\",\"name\":\"户型图\",\"fileType\":\"pdf\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileTabListActivity.class).putExtra("id", "p1");
        final FileTabListActivity screen = Robolectric.buildActivity(FileTabListActivity.class, intent).setup().get();
        waitFor(() -> row(screen, 2) != null);

        // With exists false, the clicked f1 is removed, which leaves two rows with f2 first.
        server.answer("newhouse/datum/permission", "{\"errno\":0,\"data\":{\"exists\":false}}");
        row(screen, 0).itemView.findViewById(R.id.file_list_root_layout).performClick();
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.list)).getAdapter().getItemCount() == 2 && row(screen, 0) != null
                && "价目表".equals(((TextView) row(screen, 0).itemView.findViewById(R.id.tv_title)).getText().toString()));

        server.answer("newhouse/datum/permission", "{\"errno\":0,\"data\":{\"exists\":true,\"allowed\":true}}");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row(screen, 0).itemView.findViewById(R.id.file_list_root_layout).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The opened id must be f2, the file now at position 0, not the removed f1 that was there
        // before.
        assertEquals("f2", shadowOf(screen).getNextStartedActivity().getStringExtra("fileId"));
    }
}
