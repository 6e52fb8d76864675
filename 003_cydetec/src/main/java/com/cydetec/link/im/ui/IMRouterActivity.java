/*
 * Acts as an invisible relay for IM deep links. onCreate makes the window translucent and
 * transparent, then reads an "id" string and a nested "data" bundle from the launching intent.
 * dispatchIntent matches the id against the screen-name constants to pick one goTo method. Each
 * goTo method turns the data bundle into the target screen's intent or extras, starts it, and
 * finishes this activity so the router leaves nothing on the back stack. chatDetailExtras is
 * public and static, so chat-screen arguments can be built without this activity;
 * goToChatDetailActivity uses it and finishes whichever activity it is given.
 */
package com.cydetec.link.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ke.lanvanix.loader.a.PluginFragmentActivity;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.chatui.contacts.org.OrgListActivity;
import com.cydetec.sdk.chatui.contacts.search.TotalSearchActivity;
import com.cydetec.sdk.chatui.contacts.ui.ContactsListActivity;
import com.cydetec.sdk.chatui.conv.account.AccountConvDetailActivity;
import com.cydetec.sdk.chatui.conv.chat.MsgScreenPromptActivity;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IChatFragmentErtrasBuilderActions;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IUserInfo;
import com.cydetec.sdk.chatui.conv.convlist.FoldedConversationListActivity;
import com.cydetec.sdk.chatui.conv.group.GroupJoinByQrCodeActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvFragment;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.msg.CommunityCardBean;
import com.cydetec.sdk.im.bean.msg.FileMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupInvitationCardMsgBean;
import com.cydetec.sdk.im.bean.msg.ImageMsgBean;
import com.cydetec.sdk.im.bean.msg.NewHouseMsgBean;
import com.cydetec.sdk.im.bean.msg.PublicCardMsgBean;
import com.cydetec.sdk.im.bean.msg.ScheduleCardBean;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.im.bean.msg.UrlCardBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route("lianjiaatom://im/router")
public class IMRouterActivity extends PluginFragmentActivity {

