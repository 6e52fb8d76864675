package com.cydetec.link.platform.self;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceAppTestBase;

/** The settings screen and an agent's profile page, opened by their routes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsAndProfileTest extends AllianceAppTestBase {
    @Test
    public void settingsOpenTheTextSizeScreen() {
        SettingsActivity activity = AllianceTestSupport.open(SettingsActivity.class, "lianjiaatom://setting/detail", null);
        activity.findViewById(R.id.rl_text_size).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextSizeSettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void profileShowsTheServersAgent() throws Exception {
        server.answer("user/detail.json", "{\"errno\":0,\"data\":{\"id\":\"1000000026099999\",\"name\":\"李经纪\",\"blockStatus\":true}}");
        Bundle extras = new Bundle();
        extras.putString("id", "1000000026099999");
        final UserProfileActivity activity = AllianceTestSupport.open(UserProfileActivity.class,
                "lianjiaatom://platform/userProfileDetail/native", extras);
        final String unblock = activity.getString(R.string.remove_block);
        AllianceTestSupport.await(() -> unblock.equals(((Button) activity.findViewById(R.id.btn_block)).getText().toString()));
        assertEquals("1000000026099999", server.lastRequest("user/detail.json").query.get("ucId"));
    }
}
