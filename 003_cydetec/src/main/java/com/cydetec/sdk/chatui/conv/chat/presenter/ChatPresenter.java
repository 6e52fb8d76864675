/*
 * Acts as the chat screen's presenter, its message sender and a listener for incoming messages.
 * Building it registers the listener and starts the message, draft and (for account conversations)
 * menu loads. It then may send the message passed in the arguments, and marks the conversation
 * read. Every request goes into one subscription group, and each IM callback reports back through
 * the view interface. releaseResources unregisters the listener and unsubscribes the group, so it
 * has to be called when the screen closes.
 */
package com.cydetec.sdk.chatui.conv.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.chat.ChatContext;
import com.cydetec.sdk.chatui.conv.chat.at.AtSomeoneActivity;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.chat.event.CommonLanguageEvent;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatFragmentExtrasBuilder;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.location.ChooseLocationMapActivity;
import com.cydetec.sdk.chatui.location.LocationBean;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.ChatInputLayout;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.bean.msg.ImageMsgBean;
import com.cydetec.sdk.im.bean.msg.LocationMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.MsgListener;
import com.cydetec.sdk.im.net.response.AccountMenuButtonInfo;
import com.cydetec.sdk.im.net.response.AccountMenuSubButtonInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives one open conversation: shows its messages, adds what arrives for it, sends what the
 * user writes (and the message the screen was opened with), marks it read, keeps the draft.
 */
public class ChatPresenter implements IChatContract.IPresenter, IChatContract.ISender, MsgListener {
    /**
     * The types sendMsg is given for the kinds of message this presenter builds itself.
     */
    public static final int MSG_TYPE_TEXT = -1;
    public static final int MSG_TYPE_GIF = 109;
    public static final int MSG_TYPE_IMAGE = -2;
    public static final int MSG_TYPE_LOCATION = -9;
    /** The map screen's request (ChatFragment starts it with this code). */
    public static final int REQUEST_CHOOSE_LOCATION = 0x03E4;
    /**
     * onActivityResult tells results apart by these codes and returns false for any other code.
     */
    public static final int REQUEST_PICK_IMAGE = 0x03E5;
    public static final int REQUEST_TAKE_PICTURE = 0x03E6;
    public static final int REQUEST_AT_SOMEONE = 0x03E7;
    /**
     * How many older messages one pull-to-refresh asks for.
     */
    private static final int PAGE_SIZE = 20;

    private final IChatContract.IView mView;
    private final ChatContext mChatContext;
    private final ConvBean mConvBean;
    /**
     * Every request the presenter starts is added here, so releaseResources can unsubscribe them
     * together.
     */
    private final TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();

