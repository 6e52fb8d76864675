/*
 * Tests the card list framework in three separate parts. It checks that CardAdapter renders each
 * DebugCardInfo as a row in a RecyclerView. It checks that CardListLoadState takes its action from
 * a LoadMeta. It checks that CardInfoFactory builds infos only for registered type codes given
 * non-null data.
 */
package com.cydetec.alliance.common.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.card.CardAdapter;
import com.cydetec.alliance.common.card.CardInfo;
import com.cydetec.alliance.common.card.CardInfoFactory;
import com.cydetec.alliance.common.card.DebugCardInfo;
import com.cydetec.alliance.common.cardpage.CardListLoadState;
import com.cydetec.alliance.common.cardpage.CardListPresenter;
import com.cydetec.alliance.common.cardpage.ViewLoadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The card list framework the platform home page is built on. */
@RunWith(RobolectricTestRunner.class)
public class CardListTest {

    @Test
    public void adapterShowsEachCardWithItsLayout() {
        // These run inside the Link plug-in, which the framework starts before its first page.
        com.cydetec.i.Factory.queryPluginContext("link");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The list is measured and laid out by hand at exactly 1080x1920, because RecyclerView
        // creates no child views until layout runs; without this step getChildAt would return
        // null.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        CardAdapter adapter = new CardAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);

        DebugCardInfo first = new DebugCardInfo();
        first.debugInfo = "第一张卡片";
        DebugCardInfo second = new DebugCardInfo();
        second.debugInfo = "第二张卡片";
        List<CardInfo> cards = new ArrayList<>();
        cards.add(first);
        cards.add(second);
        // The card list has to be set before the manual layout, so that both rows exist when the
        // children are read.
        adapter.setCardInfoList(cards);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, adapter.getItemCount());
        // Each DebugCardInfo is shown as a TextView whose text is its debugInfo, in list order.
        assertEquals("第一张卡片", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("第二张卡片", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void loadStatesCarryTheLoadAction() {
        // adapte maps the LoadMeta action constant onto ViewLoadState.Action. A null meta gives
        // UNKNOW while the state stays as created.
        CardListLoadState loading = CardListLoadState.loadingState().adapte(new CardListPresenter.LoadMeta(CardListPresenter.LoadMeta.RELOAD_ACTION));
        assertEquals(ViewLoadState.State.LOADING_STATE, loading.getCurrentState());
        assertEquals(ViewLoadState.Action.RELOAD, loading.getAction());
        CardListLoadState failed = CardListLoadState.failedState().adapte(new CardListPresenter.LoadMeta(CardListPresenter.LoadMeta.LOADMORE_ACTION));
        assertEquals(ViewLoadState.State.LOADING_FAILED_STATE, failed.getCurrentState());
        assertEquals(ViewLoadState.Action.LOADMORE, failed.getAction());
        assertEquals(ViewLoadState.Action.UNKNOW, CardListLoadState.successState().adapte(null).getAction());
    }

    @Test
    public void infoFactoryFillsRegisteredTypesOnly() {
        CardInfoFactory factory = new CardInfoFactory();
        // Type 7 is registered with DebugCardInfo and a filler that writes the data into
        // debugInfo. An unregistered type such as 8 gives null, and so does null data for a
        // registered type.
        factory.register(7, DebugCardInfo.class, (info, data) -> info.debugInfo = "卡片 " + data);
        CardInfo info = factory.genCardInfo(7, "A");
        assertTrue(info instanceof DebugCardInfo);
        assertEquals("卡片 A", ((DebugCardInfo) info).debugInfo);
        assertNull(factory.genCardInfo(8, "A"));
        assertNull(factory.genCardInfo(7, null));
        assertSame(DebugCardInfo.class, factory.genCardInfo(7, "B").getClass());
    }
}
