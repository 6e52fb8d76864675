package com.cydetec.sdk.chatui.conv.chat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.event.ChatImageClickEvent;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.param.MsgStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the chat, oldest first: the user's own on the right, others' on the left, each
 * as its text (cards and media by their description), a failed send marked.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MsgViewHolder> {
    private final Context mContext;
    private final ChatContext mChatContext;
    private final List<Msg> mDatas = new ArrayList<>();

    public ChatAdapter(Context context, ChatContext chatContext) {
        mContext = context;
        mChatContext = chatContext;
    }

    public void setDatas(List<Msg> msgs) {
        mDatas.clear();
        if (msgs != null) {
            mDatas.addAll(msgs);
        }
        notifyDataSetChanged();
    }

    /** Adds a message, or replaces the shown one with the same id (e.g. once sent). */
    public void add(Msg msg) {
        for (int i = 0; i < mDatas.size(); i++) {
            Msg m = mDatas.get(i);
            if ((msg.getMsgId() != 0 && m.getMsgId() == msg.getMsgId())
                    || (msg.getLocalMsgId() != 0 && m.getLocalMsgId() == msg.getLocalMsgId())) {
                mDatas.set(i, msg);
                notifyItemChanged(i);
                return;
            }
        }
        mDatas.add(msg);
        notifyItemInserted(mDatas.size() - 1);
    }

    public List<Msg> getDatas() {
        return mDatas;
    }

    public int getCount() {
        return mDatas.size();
    }

    /** An image was tapped: nothing to do in the list itself (the image screen opens). */
    public void onChatImageClicked(ChatImageClickEvent event) {
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @NonNull
    @Override
    public MsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MsgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.chatui_chat_msg_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MsgViewHolder holder, int position) {
        Msg msg = mDatas.get(position);
        boolean mine = mChatContext != null && mChatContext.isMine(msg.getMsgFrom());
        CharSequence text = msg.getMsgType() == -1 ? msg.getMsgContent()
                : MsgContentUtils.getDisplayString(mContext, mChatContext == null ? null : mChatContext.getConvBean(), msg);
        holder.content.setText(text);
        ((LinearLayout.LayoutParams) holder.content.getLayoutParams()).gravity = mine ? Gravity.END : Gravity.START;
        holder.content.setGravity(mine ? Gravity.END : Gravity.START);
        holder.failed.setVisibility(msg.getStatus() == MsgStatus.FAILED ? View.VISIBLE : View.GONE);
    }

    static class MsgViewHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView failed;

        MsgViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.chatui_chat_msg_content);
            failed = itemView.findViewById(R.id.chatui_chat_msg_failed);
        }
    }
}
