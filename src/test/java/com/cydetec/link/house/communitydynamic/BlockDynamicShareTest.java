/*
 * Covers the community dynamics feature: the share form's checks and layout, the block picker, the
 * dynamics list opened by route with its district menu, a late page racing a district change, and
 * publishing with a camera photo or an album picture. Server answers are registered before a
 * screen opens, and re-registering the same path changes what the next request gets. openDynamics
 * builds the usual starting point from CONFIG and dynamics(): a config whose first district is 朝阳
 * and a two-item list. Picker results are fed back with receiveResult instead of running the
 * pickers, so only the type and contents of the data extra matter. The race test holds search
 * requests on latches to set the order their answers arrive in.
 */
package com.cydetec.link.house.communitydynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.house.R;
import com.cydetec.link.house.communitydynamic.activity.BlockDynamicAlbumActivity;
import com.cydetec.link.house.communitydynamic.activity.BlockDynamicShareActivity;
import com.cydetec.link.house.communitydynamic.activity.HouseCommunityDynamicActivity;
import com.cydetec.link.house.communitydynamic.activity.HouseDynamicRangeSelectActivity;
import com.cydetec.link.house.communitydynamic.bean.DynamicVo;
import com.cydetec.link.house.communitydynamic.bean.DynamicTopicNativeVo;
import com.cydetec.stub.server.LocalServer;
import com.cydetec.link.house.communitydynamic.fragment.HouseCommunityDynamicListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import com.cydetec.alliance.AllianceTestBase;

