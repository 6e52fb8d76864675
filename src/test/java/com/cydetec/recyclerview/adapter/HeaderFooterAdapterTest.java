/*
 * Exercises HeaderFooterAdapter and CommonAdapter with minimal models that bind nothing and differ
 * only in their layout ids. The first test builds one header, one content item and one footer. It
 * then follows how the load-more model's state, its position and the choice between it and the
 * first footer track setHasMore and setLoadMoreState. The second test shows CommonAdapter ignoring
 * a state while it has no load-more model, showing the model on START and FAILED, and dropping it
 * on COMPLETE.
 */
package com.cydetec.recyclerview.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;

import com.cydetec.recyclerview.model.AbstractLoadMoreModel;
import com.cydetec.recyclerview.model.BasicLoadMoreModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Headers before, footers and the load-more item after the content; load-more states. */
@RunWith(RobolectricTestRunner.class)
public class HeaderFooterAdapterTest {

    static class Item extends OrdinaryAdapter.AbstractModel<OrdinaryAdapter.ViewHolderWrapper> {
        @Override public int getLayoutRes() { return 1; }
        @Override public void bindData(@NonNull OrdinaryAdapter.ViewHolderWrapper holder) { }
    }

    static class LoadMore extends AbstractLoadMoreModel<OrdinaryAdapter.ViewHolderWrapper> {
        @Override public int getLayoutRes() { return 2; }
        @Override public void bindData(@NonNull OrdinaryAdapter.ViewHolderWrapper holder) { }
    }

    static class BasicLoadMore extends BasicLoadMoreModel {
        @Override public int getLayoutRes() { return 3; }
        @Override public void bindData(@NonNull OrdinaryAdapter.ViewHolderWrapper holder) { }
    }

    @Test
    public void headersFootersAndLoadMore() {
        HeaderFooterAdapter adapter = new HeaderFooterAdapter() { };
        Item header = new Item(), content = new Item(), footer = new Item();
        LoadMore loadMore = new LoadMore();
        // Content is added before the header and the footer, yet the header ends up at index 0 and
        // the footer at 2, so addHeader places headers ahead of the content whatever the call
        // order.
        adapter.addModel(content);
        adapter.addHeader(header);
        adapter.addFooter(footer);
        assertSame(header, adapter.getModels().get(0));
        assertSame(footer, adapter.getModels().get(2));

        // With hasMore not yet set, the newly attached load-more model starts in FINISH and sits
        // at position 3, after header, content and footer. getLoadMoreModelOrFirstFooter then
        // falls back to the footer.
        adapter.setLoadMoreModel(loadMore);
        assertEquals(AbstractLoadMoreModel.State.FINISH, loadMore.getState());
        assertEquals(3, adapter.getLoadMorePosition());
        assertSame(footer, adapter.getLoadMoreModelOrFirstFooter());

        // Turning hasMore on moves the model to COMPLETE and makes it the one returned instead of
        // the footer.
        adapter.setHasMore(true);
        assertEquals(AbstractLoadMoreModel.State.COMPLETE, loadMore.getState());
        assertSame(loadMore, adapter.getLoadMoreModelOrFirstFooter());
        adapter.setLoadMoreState(AbstractLoadMoreModel.State.LOADING);
        assertEquals(AbstractLoadMoreModel.State.LOADING, loadMore.getState());

        // Removing the only header leaves no last header, and the count of 3 is the content, the
        // footer and the load-more model.
        adapter.removeHeader(header);
        assertNull(adapter.getLastHeader());
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void commonAdapterShowsLoadMoreUntilComplete() {
        CommonAdapter adapter = new CommonAdapter();
        BasicLoadMore loadMore = new BasicLoadMore();
        adapter.setLoadMoreState(BasicLoadMoreModel.State.START); // no model yet: ignored
        assertNull(adapter.getCurrentState());

        adapter.setLoadMoreModel(loadMore);
        // Once a model is attached, START puts it into the adapter's list.
        adapter.setLoadMoreState(BasicLoadMoreModel.State.START);
        assertTrue(adapter.contains(loadMore));
        adapter.setLoadMoreState(BasicLoadMoreModel.State.FAILED);
        assertEquals(BasicLoadMoreModel.State.FAILED, loadMore.getState());
        // FAILED keeps it shown: no content was added, so the single item counted is the load-more
        // model itself.
        assertEquals(1, adapter.getItemCount());
        adapter.setLoadMoreState(BasicLoadMoreModel.State.COMPLETE);
        // COMPLETE takes the model out of the list while the adapter still reports COMPLETE as its
        // current state.
        assertFalse(adapter.contains(loadMore));
        assertEquals(BasicLoadMoreModel.State.COMPLETE, adapter.getCurrentState());
    }
}
