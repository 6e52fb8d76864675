package com.cydetec.link.house.communitydynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.house.R;
import com.cydetec.link.house.communitydynamic.activity.BlockDynamicShareActivity;
import com.cydetec.link.house.communitydynamic.activity.HouseDynamicRangeSelectActivity;
import com.cydetec.link.house.communitydynamic.bean.DynamicVo;
import com.cydetec.link.house.communitydynamic.bean.HouseCommunityDynamicConfigVo;
import com.cydetec.link.house.communitydynamic.fragment.HouseCommunityDynamicListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/**
 * Sharing a community dynamic: the share form's checks and the block it is published for; the dynamics
 * list (no screen of any commit hosts it: it is made by its newInstance in a plain activity here).
 */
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
    public void theShareFormShowsItsLabelledRowsThePictureGridAndThePublishButton() throws Exception {
        BlockDynamicShareActivity activity = Robolectric.buildActivity(BlockDynamicShareActivity.class, new Intent()).setup().get();
        AllianceTestSupport.settle();
        android.view.View root = AllianceTestSupport.root(activity);
        for (String label : new String[]{"小区动态", "发布", "所在小区", "动态类型", "至少还需要输入20字"}) {
            assertTrue("no shown " + label, AllianceTestSupport.showsShownExactText(root, label));
        }
        for (int id : new int[]{R.id.edit_share_block_moments_description, R.id.grid_recycler, R.id.btn_share_location, R.id.btn_share_type}) {
            android.view.View shown = activity.findViewById(id);
            assertTrue(activity.getResources().getResourceEntryName(id), shown.isShown() && shown.getHeight() > 0);
        }
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_share_block_moments_location)).getText().toString());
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

    @Test
    public void dynamicListShowsTheChosenFiltersDynamicsAndLikesOne() throws Exception {
        server.answer("dynamic/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":[{\"id\":\"d1\","
                + "\"userName\":\"王经纪\",\"content\":\"小区新开了菜场\",\"favorite\":4}]}}");
        server.answer("dynamic/like.json", "{\"errno\":0}");
        HouseCommunityDynamicConfigVo.Group.Children mine = new HouseCommunityDynamicConfigVo.Group.Children();
        mine.value = "mine";
        HouseCommunityDynamicConfigVo.Group group = new HouseCommunityDynamicConfigVo.Group();
        group.value = "scope";
        group.children = java.util.Collections.singletonList(mine);
        HouseCommunityDynamicConfigVo config = new HouseCommunityDynamicConfigVo();
        config.group = java.util.Collections.singletonList(group);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HouseCommunityDynamicListFragment.newInstance(config, mine)).commitNow();
        final ListView list = host.findViewById(R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        assertEquals("mine", server.lastRequest("dynamic/search.json").query.get("scope"));
        final TextView like = list.getChildAt(0).findViewById(R.id.house_community_dynamic_like_tv);
        assertEquals("4", like.getText().toString());
        like.performClick();
        AllianceTestSupport.await(() -> "5".equals(like.getText().toString()));
        assertEquals("1", server.lastRequest("dynamic/like.json").form.get("type"));
        host.findViewById(R.id.house_community_dynamic_edit_iv).performClick(); // no publish permission
        assertEquals("暂无写新鲜事权限，敬请期待后续功能开通！", ShadowToast.getTextOfLatestToast());
    }
}
