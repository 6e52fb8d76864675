package com.cydetec.link.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.plugin.fjhim.event.ChatStatesEvent;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatFragmentExtrasBuilder;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IUserInfo;
import com.cydetec.sdk.im.bean.ConvBean;

/**
 * The link app's chat screen: the chat UI's ChatActivity under the name the link screens and the
 * host open. Arguments are built with buildExtras() (or buildExtras(source), the source being a
 * JSON note of where the chat was opened from). Reached by its route with IMRouterActivity's keys
 * (convId, or userId/userName/convType, or isCurrentConv; type and data of a message to send),
 * which it turns into those arguments. While in front it tells the host which conversation it
 * shows (ChatStatesEvent; 0 once it leaves), so that conversation's pushes show no notification.
 */
@Route("lianjiaatom://im/chat_detail")
public class ChatDetailActivity extends ChatActivity {
    private long mConvId;
    private boolean mInFront;

    public static IUserInfo buildExtras() {
        return ChatFragment.buildIntentExtras();
    }

    public static IUserInfo buildExtras(String source) {
        return ChatFragment.buildIntentExtras(source);
    }

    /** Opens the chat with args; from a non-Activity context it starts in a new task. */
    public static void start(Context context, Bundle args) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        routeArguments(getIntent());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        routeArguments(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInFront = true;
        PluginEventBus.post(new ChatStatesEvent(mConvId));
    }

    @Override
    protected void onPause() {
        mInFront = false;
        PluginEventBus.post(new ChatStatesEvent(0));
        super.onPause();
    }

    /** The conversation comes after the screen is in front (it is fetched), or replaces the shown one. */
    @Override
    public void onConversationEnter(@NonNull ConvBean convBean) {
        super.onConversationEnter(convBean);
        mConvId = convBean.convId;
        if (mInFront) {
            PluginEventBus.post(new ChatStatesEvent(mConvId));
        }
    }

    /** An intent of the route (the router's keys, none of the chat's own) gets the chat's arguments. */
    private static void routeArguments(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null || extras.containsKey(ChatFragmentExtrasBuilder.KEY_CONV_ID)
                || extras.containsKey(ChatFragmentExtrasBuilder.KEY_USER_ID)
                || extras.containsKey(ChatFragmentExtrasBuilder.KEY_CURRENT_CONV)) {
            return;
        }
        Bundle args = IMRouterActivity.chatDetailExtras(extras);
        if (args != null) {
            intent.replaceExtras(args);
        }
    }
}
