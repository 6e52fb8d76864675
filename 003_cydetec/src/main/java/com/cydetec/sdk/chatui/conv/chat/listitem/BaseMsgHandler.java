package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.ChatContext;
import com.cydetec.sdk.im.db.table.Msg;

/**
 * Shows one message as a chat row: the row layout (left for received, right for sent) with the
 * handler's detail layout in its detail container. bind(msg) sets mMsg and calls bindView, which
 * subclasses extend (calling super first) to fill their detail views.
 */
public abstract class BaseMsgHandler<VH extends BaseMsgViewHolder> {
    protected final Context mContext;
    protected final ChatContext mChatContext;
    protected final VH mViewHolder;
    protected Msg mMsg;

    protected BaseMsgHandler(@NonNull MsgHandlerParam param, @LayoutRes int rowLayout, @LayoutRes int detailLayout) {
        mContext = param.context;
        mChatContext = param.chatContext;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View row = inflater.inflate(rowLayout, param.parent, false);
        ViewGroup container = (ViewGroup) row.findViewById(R.id.chatui_chat_item_detail_container);
        View detail = inflater.inflate(detailLayout, container, false);
        container.addView(detail);
        mViewHolder = newViewHolder(row, detail);
    }

    protected abstract VH newViewHolder(@NonNull View view, @Nullable View detailView);

    /** The row's view. */
    public View getView() {
        return mViewHolder.mBaseView;
    }

    public Msg getMsg() {
        return mMsg;
    }

    /** Shows the message in the row. */
    public final void bind(@NonNull Msg msg) {
        mMsg = msg;
        bindView();
    }

    /** Fills the row's common views: the time; the card-kind label starts hidden. */
    protected void bindView() {
        if (mViewHolder.mTimeTextView != null) {
            mViewHolder.mTimeTextView.setText(mMsg.getSendTime() > 0
                    ? DateFormat.format("MM-dd HH:mm", mMsg.getSendTime()) : "");
        }
        if (mViewHolder.mMsgTypeTextView != null) {
            mViewHolder.mMsgTypeTextView.setVisibility(View.GONE);
        }
    }
}
