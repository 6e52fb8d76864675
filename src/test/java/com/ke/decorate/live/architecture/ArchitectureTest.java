/*
 * Checks the decorate-live flux pieces: GlobalDispatcher delivering an action to a store's
 * reducers, its refusal on the main thread, and LoadingState.fromAsync mapping async results to
 * states. CountStore subscribes two reducers to key 1 and one to key 2, and each reducer records
 * its call in got.
 */
package com.ke.decorate.live.architecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ke.decorate.live.architecture.action.Action;
import com.ke.decorate.live.architecture.action.Fail;
import com.ke.decorate.live.architecture.action.Loading;
import com.ke.decorate.live.architecture.action.Success;
import com.ke.decorate.live.architecture.arch.GlobalDispatcher;
import com.ke.decorate.live.architecture.data.LoadingState;
import com.ke.decorate.live.architecture.store.BaseStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ArchitectureTest {

    static class CountStore extends BaseStore {
        final List<String> got = new ArrayList<>();

        CountStore() {
            // Both key-1 reducers append in registration order. The key-2 reducer must not run for
            // an action keyed 1.
            subscribe(1, a -> { got.add("first:" + a.getData()); return Unit.INSTANCE; });
            subscribe(1, a -> { got.add("second:" + a.getData()); return Unit.INSTANCE; });
            subscribe(2, a -> { got.add("other"); return Unit.INSTANCE; });
        }
    }

    @Test
    public void dispatcherSendsOffMainThreadToTheStoresReducersInOrder() throws Exception {
        CountStore store = new CountStore();
        // Dispatched from a new thread because a main-thread call throws. join waits for that
        // thread, so got is complete by the time of the assertion.
        Thread t = new Thread(() -> GlobalDispatcher.INSTANCE.invoke(new Action<>(1, new Loading<>(1), "a")));
        t.start();
        t.join();
        assertEquals(Arrays.asList("first:a", "second:a"), store.got);
    }

    @Test(expected = IllegalStateException.class)
    public void dispatcherRefusesTheMainThread() {
        // Robolectric runs the test on its main thread, so this call is expected to throw
        // IllegalStateException.
        GlobalDispatcher.INSTANCE.invoke(new Action<>(2, new Loading<>(1), "b"));
    }

    @Test
    public void fromAsyncMapsEmptyAndLastPageResults() {
        LoadingState.Companion c = LoadingState.Companion;
        assertTrue(c.fromAsync(new Loading<>(2), null, null, true).isLoading());
        // The fourth argument reads back as isFirstPage in the cases here. Empty data with true
        // maps to STATE_EMPTY, while empty data with false maps to NO_MORE_STATE.
        assertEquals(LoadingState.STATE_EMPTY, c.fromAsync(new Success<>(null, 1), Collections.emptyList(), null, true).getState());
        assertEquals(LoadingState.NO_MORE_STATE, c.fromAsync(new Success<>(null, 1), Collections.emptyMap(), null, false).getState());
        // A two-item list, with 3 as Success's second argument and false, comes out as no-more
        // rather than success.
        LoadingState lastPage = c.fromAsync(new Success<>(null, 3), Arrays.asList(1, 2), null, false);
        assertFalse(lastPage.isSuccess());
        assertTrue(lastPage.isNoMore());
        assertFalse(lastPage.isFirstPage());
        // Data that is not a collection, on the first page, is a plain success.
        assertTrue(c.fromAsync(new Success<>(null, 1), "x", null, true).isSuccess());
        IllegalStateException e = new IllegalStateException();
        // A Fail keeps its exception, which getError returns unchanged.
        LoadingState fail = c.fromAsync(new Fail<>(e, 0), null, null, true);
        assertTrue(fail.isFail());
        assertTrue(fail.isFirstPage());
        assertEquals(e, fail.getError());
    }
}
