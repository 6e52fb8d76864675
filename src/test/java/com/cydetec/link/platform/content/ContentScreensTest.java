package com.cydetec.link.platform.content;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.content.model.ContentRecommendItemVo;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The agent content: its home (banner, categories, recommended articles) and the article search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContentScreensTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = AllianceTestSupport.start();
    }

    @After
    public void tearDown() {
        AllianceTestSupport.stop(server);
    }

    @Test
    public void homeShowsTheServersCategoriesAndArticles() throws Exception {
        server.answer("content/index.json", "{\"errno\":0,\"data\":{"
                + "\"contentBannerList\":[{\"id\":\"b1\",\"imageUrl\":\"\",\"url\":\"https://c/b1\"}],"
                + "\"categoryList\":[{\"id\":1,\"title\":\"市场\",\"desc\":\"行情\",\"unread\":2,\"hasChildren\":true},"
                + "{\"id\":2,\"title\":\"政策\",\"desc\":\"解读\",\"unread\":0}],"
                + "\"contentRecommendList\":[{\"id\":\"a1\",\"title\":\"本周成交回顾\",\"url\":\"https://c/a1\"},"
                + "{\"id\":\"a2\",\"title\":\"带看技巧\",\"url\":\"https://c/a2\"}]}}");
        final ContentMainActivity activity = Robolectric.buildActivity(ContentMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContentMainActivity.class)).setup().get();
        final RecyclerView recommend = activity.findViewById(R.id.content_recommend_recyclerview);
        AllianceTestSupport.await(() -> recommend.getAdapter() != null && recommend.getAdapter().getItemCount() == 2);
        RecyclerView categories = activity.findViewById(R.id.content_category_recyclerview);
        // fewer than six categories get the "more to come" cell
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_banner_framelayout).getVisibility());
    }

    @Test
    public void searchListsTheArticlesOfTheKeyword() throws Exception {
        server.answer("content/article/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"a1\",\"title\":\"学区房政策\",\"author\":\"小编\",\"url\":\"https://c/a1\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentSearchActivity.class)
                .putExtra("categoryId", 3).putExtra("comeFrom", ContentSearchActivity.COME_FROM_MAIN);
        ContentSearchActivity activity = Robolectric.buildActivity(ContentSearchActivity.class, intent).setup().get();
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("学区");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        final ListView list = activity.findViewById(com.cydetec.alliance.common.R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1
                && list.getAdapter().getItem(0) instanceof ContentRecommendItemVo);
        assertEquals("学区房政策", ((ContentRecommendItemVo) list.getAdapter().getItem(0)).title);
        LocalServer.Recorded request = server.lastRequest("content/article/search.json");
        assertEquals("学区", request.query.get("keyword"));
        assertEquals("3", request.query.get("categoryId"));
    }
}