    public ChatPresenter(IChatContract.IView view, ChatContext chatContext, Bundle arguments) {
        mView = view;
        mChatContext = chatContext;
        mConvBean = chatContext.getConvBean();
        // Stays registered until releaseResources, so onMsgReceived is called for this presenter
        // until then.
        IM.getInstance().registerMsgListener(this);
        loadMessages();
        restoreDraft();
        loadAccountMenu();
        // A message to send on opening is one with content (or an image file): the router puts the
        // type key even when its caller gives no message (type 0, no content), which sends nothing.
        if (arguments != null && arguments.containsKey(ChatFragmentExtrasBuilder.KEY_MSG_TYPE)) {
            int type = arguments.getInt(ChatFragmentExtrasBuilder.KEY_MSG_TYPE);
            String content = arguments.getString(ChatFragmentExtrasBuilder.KEY_MSG_CONTENT);
            String file = arguments.getString(ChatFragmentExtrasBuilder.KEY_MSG_FILE);
            if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(file)) {
                if (TextUtils.isEmpty(content) && type == MSG_TYPE_IMAGE) {
                    ImageMsgBean bean = new ImageMsgBean();
                    bean.original = file;
                    bean.thumbnail = file;
                    content = JsonTools.toJson(bean);
                }
                sendMsg(type, content != null ? content : file, null);
            }
        }
        // Runs last, after any opening message has been handed to sendMsg.
        markRead();
    }

    private void loadMessages() {
        // The refresh indicator started here is stopped on both the response and the error path.
        mView.ptrRefreshStart();
        mSubscriptions.add(IM.getInstance().fetchConvMsgList(mConvBean.convId, new CallBackListener<List<Msg>>() {
            @Override
            public void onResponse(List<Msg> msgs) {
                mView.ptrRefreshComplete();
                // A null result is shown as an empty list, and the list then scrolls to its newest
                // message.
                mView.setAdapterDatas(msgs == null ? new ArrayList<>() : msgs);
                mView.scrollToEndOfList();
            }

            @Override
            public void onError(IMException e) {
                mView.ptrRefreshComplete();
            }
        }));
    }

    /** An official account's conversation (types 3, 4) shows the account's menu in the input bar. */
    private void loadAccountMenu() {
        if (mConvBean.convType != 3 && mConvBean.convType != 4) {
            return;
        }
        // The account is looked up by the conversation id as a string. Only a response that
        // carries data refreshes the input bar, and errors leave it as it is.
        mSubscriptions.add(IM.getInstance().fetchAccountMenuInfo(String.valueOf(mConvBean.convId),
                new CallBackListener<BaseResponse<AccountMenuResult>>() {
                    @Override
                    public void onResponse(BaseResponse<AccountMenuResult> response) {
                        if (response != null && response.data != null) {
                            mView.refreshInputLayout(true, response.data);
                        }
                    }

                    @Override
                    public void onError(IMException e) {
                    }
                }));
    }

    private void restoreDraft() {
        mSubscriptions.add(IM.getInstance().fetchDraftByConvId(mConvBean.convId, new CallBackListener<DraftBean>() {
            @Override
            public void onResponse(DraftBean draft) {
                // An empty or missing draft leaves the input untouched.
                if (draft != null && !TextUtils.isEmpty(draft.content)) {
                    mView.setInputContent(draft.content);
                }
            }

            @Override
            public void onError(IMException e) {
            }
        }));
    }

    @Override
    public IChatContract.ISender getSender() {
        return this;
    }

    /**
     * A message to send in the conversation as the chat sends it: with its summary (the list's
     * preview, what the chat search matches) and its send time.
     */
    public static Msg newMsg(ConvBean conv, int msgType, String msgContent, String msgAttr) {
        // Only type, content, attribute, summary and send time are set here. sendMsg adds the
        // sender.
        Msg msg = new Msg();
        msg.setMsgType(msgType);
        msg.setMsgContent(msgContent);
        msg.setMsgAttr(msgAttr);
        // The summary is built from the message as filled so far, so type and content have to be
        // set before this call.
        CharSequence summary = MsgContentUtils.getDisplayString(IMManager.getInstance().getContext(), conv, msg);
        msg.setMsgSummary(summary == null ? null : summary.toString());
        msg.setSendTime(System.currentTimeMillis());
        return msg;
    }

    @Override
    public void sendMsg(int msgType, String msgContent, String msgAttr) {
        final Msg msg = newMsg(mConvBean, msgType, msgContent, msgAttr);
        // For messages this chat sends, the sender is this user's id.
        msg.setMsgFrom(mChatContext.getMyUserId());
        mSubscriptions.add(IM.getInstance().sendMsg(mConvBean.convId, msg, new CallBackListener<Msg>() {
            @Override
            public void onResponse(Msg sent) {
                // On success the message the IM layer hands back is added, not the local one.
                mView.addMsg(sent);
                mView.scrollToEndOfList();
            }

            @Override
            public void onError(IMException e) {
                // On error the local message is still added, and the list is redrawn without
                // scrolling.
                mView.addMsg(msg);
                mView.notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void sendInputtedText(String content, String msgAttr) {
        // Text that is null, empty or only whitespace sends nothing and keeps the input and the
        // draft as they are.
        if (TextUtils.isEmpty(content == null ? null : content.trim())) {
            return;
        }
        sendMsg(MSG_TYPE_TEXT, content, msgAttr);
        // After sending, the input is emptied and the stored draft deleted, so sent text is not
        // restored as a draft.
        mView.setInputContent("");
        IM.getInstance().deleteDraftByConvId(mConvBean.convId, null);
    }

    @Override
    public void sendGifEmoticon(GifEmoticonMsgBean msg) {
        sendMsg(MSG_TYPE_GIF, JsonTools.toJson(msg), null);
    }

    @Override
    public void sendEmoji(GifEmoticonManageBean emoji) {
        // an emoji's character is kept in pngPath (EmoticonManager.getEmojiList)
        if (emoji != null && emoji.pngPath != null) {
            mView.insertInputContent(emoji.pngPath);
        }
    }

    @Override
    public void deleteEmoji() {
        mView.deleteInputContent();
    }

    @Override
    public void onChatFunctionClicked(@NonNull ChatFunctionItem item) {
        // the SDK's own functions: pick a picture, take one (both are sent as an image message), the frequent phrases
        if (item.businessType == ChatFunctionItem.BUSINESS_TYPE_IMSDK
                && item.funcType == ChatFunctionItem.FUNCTION_TYPE_SEND_IMAGE) {
            // Picking and capturing both come back through onActivityResult under these request
            // codes, and either result is sent as an image.
            mView.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK_IMAGE);
        } else if (item.businessType == ChatFunctionItem.BUSINESS_TYPE_IMSDK
                && item.funcType == ChatFunctionItem.FUNCTION_TYPE_TAKE_PICTURE) {
            mView.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PICTURE);
        } else if (item.businessType == ChatFunctionItem.BUSINESS_TYPE_IMSDK
                && item.funcType == ChatFunctionItem.FUNCTION_TYPE_FREQUENT_PHRASE) {
            // the frequent phrases open under the input (the chat's JumpCommonLanguage)
            EventBus.getDefault().post(new CommonLanguageEvent());
        } else if (mView.getActivity() != null) {
            // Every other item goes to the app's dependency, including an SDK item of another
            // function type, but only while the view has an activity.
            ChatUiSdk.getChatFunctionItemDependency().onChatFunctionItemClicked(mView.getActivity(), mConvBean, item);
        }
    }

    @Override
    public void onClickAccountMenu(AccountMenuButtonInfo buttonInfo) {
        // An entry with a url opens it when there is an activity. Otherwise an entry with a key,
        // including a url entry with no activity, is reported as a menu event. An entry with
        // neither does nothing.
        if (buttonInfo != null && buttonInfo.url != null && mView.getActivity() != null) {
            ChatUiSdk.getChatJumpActivityDependency().jumpToSchemeActivity(mView.getActivity(), buttonInfo.url);
        } else if (buttonInfo != null && buttonInfo.key != null) {
            menuClick(buttonInfo.key, buttonInfo.type);
        }
    }

    @Override
    public void onClickAccountSubMenu(AccountMenuSubButtonInfo subButtonInfo) {
        if (subButtonInfo != null && subButtonInfo.url != null && mView.getActivity() != null) {
            ChatUiSdk.getChatJumpActivityDependency().jumpToSchemeActivity(mView.getActivity(), subButtonInfo.url);
        } else if (subButtonInfo != null && subButtonInfo.key != null) {
            menuClick(subButtonInfo.key, subButtonInfo.type);
        }
    }

    /** A menu entry without an address is an event the account's server takes. */
    private void menuClick(String menuId, String menuType) {
        // The account is the conversation's peer as seen by this user, and without it no click is
        // reported. The request has no callback, so its outcome is not handled.
        ShortUserInfo account = ConvUiHelper.getPeerInfo(mChatContext.getMyUserId(), mConvBean);
        if (account != null) {
            mSubscriptions.add(IM.getInstance().accountMenuClick(mConvBean.convId, account.ucid, menuId, menuType, null));
        }
    }

    @Override
    public void onAtCharacterInput() {
        // mentioning is offered in group chats: the member chosen on the "@" screen goes into the input
        if (mConvBean.convType == 2 && mView.getActivity() != null) {
            // The chosen member comes back to onActivityResult under REQUEST_AT_SOMEONE.
            mView.startActivityForResult(new Intent(mView.getActivity(), AtSomeoneActivity.class)
                    .putExtra(AtSomeoneActivity.EXTRA_CONV_ID, mConvBean.convId), REQUEST_AT_SOMEONE);
        }
    }

    @Override
    public void onPtrRefreshBegin(List<Msg> shown) {
        // Finds the smallest positive message id among those shown and passes it as the bound for
        // older messages. Ids of 0 or below are ignored, and 0 stays if none is positive. Example:
        // shown ids 0, 57, 42 give 42.
        long before = 0;
        if (shown != null) {
            for (Msg m : shown) {
                if (m.getMsgId() > 0 && (before == 0 || m.getMsgId() < before)) {
                    before = m.getMsgId();
                }
            }
        }
        // The shown list is copied now, so the older page is joined to what was shown when the
        // pull began.
        final List<Msg> current = shown == null ? new ArrayList<>() : new ArrayList<>(shown);
        mSubscriptions.add(IM.getInstance().fetchConvMsgList(mConvBean.convId, PAGE_SIZE, before,
                new CallBackListener<List<Msg>>() {
                    @Override
                    public void onResponse(List<Msg> older) {
                        mView.ptrRefreshComplete();
                        if (older != null && !older.isEmpty()) {
                            List<Msg> all = new ArrayList<>(older);
                            all.addAll(current);
                            mView.setAdapterDatas(all);
                            // Selecting index older.size() keeps the previously first message
                            // where the reader left it. For example, 20 older messages put it at
                            // index 20. A null or empty page leaves the list as it was.
                            mView.setListViewSelection(older.size());
                        }
                    }

                    @Override
                    public void onError(IMException e) {
                        mView.ptrRefreshComplete();
                    }
                }));
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_AT_SOMEONE) {
            ShortUserInfo member = resultCode == Activity.RESULT_OK && data != null
                    ? data.getParcelableExtra(AtSomeoneActivity.USER_INFO_TO_AT) : null;
            if (member != null) {
                // the "@" is typed already; the name and its end mark make the mention
                mView.insertInputContent(member.name + ChatInputLayout.SPACE_UNICODE_8197);
            }
            // True is returned for each of the chat's own codes, whatever the result code or data.
            return true;
        }
        if (requestCode == REQUEST_CHOOSE_LOCATION) {
            LocationBean place = resultCode == Activity.RESULT_OK && data != null
                    ? data.getParcelableExtra(ChooseLocationMapActivity.EXTRA_LOCATION_BEAN) : null;
            if (place != null) {
                // the place as its message's tap reads it back for the detail map
                LocationMsgBean bean = new LocationMsgBean();
                bean.name = place.name;
                bean.address = place.address;
                bean.city = place.city;
                bean.province = place.province;
                bean.district = place.district;
                bean.lat = place.lat;
                bean.lon = place.lng;
                // The map level defaults to 19 when the map screen gives none.
                bean.level = data.getIntExtra(ChooseLocationMapActivity.EXTRA_MAP_LEVEL, 19);
                sendMsg(MSG_TYPE_LOCATION, JsonTools.toJson(bean), null);
            }
            return true;
        }
        if (requestCode != REQUEST_PICK_IMAGE && requestCode != REQUEST_TAKE_PICTURE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A result carrying a URI is sent as that URI's string. Without one, the camera's
            // bitmap is saved by savePicture and its path is sent.
            String image = data.getData() != null ? data.getData().toString() : savePicture(data);
            if (image != null) {
                ImageMsgBean bean = new ImageMsgBean();
                bean.original = image;
                bean.thumbnail = image;
                sendMsg(MSG_TYPE_IMAGE, JsonTools.toJson(bean), null);
            }
        }
        return true;
    }

    /** The camera's picture (its "data" bitmap) as a file in the cache, or null. */
    private String savePicture(Intent data) {
        Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(bitmap instanceof Bitmap) || mView.getActivity() == null) {
            return null;
        }
        // The file name carries the current time in milliseconds, so pictures saved at different
        // moments get separate files.
        File file = new File(mView.getActivity().getCacheDir(), "chat_picture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            // A write failure returns null, and then no image message is sent.
            return null;
        }
    }

    @Override
    public void updateConversationDraftStatus() {
        android.text.Editable input = mView.getInputContent();
        String text = input == null ? "" : input.toString();
        // Whitespace-only input counts as empty and deletes the draft. Otherwise the untrimmed
        // text is stored with the current time.
        if (TextUtils.isEmpty(text.trim())) {
            IM.getInstance().deleteDraftByConvId(mConvBean.convId, null);
        } else {
            IM.getInstance().insertOrUpdateDraft(new DraftBean(mConvBean.convId, text, System.currentTimeMillis()), null);
        }
    }

    @Override
    public void markRead() {
        // Both outcomes are ignored. The request is still added to the group, so releaseResources
        // unsubscribes it.
        mSubscriptions.add(IM.getInstance().markRead(mConvBean.convId, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
            }

            @Override
            public void onError(IMException e) {
            }
        }));
    }

    /** Messages that arrived: those of this conversation are shown and read. */
    @Override
    public void onMsgReceived(List<Msg> msgs) {
        boolean mine = false;
        // Only messages whose conversation id matches this conversation are added. Scrolling and
        // marking read happen once per batch, not once per message.
        for (Msg msg : msgs) {
            if (msg.getConvId() == mConvBean.convId) {
                mView.addMsg(msg);
                mine = true;
            }
        }
        if (mine) {
            mView.scrollToEndOfList();
            // the view marks read what arrives while the page is shown
            mView.markRead();
        }
    }

    @Override
    public void releaseResources() {
        // Unregistering ends onMsgReceived calls, and unsubscribing covers every request added to
        // the group.
        IM.getInstance().unregisterMsgListener(this);
        mSubscriptions.unsubscribe();
    }
}
