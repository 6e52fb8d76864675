/*
 * Opens the agent content screens directly by intent. For each one the test feeds the local server
 * a canned list answer, then polls until the screen's list or RecyclerView holds the articles. On
 * the article side it checks titles and counts, and on the request side the keyword and category
 * ids the server recorded. Each screen loads on opening except the search screen, which waits for
 * the Enter key. The list checks test position 0 for a ContentRecommendItemVo so they pass only
 * once real article rows are in place.
 */
package com.cydetec.link.platform.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The agent content: its home (banner, categories, recommended articles) and the article search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContentScreensTest extends AllianceTestBase {
    @Test
    public void homeShowsTheServersCategoriesAndArticles() throws Exception {
        // One banner entry, two categories and two recommended articles make up the home's data.
        server.answer("content/index.json", "{\"errno\":0,\"data\":{"
                + "\"contentBannerList\":[{\"id\":\"b1\",\"imageUrl\":\"\",\"url\":\"https://c/b1\"}],"
                + "\"categoryList\":[{\"id\":1,\"title\":\"市场\",\"desc\":\"行情\",\"unread\":2,\"hasChildren\":true},"
                + "{\"id\":2,\"title\":\"政策\",\"desc\":\"解读\",\"unread\":0}],"
                + "\"contentRecommendList\":[{\"id\":\"a1\",\"title\":\"本周成交回顾\",\"url\":\"https://c/a1\"},"
                + "{\"id\":\"a2\",\"title\":\"带看技巧\",\"url\":\"https://c/a2\"}]}}");
        final ContentMainActivity activity = Robolectric.buildActivity(ContentMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContentMainActivity.class)).setup().get();
        final RecyclerView recommend = activity.findViewById(R.id.content_recommend_recyclerview);
        // The two recommended articles mark that the home answer has been applied.
        AllianceTestSupport.await(() -> recommend.getAdapter() != null && recommend.getAdapter().getItemCount() == 2);
        // Two categories plus the extra cell make the three items below.
        RecyclerView categories = activity.findViewById(R.id.content_category_recyclerview);
        // fewer than six categories get the "more to come" cell
        assertEquals(3, categories.getAdapter().getItemCount());
        // The single banner entry makes the banner frame visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_banner_framelayout).getVisibility());
    }

    @Test
    public void searchListsTheArticlesOfTheKeyword() throws Exception {
        server.answer("content/article/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"a1\",\"title\":\"学区房政策\",\"author\":\"小编\",\"url\":\"https://c/a1\"}]}}");
        // The category id 3 given here must be sent along with the typed keyword.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentSearchActivity.class)
                .putExtra("categoryId", 3).putExtra("comeFrom", ContentSearchActivity.COME_FROM_MAIN);
        ContentSearchActivity activity = Robolectric.buildActivity(ContentSearchActivity.class, intent).setup().get();
        // nothing is searched on opening, so no refresh spinner turns there
        assertFalse(((com.cydetec.alliance.common.swipeback.MySwipeRefreshLayout) activity.findViewById(com.cydetec.alliance.common.R.id.refresh)).isRefreshing());
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("学区");
        // Only the key-up of Enter is dispatched, and it starts the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        final ListView list = activity.findViewById(com.cydetec.alliance.common.R.id.list);
        // The instanceof check waits until position 0 holds an article rather than any other item
        // the adapter may show first.
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1
                && list.getAdapter().getItem(0) instanceof ContentRecommendItemVo);
        assertEquals("学区房政策", ((ContentRecommendItemVo) list.getAdapter().getItem(0)).title);
        LocalServer.Recorded request = server.lastRequest("content/article/search.json");
        assertEquals("学区", request.query.get("keyword"));
        // The query carries the intent's category id as text.
        assertEquals("3", request.query.get("categoryId"));
    }
    @Test
    public void categoryListShowsItsArticlesAndSubCategories() throws Exception {
        server.answer("content/category/children.json", "{\"errno\":0,\"data\":{\"voList\":[{\"id\":11,\"title\":\"二手\"}]}}");
        server.answer("content/article/list.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"a9\",\"title\":\"月度成交\",\"url\":\"https://c/a9\"}]}}");
        // hasChildren true makes the screen also load the sub-categories of category 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentCategoryListActivity.class)
                .putExtra("categoryId", 1).putExtra("hasChildren", true).putExtra("categoryName", "市场");
        ContentCategoryListActivity activity = Robolectric.buildActivity(ContentCategoryListActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(com.cydetec.alliance.common.R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1
                && list.getAdapter().getItem(0) instanceof ContentRecommendItemVo);
        final android.widget.GridView filters = activity.findViewById(R.id.gv_system);
        // "all" first, then the server's sub-categories
        AllianceTestSupport.await(() -> filters.getAdapter() != null && filters.getAdapter().getCount() == 2);
        // The article list is requested for the category id from the intent.
        assertEquals("1", server.lastRequest("content/article/list.json").query.get("categoryId"));
        // the back arrow closes the list
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void collectionAndForwardListsShowTheAgentsArticles() throws Exception {
        // The collection and forward lists each read their own endpoint, so both answers are
        // registered before either screen opens.
        server.answer("content/favorite/list.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"a1\",\"title\":\"收藏的文章\",\"status\":\"1\"}]}}");
        server.answer("content/forward/list.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"a2\",\"title\":\"转发的文章\",\"forwardCount\":3}]}}");
        ContentCollectionListActivity collection = Robolectric.buildActivity(ContentCollectionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContentCollectionListActivity.class)).setup().get();
        final ListView collected = collection.findViewById(com.cydetec.alliance.common.R.id.list);
        AllianceTestSupport.await(() -> collected.getAdapter() != null && collected.getAdapter().getCount() >= 1
                && collected.getAdapter().getItem(0) instanceof ContentRecommendItemVo);
        // The collection shows the favorite answer's article.
        assertEquals("收藏的文章", ((ContentRecommendItemVo) collected.getAdapter().getItem(0)).title);

        ContentForwardListActivity forward = Robolectric.buildActivity(ContentForwardListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContentForwardListActivity.class)).setup().get();
        final ListView forwarded = forward.findViewById(com.cydetec.alliance.common.R.id.list);
        AllianceTestSupport.await(() -> forwarded.getAdapter() != null && forwarded.getAdapter().getCount() >= 1
                && forwarded.getAdapter().getItem(0) instanceof ContentRecommendItemVo);
        // The forward list shows the forward answer's article, a different one from the
        // collection.
        assertEquals("转发的文章", ((ContentRecommendItemVo) forwarded.getAdapter().getItem(0)).title);
    }
}
