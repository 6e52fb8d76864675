package com.cydetec.link.house.communitydynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.house.R;
import com.cydetec.link.house.communitydynamic.activity.BlockDynamicShareActivity;
import com.cydetec.link.house.communitydynamic.activity.HouseDynamicRangeSelectActivity;
import com.cydetec.link.house.communitydynamic.bean.DynamicVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/** Sharing a community dynamic: the share form's checks and the block it is published for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BlockDynamicShareTest extends AllianceTestBase {

    @Test
    public void shareRefusesAnEmptyTextAndOpensTheBlockPicker() throws Exception {
        BlockDynamicShareActivity activity = Robolectric.buildActivity(BlockDynamicShareActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.right).performClick();
        assertEquals(activity.getString(R.string.house_share_block_moments_description_min_text_warn), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("dynamic/create.json"));
        activity.findViewById(R.id.btn_share_location).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseDynamicRangeSelectActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void blockPickerShowsTheServersBlocksAndReturnsTheChoice() throws Exception {
        server.answer("dynamic/location/sug.json", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":[{\"id\":\"r7\",\"name\":\"望京西园三区\"}]}}");
        final HouseDynamicRangeSelectActivity activity = Robolectric.buildActivity(HouseDynamicRangeSelectActivity.class,
                new Intent()).setup().get();
        final ListView list = activity.findViewById(R.id.house_dynamic_range_list);
        AllianceTestSupport.await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals("r7", ((DynamicVo) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("data")).id);
    }
}
