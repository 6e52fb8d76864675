/*
 * Checks how ModelSingleList turns a server ConfigVo into single-choice filter data and then
 * reports the query pair for whichever option a ListPopWindowFactory marks. parseSingleChoiceData
 * runs first, and its mInitSelected seeds the factory's default index. The model keeps that same
 * factory, so each getSelectInfo call reads the selection back from it.
 */
package com.cydetec.alliance.common.view.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cydetec.alliance.common.model.MapInfoVo;
import com.cydetec.alliance.common.model.login.ConfigVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** A list filter from the server's config: its options, its default, and the query pair it sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModelSingleListTest {

    /**
     * Builds a child option that carries only a display name and the value sent to the server.
     */
    private static ConfigVo option(String name, String value) {
        ConfigVo vo = new ConfigVo();
        vo.name = name;
        vo.value = value;
        return vo;
    }

    @Test
    public void theChosenOptionGivesTheKeyAndItsValue() {
        ConfigVo status = new ConfigVo();
        status.key = "status";
        status.name = "状态";
        status.defaultValue = "2";
        status.children = new ArrayList<>();
        status.children.add(option("全部", ""));
        status.children.add(option("已签约", "2"));
        ModelSingleList.SingleChoiceData data = ModelSingleList.parseSingleChoiceData(status);
        // defaultValue "2" matches the second child's value, so the initial index is 1 rather than
        // 0.
        assertEquals(1, data.mInitSelected);
        assertEquals("状态", data.mTitleshowAsFirst);

        SelectionTabGroup group = new SelectionTabGroup(RuntimeEnvironment.getApplication(), null);
        // The click callback does nothing because these checks look only at the factory's selected
        // index.
        ListPopWindowFactory factory = new ListPopWindowFactory(group, data.titles, position -> { });
        factory.setDefaultIndex(data.mInitSelected);
        ModelSingleList model = new ModelSingleList(factory, data);
        // At index 1 the pair is the parent's key "status" with the chosen child's value "2".
        MapInfoVo<String, String> pair = model.getSelectInfo();
        assertEquals("status", pair.key);
        assertEquals("2", pair.val);

        // "all" has no value: nothing is sent
        factory.setDefaultIndex(0);
        // The model shares the factory, so changing the factory's index alone changes what the
        // model reports, without building a new model.
        assertNull(model.getSelectInfo());
    }

    @Test
    public void aConfigWithoutOptionsMakesNoFilter() {
        ConfigVo empty = new ConfigVo();
        empty.key = "status";
        // A config with no children list yields null rather than an empty filter, so callers must
        // check for null.
        assertNull(ModelSingleList.parseSingleChoiceData(empty));
    }
}
