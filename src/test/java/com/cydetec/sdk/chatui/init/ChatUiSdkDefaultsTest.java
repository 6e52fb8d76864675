/*
 * Checks three chat UI start-up helpers under Robolectric with a plain Application: the default
 * business dependency that ChatUiSdk creates, the arguments bundle the chat fragment's extras
 * builder builds, and the initial letter CharacterParserUtil gives a name for sorting. The tests
 * share no state and can run in any order.
 */
package com.cydetec.sdk.chatui.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatFragmentExtrasBuilder;
import com.cydetec.sdk.chatui.dependency.IChatUiBusinessDependency;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatUiBusinessDependency;
import com.cydetec.sdk.chatui.util.CharacterParserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chat UI's start-up pieces: default dependencies, chat arguments, name initials. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatUiSdkDefaultsTest {

    @Test
    public void defaultBusinessDependencyIsFoundByName() {
        // The exact class is asserted, not only a non-null result, so the factory must return the
        // default implementation itself.
        IChatUiBusinessDependency dep = ChatUiSdk.createDefaultBusinessDependency();
        assertNotNull(dep);
        assertTrue(dep instanceof DefaultChatUiBusinessDependency);
    }

    @Test
    public void chatArgumentsCarryConvAndScrollTarget() {
        // The builder is chained: the source string first, then conversation 42 and message 7 to
        // scroll to. get() returns a Bundle keyed by the builder's constants.
        Bundle args = ChatFragment.buildIntentExtras("im_chathistory").convId(42L).scrollToMsg(7L).get();
        assertEquals(42L, args.getLong(ChatFragmentExtrasBuilder.KEY_CONV_ID));
        assertEquals(7L, args.getLong(ChatFragmentExtrasBuilder.KEY_SCROLL_TO_MSG));
        assertEquals("im_chathistory", args.getString(ChatFragmentExtrasBuilder.KEY_SOURCE));
    }

    @Test
    public void namesSortUnderTheirInitial() {
        CharacterParserUtil p = CharacterParserUtil.getInstance();
        // Only the first letter of a Chinese name's spelling is compared, so the rest of the
        // spelling does not matter. Latin text comes back unchanged, and an empty name falls under
        // #.
        assertEquals("Z", p.getSelling("张三").substring(0, 1));
        assertEquals("L", p.getSelling("李四").substring(0, 1));
        assertEquals("abc", p.getSelling("abc"));
        assertEquals("#", p.getSelling(""));
    }
}