    /**
     * These values are matched against the router's "id" extra in dispatchIntent, and each one
     * names the screen to open; any other id starts nothing.
     */
    private static final String GALLERY_IM_ACTIVITY = "GalleryIMActivity";
    private static final String CHAT_RELAY_LIST_ACTIVITY = "ChatRelayListActivity";
    private static final String FOLDED_CONVERSATION_LIST_ACTIVITY = "FoldedConversationListActivity";
    private static final String NEW_PERSONAL_SERVICE_ACTIVITY = "NewPersonalServiceActivity";
    private static final String GROUP_CONV_CREATE_ACTIVITY = "GroupConvCreateActivity";
    private static final String CONTACTS_LIST_ACTIVITY = "ContactsListActivity";
    private static final String SEARCH_CONTACT_ACTIVITY = "SearchContactActivity";
    private static final String ORG_LIST_ACTIVITY = "OrgListActivity";
    private static final String CHAT_DETAIL_ACTIVITY = "ChatDetailActivity";
    private static final String OFFICIAL_ACCOUNTS_ACTIVITY = "OfficialAccountsActivity";
    private static final String GROUP_JOIN_BY_QRCODE_ACTIVITY = "GroupJoinByQrCodeActivity";
    private static final String MSG_SCREEN_PROMPT_ACTIVITY = "MsgScreenPromptActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme, transparent background and zero window animations are set before
        // super.onCreate so the router window never shows or animates while it forwards to the
        // real screen.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);
        super.onCreate(savedInstanceState);
        // Without the chat UI dependency the router closes at once and dispatches nothing.
        if (ChatUiSdk.getChatUiDependency() == null) {
            finish();
            return;
        }
        // The launching intent carries the screen key under "id" and that screen's parameters as a
        // nested bundle under "data"; without extras nothing is dispatched.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dispatchIntent(bundle.getString("id"), bundle.getBundle("data"));
        }
    }

    private void dispatchIntent(String id, Bundle data) {
        // A blank id is dropped here and an unknown id falls to the default branch; in both cases
        // no screen is started.
        if (StringUtil.isBlanks(id)) {
            return;
        }
        switch (id) {
            case GALLERY_IM_ACTIVITY:
                goToGalleryIMActivity(data);
                break;
            case CHAT_RELAY_LIST_ACTIVITY:
                goToChatRelayListActivity(data);
                break;
            case FOLDED_CONVERSATION_LIST_ACTIVITY:
                goToFoldedConversationListActivity(data);
                break;
            case NEW_PERSONAL_SERVICE_ACTIVITY:
                goToNewPersonalServiceActivity(data);
                break;
            case GROUP_CONV_CREATE_ACTIVITY:
                goToGroupConvCreateActivity(data);
                break;
            case CONTACTS_LIST_ACTIVITY:
                goToContactsListActivity();
                break;
            case ORG_LIST_ACTIVITY:
                goToOrgListActivity(data);
                break;
            case CHAT_DETAIL_ACTIVITY:
                goToChatDetailActivity(data, this);
                break;
            case OFFICIAL_ACCOUNTS_ACTIVITY:
                goToOfficialAccountDetailActivity(data);
                break;
            case GROUP_JOIN_BY_QRCODE_ACTIVITY:
                goToGroupJoinByQrCodeActivity(data);
                break;
            case SEARCH_CONTACT_ACTIVITY:
                goToSearchContactActivity();
                break;
            case MSG_SCREEN_PROMPT_ACTIVITY:
                goToMsgScreenPromptActivity(data);
                break;
            default:
                break;
        }
    }

    private void goToMsgScreenPromptActivity(Bundle data) {
        // CLEAR_TOP brings an existing prompt screen in the task to the top and closes the screens
        // above it, instead of stacking a second copy. All router parameters are passed through
        // unchanged.
        Intent msgPromptIntent = new Intent(this, MsgScreenPromptActivity.class);
        msgPromptIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        msgPromptIntent.putExtras(data);
        startActivity(msgPromptIntent);
        finish();
    }

    private void goToGalleryIMActivity(Bundle data) {
        // The image list comes from the "data" string array and the start position from "index",
        // which is 0 when absent.
        GalleryIMActivity.startActivity(this, data.getStringArray("data"), data.getInt("index"), null, null, null);
        finish();
    }

    /**
     * 转发逻辑 不再使用
     */
    @Deprecated
    private void goToChatRelayListActivity(Bundle data) {
        // Whether a "data" JSON string is present chooses the mode. Without it, the whole bundle
        // is handed to the relay list as-is. With it, the message type, the JSON and
        // "convTypeList" go through ChatRelayListActivity.startActivity.
        String json = data.getString("data");
        if (json == null) {  //没有消息内容，显示转发消息列表页面【旧逻辑】
            // 需要显示 ChatRelayListActivity界面
            Intent intent = new Intent(this, ChatRelayListActivity.class);
            intent.putExtras(data);
            startActivity(intent);
        } else { // 带消息内容直接调用 ChatRelayListActivity.startActivity
            ChatRelayListActivity.startActivity(this, data.getInt("type"), json,
                    data.getIntegerArrayList("convTypeList"));
        }
        finish();
    }

    /**
     * This is public and static so callers outside the router can reuse it with their own
     * activity, and that activity is finished whether or not a chat screen was opened.
     */
    public static void goToChatDetailActivity(
            Bundle data,
            Activity activity) {
        Bundle args = chatDetailExtras(data);
        if (args == null) {
            activity.finish();
            return;
        }
        ChatDetailActivity.start(activity, args);
        activity.finish();
    }

    /**
     * The chat screen's arguments for the router's keys (convId or userId/userName/convType, or
     * isCurrentConv; the message to send as type and data); null when they name no conversation.
     */
    public static Bundle chatDetailExtras(Bundle data) {
        // A non-empty "bizSrc" selects the builder overload that takes the business source;
        // otherwise the plain builder is used.
        String biz = data.getString("bizSrc");
        IUserInfo chatExtras;
        if (TextUtils.isEmpty(biz)) {
            chatExtras = ChatDetailActivity.buildExtras();
        } else {
            chatExtras = ChatDetailActivity.buildExtras(biz);
        }
        IChatFragmentErtrasBuilderActions actions = null;
        // The conversation target follows this precedence: a positive convId wins, then a
        // non-blank userId (with userName and convType, which defaults to 1), then isCurrentConv.
        // For example, if convId is absent (getLong gives 0) and userId is "u1", the result is
        // userWithConvType("u1", name, 1). When none applies, actions stays null and the method
        // returns null.
        long convId = data.getLong("convId");
        String ucid = data.getString("userId");
        String name = data.getString("userName");
        boolean sendToCurrentConv = data.getBoolean("isCurrentConv");
        int convType = data.getInt("convType", 1);
        if (convId > 0) {
            actions = chatExtras.convId(convId);
        } else if (!StringUtil.isBlanks(ucid)) {
            actions = chatExtras.userWithConvType(ucid, name, convType);
        } else if (sendToCurrentConv) {
            actions = chatExtras.sendToCurrentConv();
        }
        if (actions == null) {
            return null;
        }

        // The redirect is added to the conversation builder before any message, so it is kept
        // whichever message branch follows.
        String redirectUrl = data.getString("redirectUrl");
        if (!TextUtils.isEmpty(redirectUrl)) {
            actions = actions.redirect(redirectUrl);
        }
        // The message is picked by the numeric "type" and its payload is read from "data", mostly
        // as JSON parsed into the bean for that type. "isMsgList" only matters for type 1. A
        // missing type reads as 0 and goes to the generic msg call.
        int msgType = data.getInt("type");
        String msgContent = data.getString("data");
        boolean isMsgList = data.getBoolean("isMsgList");
        // 附带的消息；为空时只打开会话
        IChatFragmentErtrasBuilderActions msgActions = null;
        switch (msgType) {
            case -1:
                msgActions = actions.textMsg(msgContent);
                break;
            case -2:
                // For type -2 the payload may be a local path: an existing file is sent as an
                // image file, and anything else is parsed as image bean JSON.
                File file = new File(msgContent);
                if (file.exists()) {
                    msgActions = actions.imageMsg(file);
                } else {
                    msgActions = actions.imageMsg(JsonTools.fromJson(msgContent, ImageMsgBean.class));
                }
                break;
            case 1:
                if (isMsgList) {
                    // The TypeToken keeps the element type, so Gson builds a list of
                    // SecondHandHouseCardBean from a JSON array rather than a list of maps.
                    List<SecondHandHouseCardBean> cardBeans = new Gson().fromJson(msgContent, new TypeToken<ArrayList<SecondHandHouseCardBean>>() {
                    }.getType());
                    msgActions = actions.secondHandHouseCardList(cardBeans);
                } else {
                    msgActions = actions.secondHandHouseCard(JsonTools.fromJson(msgContent, SecondHandHouseCardBean.class));
                }
                break;
            case 3:
                msgActions = actions.secondHandHouseRushiDaikanMsg(JsonTools.fromJson(msgContent, SecondHandHouseCardBean.class));
                break;
            case 2:
                msgActions = actions.secondHandHouseOnlineDaikanMsg(JsonTools.fromJson(msgContent, SecondHandHouseCardBean.class));
                break;
            case 6:
                msgActions = actions.newHouseCard(JsonTools.fromJson(msgContent, NewHouseMsgBean.class));
                break;
            case 7:
                msgActions = actions.communityCard(JsonTools.fromJson(msgContent, CommunityCardBean.class));
                break;
            case 5:
                msgActions = actions.scheduleCard(JsonTools.fromJson(msgContent, ScheduleCardBean.class));
                break;
            case 310:
                // Type 310 is sent as a URL card: title, content and url are copied, and the first
                // image becomes the cover, or null when there are no images. If the JSON parses to
                // null, msgActions stays null and only the conversation is opened.
                PublicCardMsgBean publicCardMsgBean = JsonTools.fromJson(msgContent, PublicCardMsgBean.class);
                if (publicCardMsgBean != null) {
                    final UrlCardBean urlCard = new UrlCardBean();
                    urlCard.title = publicCardMsgBean.title;
                    urlCard.content = publicCardMsgBean.content;
                    urlCard.coverUrl = publicCardMsgBean.images != null && publicCardMsgBean.images.length > 0
                            ? publicCardMsgBean.images[0] : null;
                    urlCard.url = publicCardMsgBean.url;
                    msgActions = actions.urlCard(urlCard);
                }
                break;
            case 99:
                msgActions = actions.urlCard(JsonTools.fromJson(msgContent, UrlCardBean.class));
                break;
            case 122:
                msgActions = actions.groupInvitationCardMsgCard(JsonTools.fromJson(msgContent, GroupInvitationCardMsgBean.class));
                break;
            case -6:
                msgActions = actions.fileMsg(JsonTools.fromJson(msgContent, FileMsgBean.class));
                break;
            case 105:
                // Types -1 and 105 both send the payload as plain text.
                msgActions = actions.textMsg(msgContent);
                break;
            default:
                // Any other type is passed with its raw payload to the generic msg builder.
                msgActions = actions.msg(msgType, msgContent);
                break;
        }
        // The result is built from the message builder when one was created; otherwise the
        // conversation builder is used, so the chat opens with no message.
        return msgActions != null ? msgActions.get() : actions.get();
    }

    private void goToFoldedConversationListActivity(Bundle data) {
        // All router parameters are passed straight through as the folded list's extras.
        Intent intent = new Intent(this, FoldedConversationListActivity.class);
        intent.putExtras(data);
        startActivity(intent);
        finish();
    }

    private void goToNewPersonalServiceActivity(Bundle data) {
        // convId is 0 when absent, and the "type" int selects which list
        // NewPersonalServiceActivity shows.
        long convId = data.getLong("convId");
        NewPersonalServiceActivity.startActivity(this, data.getInt("type"), convId);
        finish();
    }

    /**
     * 群聊相关 不再使用
     */
    @Deprecated
    private void goToGroupConvCreateActivity(Bundle data) {
        // "info" holds a JSON array of users, which Gson parses into ShortUserInfo objects that
        // become the starting members for the create-group screen.
        String json = data.getString("info");
        ArrayList<ShortUserInfo> shortUserInfos = new Gson().fromJson(json, new TypeToken<ArrayList<ShortUserInfo>>() {
        }.getType());
        Intent intent = new Intent(this, CreateGroupConvActivity.class);
        intent.putExtras(CreateGroupConvFragment.makeCreateGroupArgument(shortUserInfos));
        startActivity(intent);
        finish();
    }

    @Deprecated
    private void goToContactsListActivity() {
        startActivity(new Intent(this, ContactsListActivity.class));
        finish();
    }

    /**
     * 不再使用
     */
    @Deprecated
    private void goToOrgListActivity(Bundle data) {
        // The organisation name and code are read from "orgName" and "orgCode" and handed to the
        // list screen's own intent factory.
        startActivity(OrgListActivity.getStartIntent(this, data.getString("orgName"), data.getString("orgCode")));
        finish();
    }

    private void goToOfficialAccountDetailActivity(Bundle data) {
        startActivity(AccountConvDetailActivity.getStartIntent(this, data.getString("userId")));
        finish();
    }

    private void goToGroupJoinByQrCodeActivity(Bundle data) {
        startActivity(GroupJoinByQrCodeActivity.getStartIntent(this, data.getString("qrCodeUrl")));
        finish();
    }

    @Deprecated
    private void goToSearchContactActivity() {
        startActivity(new Intent(this, TotalSearchActivity.class));
        finish();
    }
}
