/*
 * Each test reaches one platform screen through a route URI, a share helper or the chat-button
 * fragment factory, then checks what the screen shows or which activity it starts. Where a screen
 * loads data, the test first registers a canned JSON answer on the test base's local server,
 * because the screen may send its request while it opens. It then polls until the list fills and
 * reads back the recorded request. Screens that only hand off to another screen are checked by
 * reading the intent Robolectric records on the caller. No test shares state with another beyond
 * the server the base class provides.
 */
package com.cydetec.link.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.dialog.HouseShareHelper;
import com.cydetec.alliance.common.newim.ChatBtnPresenter;
import com.cydetec.link.platform.house.HouseShareWebViewActivity;
import com.cydetec.link.platform.main.ContentListActivity;
import com.cydetec.link.platform.message.fragment.ChatBtnFragment;
import com.cydetec.link.platform.plugin.LoadCloudPluginDialogActivity;
import com.cydetec.link.platform.self.SettingsActivity;
import com.cydetec.link.platform.web.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceAppTestBase;

/** The smaller screens of the platform's route table, opened the way the program reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlatformScreensTest extends AllianceAppTestBase {
    @Test
    public void contentFeedListsTheServersArticles() throws Exception {
        // Two articles with "more" false, so the feed holds exactly these two and asks for no
        // further page.
        server.answer("feed/api/link/search.json", "{\"errno\":0,\"data\":{\"more\":false,\"voList\":["
                + "{\"content_id\":\"c1\",\"title\":\"学区房怎么选\",\"url\":\"http://127.0.0.1/c1\",\"img_count\":0},"
                + "{\"content_id\":\"c2\",\"title\":\"本周成交\",\"url\":\"http://127.0.0.1/c2\",\"img_count\":0}]}}");
        final ContentListActivity activity = AllianceTestSupport.open(ContentListActivity.class,
                "linkalliance://platform/marketingContent", null);
        final ListView list = activity.findViewById(R.id.list);
        // The check is ">= 2" rather than "== 2" so that header or footer rows the list may wrap
        // around its adapter do not fail it.
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // The first load must mark itself as the first page with first_page=1.
        assertEquals("1", server.lastRequest("feed/api/link/search.json").query.get("first_page"));
    }

    @Test
    public void aRowHandedBackForATaggedArticleShowsItsTag() throws Exception {
        server.answer("feed/api/link/search.json", "{\"errno\":0,\"data\":{\"more\":false,\"voList\":["
                + "{\"content_id\":\"c1\",\"title\":\"学区房怎么选\",\"img_count\":0,\"article_tag\":1},"
                + "{\"content_id\":\"c2\",\"title\":\"本周成交\",\"img_count\":0,\"article_tag\":2}]}}");
        final ContentListActivity activity = AllianceTestSupport.open(ContentListActivity.class,
                "linkalliance://platform/marketingContent", null);
        final ListView list = activity.findViewById(R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // the untagged article's row, scrolled away, comes back for the tagged one
        int first = list.getHeaderViewsCount();
        // The row built for position first (article_tag 1) is passed back as convertView for
        // position first+1 (article_tag 2). This drives the adapter's recycling path, where a
        // recycled row's tag view must be set again for the new article. With no header, these are
        // positions 0 and 1.
        android.view.View row = list.getAdapter().getView(first + 1, list.getAdapter().getView(first, null, list), list);
        TextView tag = row.findViewById(R.id.tv_tag);
        // A recycled row must not keep a hidden tag from the article it was built for.
        assertEquals(android.view.View.VISIBLE, tag.getVisibility());
        assertEquals("热文", tag.getText().toString());
    }

    @Test
    public void houseShareOpensTheSharePageOfTheHouse() {
        // A plain started Activity is enough as the caller, since only the intent the helper
        // starts from it is inspected.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HouseShareHelper.toShareHouse(caller, "BJ0001");
        // Nothing is really launched, so the recorded intent is taken and the share screen is
        // built from it on the next lines.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(HouseShareWebViewActivity.class.getName(), intent.getComponent().getClassName());
        HouseShareWebViewActivity activity = Robolectric.buildActivity(HouseShareWebViewActivity.class, intent).setup().get();
        String url = activity.getIntent().getStringExtra(CommonWebViewActivity.KEY_URL);
        // The house id travels as a houseId query parameter after the share path. The message
        // argument shows the actual URL when the check fails.
        assertTrue(url, url.endsWith(HouseShareWebViewActivity.SHARE_PATH + "?houseId=BJ0001"));
    }

    @Test
    public void cloudPluginStartsThenOpensThePage() {
        // The plugin name and the page URI to open once the plugin is loaded both ride in the
        // extras of the loading route.
        Bundle extras = new Bundle();
        extras.putString(LoadCloudPluginDialogActivity.EXTRA_PLUGIN_NAME, "fjh");
        extras.putString(LoadCloudPluginDialogActivity.EXTRA_URL, "lianjiaatom://platform/setting");
        LoadCloudPluginDialogActivity activity = AllianceTestSupport.open(LoadCloudPluginDialogActivity.class,
                "lianjiaatom://platform/loadCloudPlugin", extras);
        // With a plugin name given, the dialog closes itself and opens the target, and the setting
        // URI resolves to SettingsActivity.
        assertTrue(activity.isFinishing());
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Without extras there is no plugin name, so the dialog stays open and shows the
        // load-failed message instead of starting anything.
        LoadCloudPluginDialogActivity unnamed = AllianceTestSupport.open(LoadCloudPluginDialogActivity.class,
                "lianjiaatom://platform/loadCloudPlugin", null);
        assertEquals(unnamed.getString(R.string.pl_load_plugin_failed),
                ((TextView) unnamed.findViewById(R.id.tv_load_plugin_message)).getText().toString());
    }

    @Test
    public void chatButtonOpensTheMessageTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment needs a container with an id in the host's layout, so a FrameLayout with a
        // generated id becomes the content view.
        FrameLayout root = new FrameLayout(activity);
        root.setId(android.view.View.generateViewId());
        activity.setContentView(root);
        ChatBtnFragment fragment = (ChatBtnFragment) com.cydetec.alliance.common.bus.FragmentRouterUtil.createChatBtnFragment(activity);
        // commitNow attaches the fragment synchronously, so getView() is non-null on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        fragment.getView().performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        // The click opens the home screen with its "tab" extra set to the message tab.
        assertEquals(ChatBtnPresenter.MSG_TAB, home.getStringExtra("tab"));
    }
}
