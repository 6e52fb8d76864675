package com.cydetec.sdk.chatui.conv.chat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.Layout;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.ChatImageBrowseBean;
import com.cydetec.sdk.chatui.conv.chat.event.ChatImageClickEvent;
import com.cydetec.sdk.chatui.conv.chat.listitem.BaseMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.ExternalMsgHandlerManager;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.conv.chat.presenter.ChatPresenter;
import com.cydetec.sdk.chatui.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.ImageMsgBean;
import com.cydetec.sdk.im.bean.msg.ImageSetMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.param.MsgItemType;
import com.cydetec.sdk.im.param.MsgStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the chat, oldest first: the user's own on the right, others' on the left. A type
 * the app registered a handler for (ExternalMsgHandlerManager) is drawn by that handler, any other
 * as its text (cards and media by their description; links and phone numbers tappable), a failed
 * send marked, a type registered as hidden in the chat not at all. A tap on a row goes to the
 * chat's message dependency (a picture or picture set to its image viewer), a long press to its
 * menu.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MsgViewHolder> {
    private static final int VIEW_TYPE_TEXT = Integer.MAX_VALUE;
    private final Context mContext;
    private final ChatContext mChatContext;
    private final List<Msg> mDatas = new ArrayList<>();

    public ChatAdapter(Context context, ChatContext chatContext) {
        mContext = context;
        mChatContext = chatContext;
    }

    /** Shows the messages, less those of a type registered as hidden in the chat. */
    public void setDatas(List<Msg> msgs) {
        mDatas.clear();
        if (msgs != null) {
            for (Msg msg : msgs) {
                if (ExternalMsgHandlerManager.getInstance().isChatVisible(msg.getMsgType())) {
                    mDatas.add(msg);
                }
            }
        }
        notifyDataSetChanged();
    }

    /** Adds a message, or replaces the shown one with the same id (e.g. once sent); a type hidden in the chat is not added. */
    public void add(Msg msg) {
        if (!ExternalMsgHandlerManager.getInstance().isChatVisible(msg.getMsgType())) {
            return;
        }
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

    /** A registered type's row: its message type and side (mine or not) in one number. */
    @Override
    public int getItemViewType(int position) {
        Msg msg = mDatas.get(position);
        if (ExternalMsgHandlerManager.getInstance().getEntry(msg.getMsgType()) == null) {
            return VIEW_TYPE_TEXT;
        }
        return msg.getMsgType() * 2 + (mChatContext.isMine(msg.getMsgFrom()) ? 1 : 0);
    }

    @NonNull
    @Override
    public MsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TEXT) {
            return new MsgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.chatui_chat_msg_item, parent, false), null);
        }
        BaseMsgHandler<?> handler = ExternalMsgHandlerManager.getInstance().getEntry(viewType >> 1).handler
                .createMsgHandler(new MsgHandlerParam(mContext, mChatContext, parent), (viewType & 1) == 1);
        return new MsgViewHolder(handler.getView(), handler);
    }

    @Override
    public void onBindViewHolder(@NonNull MsgViewHolder holder, int position) {
        final Msg msg = mDatas.get(position);
        holder.itemView.setOnClickListener(v -> onMsgClick(msg, v));
        holder.itemView.setOnLongClickListener(v -> {
            IChatMsgOperationDependency dependency = mChatContext.getMsgOperationDependency();
            if (dependency != null && mChatContext.getConvBean() != null) {
                dependency.onMsgLongClick(mContext, mChatContext.getConvBean(), msg, v);
            }
            return true;
        });
        if (holder.handler != null) {
            holder.handler.bind(msg);
            return;
        }
        boolean mine = mChatContext != null && mChatContext.isMine(msg.getMsgFrom());
        CharSequence text = msg.getMsgType() == ChatPresenter.MSG_TYPE_TEXT ? msg.getMsgContent()
                : MsgContentUtils.getDisplayString(mContext, mChatContext == null ? null : mChatContext.getConvBean(), msg);
        holder.content.setText(linked(text, holder.content));
        ((LinearLayout.LayoutParams) holder.content.getLayoutParams()).gravity = mine ? Gravity.END : Gravity.START;
        holder.content.setGravity(mine ? Gravity.END : Gravity.START);
        holder.failed.setVisibility(msg.getStatus() == MsgStatus.FAILED ? View.VISIBLE : View.GONE);
    }

    /**
     * The text with its web links and phone numbers made tappable: a tap goes to the chat's message
     * dependency (onUrlClick, onTelLinkClick with the tel: link).
     */
    private CharSequence linked(CharSequence text, TextView view) {
        SpannableString linked = new SpannableString(text == null ? "" : text);
        view.setOnTouchListener(Linkify.addLinks(linked, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS) ? LINK_TOUCH : null);
        for (URLSpan span : linked.getSpans(0, linked.length(), URLSpan.class)) {
            linked.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void onClick(View widget) {
                    IChatMsgOperationDependency dependency = mChatContext.getMsgOperationDependency();
                    if (dependency != null && getURL().startsWith("tel:")) {
                        dependency.onTelLinkClick(mContext, getURL());
                    } else if (dependency != null) {
                        dependency.onUrlClick(mContext, getURL());
                    }
                }
            }, linked.getSpanStart(span), linked.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            linked.removeSpan(span);
        }
        return linked;
    }

    /** A touch on a link is the link's (a tap opens it); elsewhere the text takes none, so the row gets its tap and long press. */
    private static final View.OnTouchListener LINK_TOUCH = (v, event) -> {
        TextView view = (TextView) v;
        Layout layout = view.getLayout();
        if (layout == null || !(view.getText() instanceof Spanned)) {
            return false;
        }
        int line = layout.getLineForVertical((int) event.getY() - view.getTotalPaddingTop() + view.getScrollY());
        int x = (int) event.getX() - view.getTotalPaddingLeft() + view.getScrollX();
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = x > layout.getLineRight(line) ? new ClickableSpan[0]
                : ((Spanned) view.getText()).getSpans(offset, offset, ClickableSpan.class);
        if (links.length > 0 && event.getAction() == MotionEvent.ACTION_UP) {
            links[0].onClick(view);
        }
        return links.length > 0;
    };

    /**
     * A picture opens in the dependency's viewer among the chat's pictures, a picture set (type 211)
     * on its own pictures, flagged as in a set; any other message goes to its click.
     */
    private void onMsgClick(Msg msg, View view) {
        IChatMsgOperationDependency dependency = mChatContext.getMsgOperationDependency();
        ConvBean conv = mChatContext.getConvBean();
        if (dependency == null || conv == null) {
            return;
        }
        List<ChatImageBrowseBean> images = new ArrayList<>();
        if (msg.getMsgType() == MsgItemType.MESSAGE_PUBLIC_EYE_IMAGE_SET) {
            ImageSetMsgBean set = MsgContentUtils.getImageSetBean(msg);
            for (String url : set == null || set.images == null ? new String[0] : set.images) {
                ChatImageBrowseBean image = new ChatImageBrowseBean();
                image.origImgUrl = url;
                image.thumbImgUrl = url;
                image.mIsInImageSet = true;
                images.add(image);
            }
            if (!images.isEmpty()) {
                dependency.onImageMsgClick(mContext, conv, msg, view, images, 0);
            }
            return;
        }
        if (msg.getMsgType() != ChatPresenter.MSG_TYPE_IMAGE) {
            dependency.onMsgClick(mContext, conv, msg, view);
            return;
        }
        int index = 0;
        for (Msg m : mDatas) {
            ImageMsgBean bean = m.getMsgType() == ChatPresenter.MSG_TYPE_IMAGE ? MsgContentUtils.getImageMsgBean(m) : null;
            if (bean != null) {
                index = m == msg ? images.size() : index;
                ChatImageBrowseBean image = new ChatImageBrowseBean();
                image.origImgUrl = bean.original;
                image.thumbImgUrl = bean.thumbnail;
                images.add(image);
            }
        }
        if (!images.isEmpty()) {
            dependency.onImageMsgClick(mContext, conv, msg, view, images, index);
        }
    }

    static class MsgViewHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView failed;
        final BaseMsgHandler<?> handler;

        MsgViewHolder(View itemView, BaseMsgHandler<?> handler) {
            super(itemView);
            this.handler = handler;
            content = itemView.findViewById(R.id.chatui_chat_msg_content);
            failed = itemView.findViewById(R.id.chatui_chat_msg_failed);
        }
    }
}
