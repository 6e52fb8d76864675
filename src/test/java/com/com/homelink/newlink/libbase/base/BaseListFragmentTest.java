package com.com.homelink.newlink.libbase.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.com.homelink.newlink.libbase.net.callback.SimpleCallback;
import com.com.homelink.newlink.libbase.net.server.ApiClient;
import com.com.homelink.newlink.libbase.recyclerview.BaseListPageAdapter;
import com.com.homelink.newlink.libbase.view.StateLayout;
import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.stub.server.LocalServer;
import com.torneza.newlink.NewlinkTestBase;
import com.torneza.newlink.libcore.config.HostLibConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A paged list page (BaseListFragment with ListPageDelegate) against the server stand-in: the first
 * page, the next page, the end, an empty list and a server error.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {

    public interface HouseApi {
        @GET("newhouse/list")
        HttpCall<Result<ListVo<String>>> list(@Query("page") int page, @Query("pageSize") int pageSize);
    }

    static class NameAdapter extends BaseListPageAdapter<String, RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        protected void convert(RecyclerView.ViewHolder holder, int position, String item) {
            ((TextView) holder.itemView).setText(item);
        }
    }

    /** The house list: two houses a page. */
    public static class HouseListFragment extends BaseListFragment<String> {
        @Override
        protected void initDelegateBuilder(ListPageDelegate.Builder<String> builder) {
            builder.pageSize(2);
        }

        @Override
        protected BaseListPageAdapter<String, ? extends RecyclerView.ViewHolder> getAdapter() {
            return new NameAdapter();
        }

        @Override
        public void buildRequest() {
            ApiClient.create(HouseApi.class).list(getLoadPage(), getPageSize())
                    .enqueue(new SimpleCallback<Result<ListVo<String>>>() {
                        @Override
                        protected void onNetworkError(HttpCall<Result<ListVo<String>>> call, Throwable t) {
                            error(true);
                        }

                        @Override
                        public void onResponse(HttpCall<Result<ListVo<String>>> call, Result<ListVo<String>> response) {
                            if (hasData()) {
                                setDatas(response.data.voList, response.data.total > getOffset() + response.data.voList.size());
                            } else {
                                error(false);
                            }
                        }
                    });
        }
    }

    private LocalServer mServer;

    @Before
    public void setUp() throws Exception {
        HostLibConfig.init(RuntimeEnvironment.getApplication());
        mServer = LocalServer.start();
        UriConfig.setDomain(mServer.url());
    }

    @After
    public void tearDown() {
        mServer.close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the first page's answer is shown: the loading layout closes (the answer comes on another thread). */
    private static void waitForFirstPage(HouseListFragment page) throws Exception {
        AllianceTestSupport.await(() -> page.getDelegate().getLoadingLayout().getState() != StateLayout.STATE_LOADING);
    }

    private HouseListFragment open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HouseListFragment fragment = new HouseListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void pagesLoadUntilTheEnd() throws Exception {
        mServer.answer("GET", "newhouse/list", "{\"errno\":0,\"data\":{\"total\":3,\"voList\":[\"万科城\",\"保利湾\"]}}");
        HouseListFragment page = open();
        // The first page's answer is read (its call ended) before the stand-in's answer changes; the
        // main looper stays still meanwhile, so the next page is not asked yet.
        okhttp3.Dispatcher calls = NewlinkTestBase.calls(ApiClient.class);
        for (int i = 0; i < 2000 && (mServer.requests().isEmpty() || calls.runningCallsCount() > 0); i++) Thread.sleep(10);
        assertEquals("1", mServer.lastRequest("newhouse/list").query.get("page"));
        assertEquals(0, calls.runningCallsCount());
        // The next page: when the first page shows, the list asks for more by itself (its end is on screen).
        mServer.answer("GET", "newhouse/list", "{\"errno\":0,\"data\":{\"total\":3,\"voList\":[\"龙湖天街\"]}}");
        AllianceTestSupport.await(() -> page.mAdapter.getData().size() >= 3);

        assertEquals("2", mServer.lastRequest("newhouse/list").query.get("page"));
        assertEquals(StateLayout.STATE_SUCCESS, page.getDelegate().getLoadingLayout().getState());
        assertEquals(3, page.mAdapter.getData().size());
        assertEquals("万科城", page.mAdapter.getItem(0));
        assertEquals("龙湖天街", page.mAdapter.getItem(2));
        assertEquals(3, page.getLoadPage());
        // The end: no load-more row is left, and no third request is made.
        assertEquals(3, page.mAdapter.getItemCount());
        assertEquals(2, mServer.requests().size());
    }

    @Test
    public void anEmptyLastPageEndsTheList() throws Exception {
        mServer.answer("GET", "newhouse/list", "{\"errno\":0,\"data\":{\"total\":3,\"voList\":[\"万科城\",\"保利湾\"]}}");
        HouseListFragment page = open();
        okhttp3.Dispatcher calls = NewlinkTestBase.calls(ApiClient.class);
        for (int i = 0; i < 2000 && (mServer.requests().isEmpty() || calls.runningCallsCount() > 0); i++) Thread.sleep(10);
        // The third house left the list meanwhile: the next page is empty, and nothing is left.
        mServer.answer("GET", "newhouse/list", "{\"errno\":0,\"data\":{\"total\":2,\"voList\":[]}}");
        AllianceTestSupport.await(() -> "2".equals(mServer.lastRequest("newhouse/list").query.get("page"))
                && calls.runningCallsCount() == 0 && !page.mAdapter.isLoadingMore());

        // The end, not a failed load: no load-more row is left, and the page is not asked again.
        assertEquals(2, page.mAdapter.getItemCount());
        assertEquals(3, page.getLoadPage());
        assertEquals(2, mServer.requests().size());
    }

    @Test
    public void anEmptyListShowsTheEmptyState() throws Exception {
        mServer.answer("GET", "newhouse/list", "{\"errno\":0,\"data\":{\"total\":0,\"voList\":[]}}");
        HouseListFragment page = open();
        waitForFirstPage(page);
        assertEquals(StateLayout.STATE_EMPTY, page.getDelegate().getEmptyLayout().getState());
    }

    @Test
    public void aServerErrorShowsTheFailureState() throws Exception {
        mServer.answer("GET", "newhouse/list", "{\"errno\":10001,\"error\":\"服务繁忙\"}");
        HouseListFragment page = open();
        waitForFirstPage(page);
        assertEquals(StateLayout.STATE_FAIL, page.getDelegate().getEmptyLayout().getState());
        assertEquals(0, page.mAdapter.getData().size());
    }
}
