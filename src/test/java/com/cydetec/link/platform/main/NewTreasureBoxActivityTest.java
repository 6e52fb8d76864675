/*
 * Tests NewTreasureBoxActivity, opened by route after the resource search answer is registered.
 * rv_all holds each group's title followed by its functions, and rv_selected holds the chosen
 * functions plus a trailing empty slot. The edit button toggles editing: the first click shows the
 * status icons, and the second ends editing and sends the choice to the record endpoint.
 */
package com.cydetec.link.platform.main;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceAppTestBase;

/** All functions: the server's groups, the agent's choice, saving the choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewTreasureBoxActivityTest extends AllianceAppTestBase {
    @Test
    public void showsTheFunctionsAndSavesTheChoice() throws Exception {
        // One top-five function, two chosen ones, and one group of three functions.
        server.answer("saasframework/api/resource/manage/search.json", "{\"errno\":0,\"data\":{"
                + "\"topFiveResources\":[{\"code\":\"calc\",\"title\":\"计算器\"}],"
                + "\"customResources\":[{\"code\":\"contract\",\"title\":\"合同\"},{\"code\":\"content\",\"title\":\"内容\"}],"
                + "\"totalResources\":[{\"title\":\"常用\",\"voList\":[{\"code\":\"contract\",\"title\":\"合同\"},"
                + "{\"code\":\"content\",\"title\":\"内容\"},{\"code\":\"puzzle\",\"title\":\"拼图\"}]}]}}");
        server.answer("saasframework/api/record/custom/resource.json", "{\"errno\":0}");
        final NewTreasureBoxActivity activity = AllianceTestSupport.open(NewTreasureBoxActivity.class,
                "lianjiaatom://platform/allChannels", null);
        final RecyclerView all = activity.findViewById(R.id.rv_all);
        // 4 is one group title plus its three functions. The list fills after the answer arrives,
        // hence the wait.
        AllianceTestSupport.await(() -> all.getAdapter().getItemCount() == 4);
        RecyclerView selected = activity.findViewById(R.id.rv_selected);
        // the two chosen ones and the trailing empty slot
        assertEquals(3, selected.getAdapter().getItemCount());

        // The first click enters editing, and the second ends it and saves the choice.
        activity.findViewById(R.id.tv_treasure_box_edit).performClick();
        activity.findViewById(R.id.tv_treasure_box_edit).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("saasframework/api/record/custom/resource.json") != null);
        // The chosen codes are joined by commas in their selected order.
        assertEquals("contract,content", server.lastRequest("saasframework/api/record/custom/resource.json").form.get("customResources"));
        AllianceTestSupport.await(() -> activity.getString(R.string.pl_treasure_box_saved)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
    @Test
    public void aGroupWithoutFunctionsLeavesTheOthersShown() throws Exception {
        // The second group has no voList key at all, which is different from an empty list.
        server.answer("saasframework/api/resource/manage/search.json", "{\"errno\":0,\"data\":{"
                + "\"totalResources\":[{\"title\":\"常用\",\"voList\":[{\"code\":\"puzzle\",\"title\":\"拼图\"}]},"
                + "{\"title\":\"新功能\"}]}}");
        final NewTreasureBoxActivity activity = AllianceTestSupport.open(NewTreasureBoxActivity.class,
                "lianjiaatom://platform/allChannels", null);
        final RecyclerView all = activity.findViewById(R.id.rv_all);
        // both titles and the one function
        AllianceTestSupport.await(() -> all.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aFunctionTakenOutOfTheChoiceCanBeAddedBack() throws Exception {
        // Only contract is chosen, and the group holds contract and puzzle, so rv_all shows 3
        // items.
        server.answer("saasframework/api/resource/manage/search.json", "{\"errno\":0,\"data\":{"
                + "\"customResources\":[{\"code\":\"contract\",\"title\":\"合同\"}],"
                + "\"totalResources\":[{\"title\":\"常用\",\"voList\":[{\"code\":\"contract\",\"title\":\"合同\"},"
                + "{\"code\":\"puzzle\",\"title\":\"拼图\"}]}]}}");
        final NewTreasureBoxActivity activity = AllianceTestSupport.open(NewTreasureBoxActivity.class,
                "lianjiaatom://platform/allChannels", null);
        final RecyclerView all = activity.findViewById(R.id.rv_all);
        final RecyclerView selected = activity.findViewById(R.id.rv_selected);
        AllianceTestSupport.await(() -> all.getAdapter().getItemCount() == 3);
        activity.findViewById(R.id.tv_treasure_box_edit).performClick();
        // The edit click rebinds the rows, so the test waits until position 0 has a holder.
        AllianceTestSupport.await(() -> selected.findViewHolderForAdapterPosition(0) != null);
        selected.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_status).performClick();
        AllianceTestSupport.settle();
        // Removing contract leaves only the trailing empty slot.
        assertEquals(1, selected.getAdapter().getItemCount());

        // the same function in the full list, under its group title
        AllianceTestSupport.await(() -> all.findViewHolderForAdapterPosition(1) != null);
        // Position 0 of the full list is the group title, so position 1 is contract.
        all.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_status).performClick();
        AllianceTestSupport.settle();
        // Adding contract back gives the function plus the empty slot.
        assertEquals(2, selected.getAdapter().getItemCount());
    }
}