/**
 * 小区动态: the route's dynamics of the chosen district, and sharing one (the share form's checks, the block
 * it is published for, a photo taken once the camera is granted, published).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BlockDynamicShareTest extends AllianceTestBase {

    @Test
    public void shareRefusesAnEmptyTextAndOpensTheBlockPicker() throws Exception {
        // Built directly from an empty intent, so no block is chosen and the text is empty.
        BlockDynamicShareActivity activity = Robolectric.buildActivity(BlockDynamicShareActivity.class, new Intent()).setup().get();
        // The right title button publishes. With empty text it must toast the minimum-length
        // warning and send nothing to dynamic/create.json.
        activity.findViewById(R.id.right).performClick();
        assertEquals(activity.getString(R.string.house_share_block_moments_description_min_text_warn), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("dynamic/create.json"));
        activity.findViewById(R.id.btn_share_location).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseDynamicRangeSelectActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theShareFormShowsItsLabelledRowsThePictureGridAndThePublishButton() throws Exception {
        BlockDynamicShareActivity activity = Robolectric.buildActivity(BlockDynamicShareActivity.class, new Intent()).setup().get();
        AllianceTestSupport.settle();
        android.view.View root = AllianceTestSupport.root(activity);
        // These are matched exactly, including the counter text asking for at least 20 characters
        // while the field is empty.
        for (String label : new String[]{"小区动态", "发布", "所在小区", "动态类型", "至少还需要输入20字"}) {
            assertTrue("no shown " + label, AllianceTestSupport.showsShownExactText(root, label));
        }
        for (int id : new int[]{R.id.edit_share_block_moments_description, R.id.grid_recycler, R.id.btn_share_location, R.id.btn_share_type}) {
            android.view.View shown = activity.findViewById(id);
            // Each view must be both shown and laid out with a nonzero height. The resource entry
            // name labels any failure.
            assertTrue(activity.getResources().getResourceEntryName(id), shown.isShown() && shown.getHeight() > 0);
        }
        // No block is chosen yet, so the location text is empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_share_block_moments_location)).getText().toString());
    }

    @Test
    public void blockPickerShowsTheServersBlocksAndReturnsTheChoice() throws Exception {
        server.answer("dynamic/location/sug.json", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":[{\"id\":\"r7\",\"name\":\"望京西园三区\"}]}}");
        final HouseDynamicRangeSelectActivity activity = Robolectric.buildActivity(HouseDynamicRangeSelectActivity.class,
                new Intent()).setup().get();
        final ListView list = activity.findViewById(R.id.house_dynamic_range_list);
        AllianceTestSupport.await(() -> list.getAdapter().getCount() == 1);
        // A null view is enough, since the click is handled by position: item 0 comes back as the
        // data extra and the picker finishes.
        list.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals("r7", ((DynamicVo) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("data")).id);
    }

    /**
     * %s takes true or false for publishPermission. The district group's first child, cy (朝阳), is
     * the one searched first.
     */
    private static final String CONFIG = "{\"errno\":0,\"data\":{\"publishPermission\":%s,\"group\":[{\"name\":\"区域\",\"value\":\"district\","
            + "\"children\":[{\"name\":\"朝阳\",\"value\":\"cy\"},{\"name\":\"海淀\",\"value\":\"hd\"}]}]}}";

    /**
     * Builds a search answer with one item per content, ids d0, d1 and so on, each with favorite
     * 4, and total set to the count. For example, two contents give d0 and d1 with total 2.
     */
    private static String dynamics(String... contents) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            list.append(i == 0 ? "" : ",").append("{\"id\":\"d").append(i).append("\",\"userName\":\"王经纪\",\"content\":\"")
                    .append(contents[i]).append("\",\"favorite\":4}");
        }
        return "{\"errno\":0,\"data\":{\"total\":" + contents.length + ",\"voList\":[" + list + "]}}";
    }

    /** 小区动态 as a home function's link opens it: the list of the config's first choice. */
    private HouseCommunityDynamicActivity openDynamics(boolean publish) throws Exception {
        // publish becomes the config's publishPermission flag, which decides whether the edit icon
        // opens the share form.
        server.answer("dynamic/config.json", String.format(CONFIG, publish));
        server.answer("dynamic/search.json", dynamics("小区新开了菜场", "东门在修路"));
        HouseCommunityDynamicActivity screen = AllianceTestSupport.open(HouseCommunityDynamicActivity.class,
                "lianjiaatom://ershou/house/resblockDynamic", null);
        // Waits until the fragment's list exists and has laid out both rows.
        AllianceTestSupport.await(() -> {
            ListView shown = AllianceTestSupport.inFragment(screen, HouseCommunityDynamicListFragment.class, R.id.list);
            return shown != null && shown.getChildCount() == 2;
        });
        return screen;
    }

    @Test
    public void dynamicsRouteShowsTheFirstChoiceAndTheDistrictChosenInTheMenu() throws Exception {
        server.answer("dynamic/like.json", "{\"errno\":0}");
        HouseCommunityDynamicActivity screen = openDynamics(false);
        android.view.View root = AllianceTestSupport.root(screen);
        // The first search uses the value of the config's first child.
        assertEquals("cy", server.lastRequest("dynamic/search.json").query.get("district"));
        assertTrue(AllianceTestSupport.showsShownExactText(root, "朝阳"));
        assertTrue(AllianceTestSupport.showsShownExactText(root, "东门在修路"));
        final ListView list = AllianceTestSupport.inFragment(screen, HouseCommunityDynamicListFragment.class, R.id.list);
        final TextView like = list.getChildAt(0).findViewById(R.id.house_community_dynamic_like_tv);
        like.performClick();
        // The like count starts at 4 from dynamics() and shows 5 after the click. The like request
        // carries type 1.
        AllianceTestSupport.await(() -> "5".equals(like.getText().toString()));
        assertEquals("1", server.lastRequest("dynamic/like.json").form.get("type"));

        // the title opens the config menu; 海淀 there shows its dynamics
        server.answer("dynamic/search.json", dynamics("海淀的新鲜事"));
        // The title shows the current district name, and clicking it opens the menu. The looper is
        // idled so the menu is shown before 海淀 is looked up.
        AllianceTestSupport.findText(root, "朝阳", true, true).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AllianceTestSupport.findText(root, "海淀", true, true).performClick();
        AllianceTestSupport.await(() -> AllianceTestSupport.showsShownExactText(root, "海淀的新鲜事"));
        assertEquals("hd", server.lastRequest("dynamic/search.json").query.get("district"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AllianceTestSupport.showsShownExactText(root, "海淀"));
        // The old district's items are gone after the switch.
        assertFalse(AllianceTestSupport.showsShownExactText(root, "东门在修路"));
        screen.findViewById(R.id.house_community_dynamic_edit_iv).performClick(); // no publish permission
        assertEquals("暂无写新鲜事权限，敬请期待后续功能开通！", ShadowToast.getTextOfLatestToast());
    }

    /** 海淀 picked in the menu while 朝阳's next page is still on its way lists 海淀's dynamics, not that page of 朝阳's. */
    @Test
    public void aDistrictPickedWhileTheNextPageLoadsListsThatDistrictsDynamics() throws Exception {
        server.answer("dynamic/config.json", String.format(CONFIG, false));
        // total 3 with more true tells the list that another page exists, so it adds a loading
        // footer row after the two items.
        server.answer("dynamic/search.json", dynamics("小区新开了菜场", "东门在修路").replace("\"total\":2,", "\"total\":3,\"more\":true,"));
        HouseCommunityDynamicActivity screen = AllianceTestSupport.open(HouseCommunityDynamicActivity.class,
                "lianjiaatom://ershou/house/resblockDynamic", null);
        AllianceTestSupport.await(() -> {
            ListView shown = AllianceTestSupport.inFragment(screen, HouseCommunityDynamicListFragment.class, R.id.list);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getCount() == 3; // two rows and the loading footer
        });
        final ListView list = AllianceTestSupport.inFragment(screen, HouseCommunityDynamicListFragment.class, R.id.list);
        // Laid out at 480 by 1600, so the rows and the footer have real positions before the
        // scroll event.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        android.view.View root = AllianceTestSupport.root(screen);

        // scrolled to the end: 朝阳's next page is asked for, and is still on its way when 海淀 is picked
        java.util.concurrent.CountDownLatch nextPage = server.hold("dynamic/search.json");
        AllianceTestSupport.fragment(screen, HouseCommunityDynamicListFragment.class)
                .onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next-page request carries offset 20.
        AllianceTestSupport.await(() -> "20".equals(server.lastRequest("dynamic/search.json").query.get("offset")));
        // The pause lets the held page request reach the server before a second hold is set for
        // the district's search.
        Thread.sleep(100);
        java.util.concurrent.CountDownLatch picked = server.hold("dynamic/search.json");
        AllianceTestSupport.findText(root, "朝阳", true, true).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AllianceTestSupport.findText(root, "海淀", true, true).performClick();

        // 朝阳's late page is released first, with its own answer, and then 海淀's. The list must end
        // up holding only 海淀's item.
        server.answer("dynamic/search.json", dynamics("朝阳的第二页"));
        nextPage.countDown();
        AllianceTestSupport.settle();
        server.answer("dynamic/search.json", dynamics("海淀的新鲜事"));
        picked.countDown();
        // Waits until no network call is running, so neither late answer can still change the
        // list.
        AllianceTestSupport.await(() -> com.cydetec.lib.network.service.ServiceGenerator.runningCalls() == 0);
        AllianceTestSupport.settle();
        // One row and no footer, because 海淀's answer has total 1 and no more flag.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("海淀的新鲜事", ((com.cydetec.link.house.communitydynamic.bean.DynamicListVo) list.getAdapter().getItem(0)).content);
    }

    @Test
    public void newDynamicTakesAPhotoOnceTheCameraIsGrantedAndPublishesIt() throws Exception {
        server.answer("dynamic/image/create.json", "{\"errno\":0,\"data\":{\"imgUrl\":\"http://img.example/p1.jpg\"}}");
        server.answer("dynamic/create.json", "{\"errno\":0}");
        HouseCommunityDynamicActivity screen = openDynamics(true);
        // With publishPermission true, the edit icon starts the share form instead of toasting.
        screen.findViewById(R.id.house_community_dynamic_edit_iv).performClick();
        // next builds the activity the screen started, so this is the share form opened from the
        // list.
        BlockDynamicShareActivity share = AllianceTestSupport.next(screen, BlockDynamicShareActivity.class);
        RecyclerView grid = share.findViewById(R.id.grid_recycler);
        // The single cell of the empty grid is the add-picture cell.
        AllianceTestSupport.await(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.mv_share_block_moments_pic).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = AllianceTestSupport.find(dialog.getWindow().getDecorView(), ListView.class);
        // Option 0 takes a photo.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0); // 拍照
        // the platform asks for the camera; the user grants it and the camera opens
        Intent ask = Shadows.shadowOf(share).getNextStartedActivityForResult().intent;
        AllianceTestSupport.answerPermissions(share, ask, PackageManager.PERMISSION_GRANTED);
        Intent camera = Shadows.shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a small PNG to the camera's output path, as the camera would, so the form has a
        // real file to upload.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning RESULT_OK for the camera intent adds the photo to the grid.
        Shadows.shadowOf(share).receiveResult(camera, Activity.RESULT_OK, null);

        ((TextView) share.findViewById(R.id.edit_share_block_moments_description)).setText("小区东门的菜场今天开张了，蔬菜水果都很新鲜");
        share.findViewById(R.id.btn_share_location).performClick();
        DynamicVo block = new DynamicVo();
        block.id = "r7";
        block.name = "望京西园三区";
        // The block picker never runs; its result, carrying block r7, is handed straight back to
        // the form.
        Shadows.shadowOf(share).receiveResult(Shadows.shadowOf(share).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", block));
        share.findViewById(R.id.btn_share_type).performClick();
        DynamicTopicNativeVo topic = new DynamicTopicNativeVo();
        topic.name = "生活";
        topic.value = "life";
        // The same shortcut sets the dynamic type from a topic whose value is life.
        Shadows.shadowOf(share).receiveResult(Shadows.shadowOf(share).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", topic));

        share.findViewById(R.id.right).performClick(); // 发布
        AllianceTestSupport.await(share::isFinishing);
        // The upload body names the photo's file. The imgUrl it returns is sent in images with a
        // trailing comma, and r7 is sent as resblockId.
        assertTrue(server.lastRequest("dynamic/image/create.json").body.contains(new java.io.File(photo.getPath()).getName()));
        LocalServer.Recorded created = server.lastRequest("dynamic/create.json");
        assertEquals("http://img.example/p1.jpg,", created.form.get("images"));
        assertEquals("r7", created.form.get("resblockId"));
        // Publishing finishes the form with RESULT_OK.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(share).getResultCode());
    }

    @Test
    public void albumShowsTheDevicesPicturesAndAddsTheChosenOneWhichItsDeleteMarkTakesOut() throws Exception {
        // A PNG in the cache directory, which the media provider below reports as the only picture
        // on the device.
        final java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the device's gallery holds that picture
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
            public boolean onCreate() { return true; }
            // Every query gets one row holding the file path in the first projection column,
            // whatever the URI or selection.
            public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
                cursor.addRow(new Object[]{file.getPath()});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
        });
        // Read permission is granted up front, so opening the album needs no permission request.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        BlockDynamicShareActivity share = Robolectric.buildActivity(BlockDynamicShareActivity.class, new Intent()).setup().get();
        RecyclerView grid = share.findViewById(R.id.grid_recycler);
        AllianceTestSupport.await(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.mv_share_block_moments_pic).performClick();
        ListView options = AllianceTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Option 1 picks from the album.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1); // 从相册选择
        Intent pick = Shadows.shadowOf(share).getNextStartedActivityForResult().intent;
        // The album is built from the pick intent the form started, so it reads the same extras
        // the form sent.
        BlockDynamicAlbumActivity album = Robolectric.buildActivity(BlockDynamicAlbumActivity.class, pick).setup().get();
        ListView pictures = album.findViewById(R.id.house_block_dynamic_album_list);
        AllianceTestSupport.await(() -> pictures.getChildCount() == 1);
        // Each row is an ImageView, and it must have loaded a drawable from the file.
        assertTrue(pictures.getChildAt(0) instanceof android.widget.ImageView);
        assertNotNull(((android.widget.ImageView) pictures.getChildAt(0)).getDrawable());
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        TextView done = album.findViewById(R.id.house_block_dynamic_album_done_tv);
        assertEquals("完成", done.getText().toString());
        done.performClick();
        // The album's result code and intent are handed back to the form under the pick intent.
        Shadows.shadowOf(share).receiveResult(pick, Shadows.shadowOf(album).getResultCode(), Shadows.shadowOf(album).getResultIntent());
        // Two cells: the chosen picture and the add cell.
        AllianceTestSupport.await(() -> grid.getChildCount() == 2);
        // the chosen picture shows its delete mark, which takes it out again
        android.view.View delete = grid.getChildAt(0).findViewById(R.id.delete_image_view);
        assertTrue("delete mark on screen", AllianceTestSupport.onScreen(delete));
        delete.performClick();
        // Deleting leaves only the add cell.
        AllianceTestSupport.await(() -> grid.getChildCount() == 1);
    }
}
