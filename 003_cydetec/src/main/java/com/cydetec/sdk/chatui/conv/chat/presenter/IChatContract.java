/*
 * Splits the chat screen into a view interface the screen implements and a presenter interface
 * that drives it. The presenter hands out an ISender, so other parts can send messages and mark
 * the conversation read without the rest of the presenter. In ChatPresenter one object is
 * presenter and sender at once. Loaded, sent and arrived messages reach the list through the
 * view's addMsg, setAdapterDatas and scroll calls.
 */
package com.cydetec.sdk.chatui.conv.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.AccountMenuButtonInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.AccountMenuSubButtonInfo;

import java.util.List;

/** The chat screen (IView) and what drives it (IPresenter), which sends through an ISender. */
public interface IChatContract {

    interface IView {
        void startActivityForResult(Intent intent, int requestCode);

        void hideAccountMenuClickLoading();

        void showAccountMenuClickLoading();

        void hideProgressBar();

        void showProgressBar();

        void checkInGroupStatus(boolean inGroup);

        void setInputContent(CharSequence sequence);

        void insertInputContent(CharSequence sequence);

        void deleteInputContent();

        /** The text in the input now. */
        android.text.Editable getInputContent();

        Activity getActivity();

        void changeBottomView(int type);

        void refreshInputLayout(boolean groupIn, AccountMenuResult value);

        void markRead();

        void setPresenter(IPresenter presenter);

        /**
         * ptrRefreshStart and ptrRefreshComplete bracket a load. ChatPresenter calls the complete
         * call on both the response and the error path.
         */
        void ptrRefreshComplete();

        void ptrRefreshStart();

        void setPtrEnable(boolean enabled);

        /**
         * ChatPresenter passes the number of older messages just put in front, so the list stays
         * on the message that was first before the load.
         */
        void setListViewSelection(int index);

        List<String> getInputAtList();

        void notifyDataSetChanged();

        void scrollToEndOfList();

        void scrollToEndOfListDelay(long delayMillis);

        void scrollToPosition(int position);

        void addMsg(@NonNull Msg msg);

        List<Msg> getAdapterDatas();

        void setAdapterDatas(List<Msg> msgList);

        void setFastReadButton(List<FastReadPosition> msgFastRead);
    }

    interface ISender {
        /** Marks the conversation read. */
        void markRead();

        /** Sends a message of the type with the content (JSON for cards). */
        void sendMsg(int msgType, String msgContent, String msgAttr);
    }

    /**
     * ChatPresenter registers itself for incoming messages when it is built, so releaseResources
     * has to be called when the screen goes away.
     */
    interface IPresenter {
        ISender getSender();

        void sendInputtedText(String content, String msgAttr);

        void sendGifEmoticon(GifEmoticonMsgBean msg);

        void sendEmoji(GifEmoticonManageBean emoji);

        void deleteEmoji();

        void onChatFunctionClicked(@NonNull ChatFunctionItem item);

        void onClickAccountMenu(AccountMenuButtonInfo buttonInfo);

        void onClickAccountSubMenu(AccountMenuSubButtonInfo subButtonInfo);

        void onAtCharacterInput();

        /** Loads older messages before the ones shown. */
        void onPtrRefreshBegin(List<Msg> shown);

        /** Handles a result for the chat; false when it is not the chat's. */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);

        void updateConversationDraftStatus();

        void releaseResources();
    }
}
