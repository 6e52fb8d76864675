/*
 * Checks the activity poster reached by route after signIn. The route's param extra carries a JSON
 * object with a url, a cover image URL and a title, and WorldCupActivity is built from that
 * Intent. The agent-name and description views are then read as Spanned text so that each
 * highlighted part can be cut out and compared.
 */
package com.torneza.newlink.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.torneza.newlink.NewlinkTestBase;
import com.torneza.newlink.R;
import com.torneza.newlink.operation.ui.active.WorldCupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The activity poster (route lianjiaatom://newhouse/activity/puzzle) of the agent signed in through the login: name and title, each with its highlight. */
@RunWith(RobolectricTestRunner.class)
public class WorldCupPosterTest extends NewlinkTestBase {

    @Test
    public void posterShowsTheAgentAndTheTitleHighlighted() throws Exception {
        // The agent name shown on the poster comes from the login set up here with an empty switch
        // object.
        signIn("{}");
        String param = "{\"url\":\"http://act.example/p\",\"coverImageUrl\":\"http://img.example/c.jpg\",\"title\":\"世界杯\"}";
        Intent intent = route("lianjiaatom://newhouse/activity/puzzle", "param", param);
        WorldCupActivity poster = Robolectric.buildActivity(WorldCupActivity.class, intent).setup().get();
        // With this param the poster must still be open after setup, not finishing.
        assertFalse(poster.isFinishing());

        CharSequence name = ((TextView) poster.findViewById(R.id.tv_agent_name)).getText();
        assertEquals("王五", highlighted(name));
        CharSequence desc = ((TextView) poster.findViewById(R.id.tv_agent_name_desc)).getText();
        // The whole description must equal the string resource, while only the quoted part of it
        // carries the colour span.
        assertEquals(poster.getString(R.string.poster_desc), desc.toString());
        assertEquals("“新房世界杯竞猜冠军级经纪人”", highlighted(desc));
    }

    /**
     * Takes the first ForegroundColorSpan over the whole text and returns the characters it
     * covers. The cast fails if the text is not Spanned, and indexing [0] fails if there is no
     * span, so either case shows up as a test error.
     */
    private static String highlighted(CharSequence text) {
        Spanned s = (Spanned) text;
        ForegroundColorSpan span = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
        return s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString();
    }
}
