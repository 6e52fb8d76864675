/*
 * Drives MrLiveGlobalStore through dispatch with actions built from a type, a token, a Success or
 * Fail status, a Result and a trailing null. It then idles the Robolectric main looper before
 * reading the store's LiveData, so that posted values are delivered first. It checks that a
 * failure keeps the last good value but changes the loading pair, that an unknown type or a
 * released store makes dispatch return false, and that CommonObjPool's component request leaves
 * out the room id in the single scene.
 */
package com.ke.live.mr.guide.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ke.live.architecture.action.Action;
import com.ke.live.architecture.action.Fail;
import com.ke.live.architecture.action.Success;
import com.ke.live.basemodule.utils.GlobalCoreParameter;
import com.ke.live.controller.network.Result;
import com.ke.live.livehouse.helper.CommonObjPool;
import com.ke.live.mr.guide.model.MrBizStatus;
import com.ke.live.mr.guide.model.MrExpoundEntity;
import com.ke.live.mr.guide.model.MrExpoundResult;
import com.ke.live.mr.guide.model.MrLiveConfig;
import com.ke.live.presenter.action.data.LoadingState;
import com.ke.live.presenter.bean.tab.NavComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class MrLiveGlobalStoreTest {

    /**
     * Wraps data in a successful action: a Success(1) status and a Result built from 0, null and
     * the data, with the last action argument left null.
     */
    private static <D> Action<String, Result<D>> ok(int type, String token, D data) {
        return new Action<>(type, token, new Success(1), new Result<>(0, null, data), null);
    }

    @Test
    public void successKeepsDataFailureKeepsLastValueAndReportsLoadingState() {
        MrLiveGlobalStore store = new MrLiveGlobalStore();
        store.onCreate();
        MrLiveConfig config = new MrLiveConfig("app", "u1", "sig", "tk");

        // dispatch returns true when a reducer takes the type, in contrast to the unknown type 1
        // further down, which returns false.
        assertTrue(store.dispatch(ok(8193, "TRUE", config)));
        ShadowLooper.idleMainLooper();
        assertEquals(config, store.getLiveConfigLD().getValue());
        // The loading LiveData holds a pair: a Boolean that is true after this success and false
        // after the failure below, and a LoadingState whose isSuccess or isFail follows the
        // action's status.
        Pair<Boolean, LoadingState> loading = store.getLiveConfigLoadingLD().getValue();
        assertTrue(loading.getFirst());
        assertTrue(loading.getSecond().isSuccess());

        RuntimeException boom = new RuntimeException("timeout");
        // A Fail that carries the exception and no Result: the config LiveData keeps the earlier
        // config instead of being cleared, while the loading pair turns false and exposes the same
        // exception through getError.
        store.dispatch(new Action<String, Result<MrLiveConfig>>(8193, "1", new Fail(boom, 1), null, null));
        ShadowLooper.idleMainLooper();
        assertEquals(config, store.getLiveConfigLD().getValue());
        loading = store.getLiveConfigLoadingLD().getValue();
        assertFalse(loading.getFirst());
        assertTrue(loading.getSecond().isFail());
        assertEquals(boom, loading.getSecond().getError());

        // biz status posts nothing on failure; an unknown type reaches no reducer
        store.dispatch(new Action<String, Result<MrBizStatus>>(8195, null, new Fail(boom, 1), null, null));
        ShadowLooper.idleMainLooper();
        assertNull(store.getMrBizStatusLD().getValue());
        assertFalse(store.dispatch(ok(1, null, "x")));
    }

    @Test
    public void emptyHouseListStillLoadsAndReleaseDropsObservers() {
        MrLiveGlobalStore store = new MrLiveGlobalStore();
        store.onCreate();
        // A one-element array lets the lambda count notifications; observeForever needs no
        // lifecycle owner.
        int[] seen = {0};
        store.getHouseListDataLD().observeForever(l -> seen[0]++);
        // An empty entity list still produces a value, and the forever observer is notified
        // exactly once.
        store.dispatch(ok(8199, null, new MrExpoundResult(Collections.<MrExpoundEntity>emptyList())));
        ShadowLooper.idleMainLooper();
        assertTrue(store.getHouseListDataLD().getValue().isEmpty());
        // the loading state is made from the whole result, so an empty list still counts as loaded
        assertTrue(store.getHouseListLoadingLD().getValue().isSuccess());
        assertEquals(1, seen[0]);

        // onRelease removes the forever observer, and afterwards dispatch refuses even the type
        // the store accepted a moment earlier.
        store.onRelease();
        assertFalse(store.getHouseListDataLD().hasObservers());
        assertFalse(store.dispatch(ok(8199, null, new MrExpoundResult(null))));
    }

    @Test
    public void componentRequestSendsRoomIdExceptInSingleScene() {
        // The room id and scene are global settings read when the request JSON is built, so both
        // must be set before each build.
        GlobalCoreParameter.setIntRoomId(42);
        GlobalCoreParameter.setScene("single");
        // In the single scene the built JSON has no roomId key even though room id 42 is set; the
        // frame id passed here is null.
        String single = CommonObjPool.INSTANCE.buildComponentRequestBean(null, Collections.singletonList(new NavComponent(1, 2)));
        assertFalse(single.contains("roomId"));
        GlobalCoreParameter.setScene("multi");
        // In any other scene, shown here with multi, roomId 42 and frameId 7 appear as unquoted
        // JSON numbers.
        String multi = CommonObjPool.INSTANCE.buildComponentRequestBean(7L, Collections.singletonList(new NavComponent(1, 2)));
        assertTrue(multi.contains("\"roomId\":42"));
        assertTrue(multi.contains("\"frameId\":7"));
    }
}
