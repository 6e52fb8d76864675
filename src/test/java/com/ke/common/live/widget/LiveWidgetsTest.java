/*
 * Builds the live module's widgets in plain Robolectric activities and checks their visible
 * results: a trace dialog's window gravity and width, a dialog handler's size, the BMUITabs
 * titles, red dot and click callback, the line indicator in wrap-content mode, the recommend card,
 * and the prepare-config grid. Each test gets its own activity from activity(). Tests that compare
 * sizes measure and lay out by hand with fixed pixel specs.
 */
package com.ke.common.live.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.common.live.R;
import com.ke.common.live.business.nextactivity.NextActivityDialogFragmentHandler;
import com.ke.common.live.entity.LiveHostEndInfo;
import com.ke.common.live.entity.PrepareConfigData;
import com.ke.common.live.trace.prepare.TraceHandler;
import com.ke.common.live.widget.tabs.BMUITabs;
import com.ke.common.live.widget.tabs.core.CommonNavigator;
import com.ke.common.live.widget.tabs.core.LinePagerIndicator;
import com.ke.common.live.widget.tabs.core.LottiePageTitleView;
import com.ke.common.live.widget.tabs.core.MagicIndicator;
import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.utils.CommonDialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveWidgetsTest {

    private Activity activity() {
        // setup drives the activity through create, start and resume, so views attached to it can
        // inflate and lay out.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void traceDialogIsCentredClosesOnOutsideTouchWithTheSdkWidth() {
        Dialog dialog = new TraceHandler().show(activity());
        assertEquals(Gravity.CENTER, dialog.getWindow().getAttributes().gravity);
        // The width is checked against CommonDialogUtil.getDialogWidth(), so a change there moves
        // this expectation with it.
        assertEquals(CommonDialogUtil.getDialogWidth(), dialog.getWindow().getAttributes().width);

        NextActivityDialogFragmentHandler next = new NextActivityDialogFragmentHandler();
        // 315 goes through UIUtils.getPixel, so the expected width follows the test screen's
        // density.
        assertEquals(UIUtils.getPixel(315f), next.getWidth());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, next.getHeight());
        assertTrue(next.isOutCancelable());
    }

    @Test
    public void tabsSelectOnClickAndShowRedDots() {
        Activity a = activity();
        BMUITabs tabs = new BMUITabs(a);
        a.setContentView(tabs);
        tabs.setType(BMUITabs.TYPE_A1);
        tabs.setTabsData(Arrays.asList("户型", "位置", "配套"));
        // A red point on index 2 only. It shows as the right compound drawable (slot 2 of left,
        // top, right, bottom) on the third title and is absent on the first.
        tabs.addRedPoint(2);
        List<String> clicks = new ArrayList<>();
        // The listener records the position and the isClick flag, so a tap and a programmatic
        // selection can be told apart.
        tabs.setOnTabsClickListener((pos, isClick) -> clicks.add(pos + ":" + isClick));

        CommonNavigator nav = ((MagicIndicator) tabs.findViewById(R.id.tabs_indicator)).getNavigator();
        assertEquals(3, nav.getTitleCount());
        LottiePageTitleView third = (LottiePageTitleView) nav.getPagerTitleView(2);
        assertNotNull(third.getCompoundDrawables()[2]);
        assertNull(((TextView) nav.getPagerTitleView(0)).getCompoundDrawables()[2]);

        // A tap on the third title selects index 2 and reports "2:true". selectTabByIndex(1) then
        // reports "1:false", giving the two entries in that order.
        third.performClick();
        assertEquals(2, tabs.getCurIndex());
        assertTrue(((LottiePageTitleView) nav.getPagerTitleView(2)).isTabSelected());
        tabs.selectTabByIndex(1);
        assertEquals(Arrays.asList("2:true", "1:false"), clicks);
    }

    @Test
    public void wrapContentIndicatorSpansTheSelectedTitlesText() {
        Activity a = activity();
        BMUITabs tabs = new BMUITabs(a);
        a.setContentView(tabs);
        tabs.setType(BMUITabs.TYPE_A1);
        tabs.setTabsData(Arrays.asList("户型", "周边配套"));
        tabs.selectTabByIndex(1);
        CommonNavigator nav = ((MagicIndicator) tabs.findViewById(R.id.tabs_indicator)).getNavigator();
        LinePagerIndicator line = (LinePagerIndicator) nav.getPagerIndicator();
        // The mode is switched after selecting index 1 and before layout, so the line rectangle
        // computed during layout follows the wrap-content rule.
        line.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        // Exact 600 by 100 specs give the tabs a fixed size, so the line's width can be compared
        // with the text's.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 600, 100);

        TextView title = (TextView) nav.getPagerTitleView(1);
        float textWidth = title.getPaint().measureText("周边配套");
        assertTrue(textWidth > 0);
        // Within one pixel of the measured text width, so the line spans the selected title's
        // text, not the whole tab.
        assertEquals(textWidth, line.getLineRect().width(), 1f);
    }

    @Test
    public void recommendCardFillsItsFieldsAndHidesAnEmptyType() {
        RecommendHouseView card = new RecommendHouseView(activity());
        LiveHostEndInfo.EntityInfo bean = new LiveHostEndInfo.EntityInfo();
        bean.name = "望京新城";
        // An empty houseType must hide its view (GONE), while the fields that are set are shown.
        bean.houseType = "";
        bean.avgPrice = "65000";
        LiveHostEndInfo.ColorTag tag = new LiveHostEndInfo.ColorTag();
        tag.desc = "近地铁";
        tag.color = "#3072F6";
        tag.bgColor = "#EEF4FF";
        bean.colorTags = Arrays.asList(tag);
        card.updateView(bean);
        assertEquals("望京新城", ((TextView) card.findViewById(R.id.tv_house_title)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.tv_house_type).getVisibility());
        assertEquals("65000", ((TextView) card.findViewById(R.id.tv_avg_praice)).getText().toString());
        // One colour tag produces one child in the label container.
        assertEquals(1, ((LinearLayout) card.findViewById(R.id.llt_label_desc_container)).getChildCount());
    }

    @Test
    public void prepareGridReportsTheClickedItemsType() {
        Activity a = activity();
        PrepareConfigView grid = new PrepareConfigView(a);
        a.setContentView(grid, new FrameLayout.LayoutParams(600, 800));
        int[] clicked = {-1};
        grid.setOnItemClickListener((v, type) -> clicked[0] = type);
        // The second item has type 7 and a hidden name, and clicking it must report 7 to the
        // listener.
        PrepareConfigData hidden = new PrepareConfigData(7, "美颜", android.R.drawable.btn_star_big_on, android.R.drawable.btn_star_big_off, true);
        hidden.isNameVisible = false;
        grid.setData(Arrays.asList(new PrepareConfigData(5, "翻转", android.R.drawable.btn_star_big_on, android.R.drawable.btn_star_big_off, false), hidden), 2);
        RecyclerView list = grid.findViewById(R.id.vRecyclerView);
        // A RecyclerView creates its children only once it is measured and laid out, so this is
        // done by hand before counting them.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        assertEquals(2, list.getChildCount());
        // Asserting "not VISIBLE" accepts either GONE or INVISIBLE for the hidden name.
        assertFalse(list.getChildAt(1).findViewById(R.id.vName).getVisibility() == View.VISIBLE);
        list.getChildAt(1).performClick();
        assertEquals(7, clicked[0]);
    }
}
