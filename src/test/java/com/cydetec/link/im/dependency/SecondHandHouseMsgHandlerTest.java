/*
 * Builds a chat context whose conversation has member alice, named Alice, and whose own user is
 * bob. It binds card messages with the same JSON content to the left (received) and right (sent)
 * second-hand house handlers. It then reads the texts and the failure mark from the views they
 * produce.
 */
package com.cydetec.link.im.dependency;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.cydetec.link.im.R;
import com.cydetec.sdk.chatui.conv.chat.ChatContext;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgHandlerParam;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.param.MsgStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Second-hand house cards in a chat: the received one names its sender, the sent one marks a failed send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecondHandHouseMsgHandlerTest {
    /**
     * Card content shared by every message. An area of 89.6 shows as 90㎡, a bedroom count of 2 and
     * a hall count of 1 show as 2室1厅, and the orientation and price_text appear as given.
     */
    private static final String CARD = "{\"houseName\":\"Sunny Court 2F\",\"houseType\":4,\"area\":89.6,"
            + "\"orientation\":\"south\",\"houseBedroomCount\":2,\"houseHallCount\":1,\"price_text\":\"300万\"}";

    /**
     * Every card uses message type 1 and CARD; only the sender and the send status vary between
     * bindings.
     */
    private static Msg card(String from, int status) {
        Msg msg = new Msg();
        msg.setMsgType(1);
        msg.setMsgFrom(from);
        msg.setMsgContent(CARD);
        msg.setStatus(status);
        return msg;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void receivedAndSentCardsShowTheHouse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatContext chat = new ChatContext();
        ConvBean conv = new ConvBean();
        ShortUserInfo alice = new ShortUserInfo();
        alice.ucid = "alice";
        alice.name = "Alice";
        // The left row's name comes from the conversation member whose ucid matches the sender, so
        // "alice" shows as "Alice".
        conv.members.add(alice);
        chat.setConvBean(conv);
        // Setting bob as the own user makes bob's cards the sent ones, which the right handler
        // renders.
        chat.setMyUserId("bob");
        MsgHandlerParam param = new MsgHandlerParam(activity, chat, null);

        LeftSecondHandHouseMsgHandler left = new LeftSecondHandHouseMsgHandler(param);
        left.bind(card("alice", MsgStatus.SUCCEED));
        View row = left.getView();
        assertEquals("Alice", text(row, com.cydetec.sdk.chatui.R.id.chatui_chat_item_name));
        assertEquals("[二手房]", text(row, com.cydetec.sdk.chatui.R.id.chatui_chat_item_msg_type));
        assertEquals("Sunny Court 2F", text(row, R.id.tv_house_title));
        // The area 89.6 is rounded to 90 and joined with the rooms and the orientation by " | ".
        assertEquals("2室1厅 | 90㎡ | south", text(row, R.id.tv_house_info));
        assertEquals("300万", text(row, R.id.tv_house_price));

        RightSecondHandHouseMsgHandler right = new RightSecondHandHouseMsgHandler(param);
        // The same right handler is bound twice: FAILED makes the failed mark VISIBLE, and the
        // later SUCCEED sets it back to GONE, so a rebind resets the mark.
        right.bind(card("bob", MsgStatus.FAILED));
        assertEquals(View.VISIBLE, right.getView().findViewById(com.cydetec.sdk.chatui.R.id.chatui_chat_item_failed).getVisibility());
        right.bind(card("bob", MsgStatus.SUCCEED));
        assertEquals(View.GONE, right.getView().findViewById(com.cydetec.sdk.chatui.R.id.chatui_chat_item_failed).getVisibility());
    }
}
