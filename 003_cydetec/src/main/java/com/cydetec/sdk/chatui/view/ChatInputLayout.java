/*
 * Builds the bottom input bar of a chat screen: a text field with @-mention matching and a
 * 2048-byte cap, a send button that swaps with a "more" button, a press-and-hold voice recorder, a
 * horizontal quick-function strip, and an official-account menu bar with pop-up submenus. Touches,
 * clicks and edits are not handled here but forwarded to the ChatInputCallback, so
 * setChatInputCallback must be called before the user interacts. ChatFunctionManager supplies
 * quick-function items and, through MyCallback, asks the bar to redraw the strip. showButtomMenu
 * and mAudioPolicy are shared state that gate later height changes and voice behaviour. Heights
 * are reported to the callback in dp: 0, 50 or 90.
 */
package com.cydetec.sdk.chatui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnViewHolderItemClickListener;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionCache;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionManager;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatQuickFunctionAdapter;
import com.cydetec.sdk.chatui.conv.chat.event.ShowDefaultEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SmartAssistantNoticeItemClickEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ByteLengthInputFilter;
import com.cydetec.sdk.chatui.util.DpUtil;
import com.cydetec.sdk.chatui.util.ImeHelper;
import com.cydetec.sdk.chatui.util.SimpleTextWatcher;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountMenuButtonInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.AccountMenuSubButtonInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 聊天输入框
 */
public class ChatInputLayout extends FrameLayout implements View.OnClickListener, OnViewHolderItemClickListener {
    /**
     * Cap on submenu entries built into the pop-up; any entries past the fifth are not shown.
     */
    public static final int MAX_ACCOUNT_POP_MENU_ITEM_NUM = 5;
    /**
     * Cap on top-level official-account menu buttons; a menu of 4 buttons shows only the first 3,
     * each a third of the bar wide.
     */
    public static final int MAX_ACCOUNT_MENU_ITEM_NUM = 3;
    /**
     * 最长消息长度限制(字节)
     */
    private static final int MSG_LENGTH_LIMIT_BYTES = 2 * 1024;

    /**
     * Visible only in voice-free text mode; together with mBtnChatMoreFunction and mBtnChatSend it
     * is found once in innerInit and never replaced.
     */
    private ImageButton mBtnChatEmoticon;
    /**
     * Shown while the text field is blank and hidden once it has text, so it shares its slot with
     * mBtnChatSend.
     */
    private ImageButton mBtnChatMoreFunction;
    /**
     * Shown only while the text field holds non-blank text; the text watcher in initEditTextView
     * swaps it with the "more" button after every edit.
     */
    private Button mBtnChatSend;
    /**
     * Its selected state mirrors isVoiceState; it is hidden while the audio policy is unset or
     * closed.
     */
    private ImageButton mBtnSwitchVoiceAndText;

    /**
     * True while the hold-to-talk button replaces the text field; flipped by the toggle button and
     * reset to false by the audio-policy methods.
     */
    private boolean isVoiceState = false;
    /**
     * Target of every user action; most handlers call Objects.requireNonNull on it first, so
     * interaction before setChatInputCallback throws instead of silently doing nothing.
     */
    private ChatInputCallback mChatInputCallback;
    /**
     * Needs an Activity, because innerInit casts the context when creating it.
     */
    private ImeHelper mImeHelper;
    /**
     * Text field that also tracks @-mentions matched by AT_REGEX.
     */
    private AtEditText mEditChatMsg;

    /**
     * Hold-to-talk button, shown in place of the text field while isVoiceState is true.
     */
    private Button mBtnPressToSendVoice;

    /**
     * 快捷功能adapter
     */
    private ChatQuickFunctionAdapter mQuickAdapter;
    /**
     * 快捷功能列表
     */
    private RecyclerView mQuickFucntionList;
    /**
     * Source of the quick-function items; its callback is mFunctionCacheCallback, and release()
     * detaches it.
     */
    private ChatFunctionManager mChatFunctionManager;
    /**
     * 快捷功能列表的数据
     */
    private List<ChatFunctionItem> mQuickFuncDataList = new ArrayList<>();
    /**
     * Set by onConvEnter and passed along to the external item handler and to the click analytics;
     * it stays null until the first conversation is entered.
     */
    private ConvBean mConvBean;

    /**
     * 是否显示底部菜单
     */
    private boolean showButtomMenu = true;

    /**
     * 构建自定义聊天页面中构建点击智能助手卡片消息的事件回调
     */
    private SmartAssistantNoticeItemClickEvent mSmartAssistantNoticeItemClickEvent;

    /**
     * Cleared to null on every onConvEnter, so a value must be set again after each conversation
     * switch.
     */
    private String mMsgAttr;

    // 快捷功能更新回调
    private ChatFunctionCache.Callback mFunctionCacheCallback;

    /**
     * Stays null until refreshAccountMenu first inflates the ViewStub; after that the same
     * inflated view is reused.
     */
    private View mOfficialAccountInputView;

    /**
     * Normal text-input row; the official-account logic swaps it against
     * mOfficialAccountInputView.
     */
    private View mInputView;
    /**
     * Created once on the first submenu tap and emptied and refilled on each later tap.
     */
    private LinearLayout mAccountPopMenuLayout;
    /**
     * Created lazily with the first submenu pop-up; menu-item clicks dismiss it if it exists.
     */
    private PopupWindow mAccountMenuPopupWindow;

    /**
     * Like every constructor here, it calls super first and then innerInit, so the context must be
     * an Activity or the casts in innerInit fail.
     */
    public ChatInputLayout(@NonNull Context context) {
        super(context);
        innerInit();
    }

    public ChatInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        innerInit();
    }

    public ChatInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        innerInit();
    }

    /**
     * Four-argument constructor, which needs API 21 because of the FrameLayout super constructor
     * it calls.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChatInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        innerInit();
    }

    /**
     * 判断是否取消了语音发送
     * 是否移到了控件外部
     */
    private boolean isCancelled(View view, MotionEvent event) {
        // Returns true when the finger leaves the button sideways or rises more than 40 px above
        // its top; moving down past the bottom edge does not count. Example: a button at screen
        // x=100 and y=500 that is 200 px wide cancels for rawX < 100, rawX > 300 or rawY < 460.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] - 40) {
            return true;
        }
        return false;
    }

    /**
     * 设置快捷链接卡片的点击事件
     */
    private void setQuickFuncClickListener(ChatFunctionItem quickItem) {
        // Items of the IM SDK business type go to the chat callback; all other items go to the
        // app-level dependency, which receives the context cast to an Activity, the current
        // conversation and the item. A click analytics event follows when a conversation has been
        // entered.
        if (quickItem.businessType == ChatFunctionItem.BUSINESS_TYPE_IMSDK) {
            // 处理点击事件
            mChatInputCallback.onQuickFunctionItemClicked(quickItem);

        } else {
            ChatUiSdk.getChatFunctionItemDependency().onChatFunctionItemClicked((Activity) getContext(), mConvBean, quickItem);
        }
        // 快捷功能点击埋点
        if (quickItem != null && mConvBean != null) {
            ChatUiSdk.getChatStatisticalAnalysisDependency().onChatQuickFuncItemClickEvent(mConvBean.convType, mConvBean.convId,
                    quickItem.funcType, quickItem.url);
        }
    }

    /**
     * 关闭快捷功能
     */
    public void closeQuickFunction() {
        // When the bottom menu is disabled (an official account with neither chat nor menu), the
        // bar keeps its 0 height and this call does nothing.
        if (!showButtomMenu) {
            return;
        }
        mQuickFucntionList.setVisibility(View.GONE);
        // The cast requires a RelativeLayout parent. The bar drops to 50 dp (just the input row),
        // and the callback receives the dp value 50, not pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.height = DpUtil.dip2px(getContext(), 50);
        setLayoutParams(layoutParams);
        mChatInputCallback.onChatListHeightChange(50);
    }

    /**
     * 打开快捷功能
     */
    public void showQuickFunction() {
        // Mirror of closeQuickFunction: the bar grows to 90 dp to make room for the strip.
        // notifyQuickFunctionLayout then refills the strip and may collapse it straight back to 50
        // dp when there are no items.
        if (!showButtomMenu) {
            return;
        }
        mQuickFucntionList.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.height = DpUtil.dip2px(getContext(), 90);
        setLayoutParams(layoutParams);
        mChatInputCallback.onChatListHeightChange(90);
        notifyQuickFunctionLayout();
    }

    /**
     * Order matters: the callback exists before the manager is given it, and the layout is
     * inflated before any findViewById. Field initializers have already run at this point, so
     * mAudioPolicy is INITED and the voice toggle always starts hidden.
     */
    private void innerInit() {
        mFunctionCacheCallback = new MyCallback(this);
        mChatFunctionManager = new ChatFunctionManager(getContext(), ChatUiSdk.getChatFunctionItemDependency());
        mChatFunctionManager.setmCallBack(mFunctionCacheCallback);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches the inflated children directly to this FrameLayout.
        inflater.inflate(R.layout.chatui_view_chat_input_layout, this, true);
        mImeHelper = new ImeHelper((Activity) getContext());
        mEditChatMsg = findViewById(R.id.edit_input_message);
        mInputView = findViewById(R.id.input_text_layout);
        // The text watcher installed here refers to mBtnChatSend and mBtnChatMoreFunction, which
        // are found below; this is harmless because the watcher only runs on later edits.
        initEditTextView();
        mBtnChatEmoticon = findViewById(R.id.btn_chat_emoticon);
        mBtnChatEmoticon.setOnClickListener(this);
        mBtnChatMoreFunction = findViewById(R.id.btn_chat_more_function);
        mBtnChatMoreFunction.setOnClickListener(this);
        mBtnChatSend = findViewById(R.id.btn_chat_send);
        mBtnChatSend.setOnClickListener(this);

        mBtnPressToSendVoice = findViewById(R.id.btn_press_to_send_voice);
        mBtnSwitchVoiceAndText = findViewById(R.id.btn_chat_switch_voice_and_text);
        mBtnPressToSendVoice.setOnTouchListener(new OnTouchListener() {
            // Per-gesture flag kept in the listener: reset to true on each press and set to false
            // once the finger slides out, then passed to onStopRecordVoice on release.
            boolean mNeedSend = true;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mBtnPressToSendVoice.setText(getContext().getString(R.string.chatui_chat_press_send_msg_pressed));
                        mBtnPressToSendVoice.setSelected(true);
                        // Under a limited policy the press shows a toast and is consumed without
                        // starting a recording; the button still switches to its pressed text and
                        // selected look.
                        if (mAudioPolicy == AUDIO_POLICY_LIMITED) {
                            ToastUtil.toast(getContext(), R.string.chatui_chat_audio_toast_limit);
                            return true;
                        }
                        if (mAudioPolicy == AUDIO_POLICY_LIMITED_GROUPD) {
                            ToastUtil.toast(getContext(), R.string.chatui_chat_audio_toast_limit_group);
                            return true;
                        }

                        Objects.requireNonNull(mChatInputCallback);
                        mNeedSend = true;
                        mChatInputCallback.onStartRecordVoice();
                        break;
                    // Release or cancel always restores the idle text and look and hands the send
                    // decision to the callback.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mBtnPressToSendVoice.setSelected(false);
                        mBtnPressToSendVoice.setText(getContext().getString(R.string.chatui_chat_press_send_msg));
                        Objects.requireNonNull(mChatInputCallback);
                        mChatInputCallback.onStopRecordVoice(mNeedSend);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Can fire on every move event while the finger stays outside, so
                        // onCancelRecordVoice may be called more than once in one gesture.
                        if (isCancelled(view, event)) {
                            Objects.requireNonNull(mChatInputCallback);
                            mNeedSend = false;
                            mChatInputCallback.onCancelRecordVoice();
                        }
                        break;
                }
                // Returning false lets the Button run its own touch handling as well.
                return false;
            }
        });

        mBtnSwitchVoiceAndText.setOnClickListener(this);
        mBtnPressToSendVoice.setVisibility(View.GONE);
        isVoiceState = false;
        mBtnSwitchVoiceAndText.setSelected(isVoiceState);
        if (mAudioPolicy == AUDIO_POLICY_CLOSED || mAudioPolicy == AUDIO_POLICY_INITED) {
            mBtnSwitchVoiceAndText.setVisibility(View.GONE);
        }
        mQuickFucntionList = findViewById(R.id.quick_function_layout);
    }

    /**
     * Sets up @-mention matching, the touch hook, the byte-length cap and the send/more button
     * swap.
     */
    private void initEditTextView() {
        // at rich text
        mEditChatMsg.setPattern(AT_REGEX);
        mEditChatMsg.setOnAtInputListener(new AtEditText.OnAtInputListener() {
            @Override
            public void oAtCharacterInput() {
                Objects.requireNonNull(mChatInputCallback);
                mChatInputCallback.onAtCharacterInput();
            }
        });
        // Only reports the press and returns false, so the EditText still places the cursor and
        // takes focus as usual.
        mEditChatMsg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Objects.requireNonNull(mChatInputCallback);
                    mChatInputCallback.onEditTextTouched();
                }
                return false;
            }
        });
        // Limits the message by bytes, not characters, to 2 * 1024 = 2048 bytes.
        InputFilter[] filters = {new ByteLengthInputFilter(MSG_LENGTH_LIMIT_BYTES)};
        mEditChatMsg.setFilters(filters);
        mEditChatMsg.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so a message of only spaces shows the
                // "more" button instead of send.
                if (StringUtil.isBlanks(s.toString())) {
                    mBtnChatSend.setVisibility(View.GONE);
                    mBtnChatMoreFunction.setVisibility(VISIBLE);
                } else {
                    mBtnChatSend.setVisibility(View.VISIBLE);
                    mBtnChatMoreFunction.setVisibility(GONE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click, and none of the
        // branches below run.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        Objects.requireNonNull(mChatInputCallback);
        int id = v.getId();
        if (id == R.id.btn_chat_send) {
            mChatInputCallback.onSendButtonClicked();
        } else if (id == R.id.btn_chat_emoticon) {
            mChatInputCallback.onEmotionButtonClicked();
        } else if (id == R.id.btn_chat_more_function) {
            mChatInputCallback.onMoreButtonClicked();
        } else if (id == R.id.btn_chat_switch_voice_and_text) {
            // The callback is told before the mode flips, and then the hold-to-talk button and the
            // text field swap visibility.
            mChatInputCallback.onShowInputButtonClicked();
            isVoiceState = !isVoiceState;
            mBtnSwitchVoiceAndText.setSelected(isVoiceState);
            if (isVoiceState) {
                mBtnPressToSendVoice.setVisibility(View.VISIBLE);
                mEditChatMsg.setVisibility(View.GONE);
            } else {
                mBtnPressToSendVoice.setVisibility(View.GONE);
                mEditChatMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 点击了快捷功能区域的item
     */
    @Override
    public void onItemClick(View view, int position) {
        // position indexes the same list object that notifyQuickFunctionLayout last handed to the
        // adapter.
        setQuickFuncClickListener(mQuickFuncDataList.get(position));
    }

    /**
     * Rejects null immediately, so the other handlers can rely on a callback once this has been
     * called.
     */
    public void setChatInputCallback(@NonNull ChatInputCallback chatInputCallback) {
        Objects.requireNonNull(chatInputCallback);
        mChatInputCallback = chatInputCallback;
    }

    public Editable getText() {
        return mEditChatMsg.getText();
    }

    public void setText(CharSequence text) {
        mEditChatMsg.setText(text);
    }

    /**
     * 展示输入法
     */
    public void showIme() {
        // A second request 50 ms later repeats the call, in case the first one does not take
        // effect.
        mImeHelper.showIme(mEditChatMsg);
        // 延迟50ms后再次弹出输入法
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mImeHelper.showIme(mEditChatMsg);
            }
        }, 50);
    }

    /**
     * 隐藏输入法
     */
    public void hideIme() {
        mImeHelper.hideIme();
    }

    public void append(CharSequence text) {
        mEditChatMsg.append(text);
    }

    public int getSelectionStart() {
        return mEditChatMsg.getSelectionStart();
    }

    public void deleteText() {
        // Sends only a key-down DEL event, which acts like one backspace press at the cursor.
        mEditChatMsg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    public void setSelection(int index) {
        mEditChatMsg.setSelection(index);
    }

    public int length() {
        return mEditChatMsg.length();
    }

    /**
     * Delegates to the text field, which also clears its stored mentions when clearData is true.
     */
    public List<String> getAtList(boolean clearData) {
        return mEditChatMsg.getAtList(clearData);
    }

    /**
     * showButtomMenu is set back to true first, so a previous account that disabled the bottom
     * menu does not block this refresh; the official-account path may turn it off again before
     * showQuickFunction runs last.
     */
    public void refreshInputLayout(boolean isOfficialAccount, AccountMenuResult menu) {
        showButtomMenu = true;
        if (isOfficialAccount) {
            refreshAccountMenu(menu);
        } else {
            // Ordinary conversation: every official-account control is hidden and its listener
            // dropped, and the plain input row is shown.
            ImageButton btnShowMenu = findViewById(R.id.btn_chat_show_menu);
            btnShowMenu.setVisibility(View.GONE);
            btnShowMenu.setOnClickListener(null);
            findViewById(R.id.btn_chat_show_menu_divider).setVisibility(View.GONE);
            mInputView.setVisibility(View.VISIBLE);
            if (mOfficialAccountInputView != null) {
                mOfficialAccountInputView.setVisibility(View.GONE);
            }
            mEditChatMsg.setHint(R.string.chatui_chat_send_msg_to_him);
        }

        showQuickFunction();
    }

    /**
     * 刷新公众号菜单
     */
    private void refreshAccountMenu(AccountMenuResult menu) {
        // The stub is inflated only once; after inflation the view is kept in the field and reused
        // on later refreshes.
        if (mOfficialAccountInputView == null) {
            ViewStub viewStub = findViewById(R.id.official_account_viewstub);
            if (viewStub != null) {
                mOfficialAccountInputView = viewStub.inflate();
            }
        }

        boolean chatSwitch = false;
        boolean hasMenu = false;
        boolean showMenuButton = false;
        int menuSize = 0;
        if (menu != null) {
            chatSwitch = menu.chatSwitch;
            // A null menu, a null menu body or a null button list all count as zero buttons; the
            // toggle buttons appear only when chat is allowed and at least one button exists.
            menuSize = menu.menu != null && menu.menu.button != null ? menu.menu.button.size() : 0;
            hasMenu = menuSize != 0;
            showMenuButton = chatSwitch && hasMenu;
        }

        if (showMenuButton) {
            findViewById(R.id.btn_chat_show_menu_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_chat_show_menu).setVisibility(View.VISIBLE);
            ImageButton showInputButton = findViewById(R.id.btn_chat_show_input);
            showInputButton.setVisibility(View.VISIBLE);

            // The show-input button slides the text row in over the menu bar; the show-menu button
            // does the reverse and also notifies the callback.
            showInputButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    showInputViewWithAnimation(mOfficialAccountInputView, mInputView);
                }
            });
            ImageButton showMenu = findViewById(R.id.btn_chat_show_menu);
            showMenu.setVisibility(View.VISIBLE);

            showMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    Objects.requireNonNull(mChatInputCallback);
                    mChatInputCallback.onShowInputButtonClicked();
                    showInputViewWithAnimation(mInputView, mOfficialAccountInputView);
                }
            });
        } else {
            findViewById(R.id.btn_chat_show_menu_divider).setVisibility(View.GONE);
            findViewById(R.id.btn_chat_show_menu).setVisibility(View.GONE);
            ImageButton showInputButton = findViewById(R.id.btn_chat_show_input);
            showInputButton.setVisibility(View.GONE);
            showInputButton.setOnClickListener(null);
            ImageButton showMenu = findViewById(R.id.btn_chat_show_menu);
            showMenu.setVisibility(View.GONE);
            showMenu.setOnClickListener(null);
        }

        // Cases: chat only shows the text row; menu only shows the menu bar; both start on the
        // menu bar, because the hasMenu branch below hides the text row again, with the toggle
        // buttons switching between them.
        if (chatSwitch) { // 显示输入框
            mEditChatMsg.setHint(R.string.chatui_chat_send_msg_to_account);
            mInputView.setVisibility(View.VISIBLE);
        } else {
            mInputView.setVisibility(View.GONE);
        }

        if (hasMenu) { // 显示公众号菜单
            mInputView.setVisibility(GONE);
            mOfficialAccountInputView.setVisibility(View.VISIBLE);
        } else {
            mOfficialAccountInputView.setVisibility(View.GONE);
        }

        // mOfficialAccountInputView is dereferenced unconditionally from this point, so the stub
        // inflation above must have succeeded.
        LinearLayout layout = mOfficialAccountInputView.findViewById(R.id.official_account_input_menu_ll);
        // clean menu
        for (int i = layout.getChildCount() - 1; i >= 0; --i) {
            if (layout.getChildAt(i) instanceof LinearLayout) {
                layout.removeView(layout.getChildAt(i));
            }
        }
        // Clamps to MAX_ACCOUNT_MENU_ITEM_NUM; with menuSize 0 the loop does not run, so menu is
        // never read when it is null.
        menuSize = menuSize > MAX_ACCOUNT_MENU_ITEM_NUM ? MAX_ACCOUNT_MENU_ITEM_NUM : menuSize;
        for (int index = 0; index < menuSize; ++index) {
            final AccountMenuButtonInfo buttonInfo = menu.menu.button.get(index);

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setGravity(Gravity.CENTER);
            // 创建一个TextView实例
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(buttonInfo.name);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            tv.setTextColor(getResources().getColor(R.color.chatui_black_394043));
            tv.setSingleLine(true);

            // A button with submenu entries gets a leading icon and opens the pop-up; a button
            // without them reports itself to the callback and closes any open pop-up.
            if (CollectionUtil.isNotEmpty(buttonInfo.sub_button)) {// 有子菜单
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.chatui_ic_account_more_menu);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawables(drawable, null, null, null);
                tv.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 5f));
                linearLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        showOfficialAccountPopMenu(v, buttonInfo);
                    }
                });
            } else {
                linearLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        Objects.requireNonNull(mChatInputCallback);
                        mChatInputCallback.onAccountMenuClicked(buttonInfo);
                        if (mAccountMenuPopupWindow != null) {
                            mAccountMenuPopupWindow.dismiss();
                        }
                    }
                });
            }

            linearLayout.addView(tv);
            // Zero width with weight 1 splits the bar evenly among the buttons.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layout.addView(linearLayout, layoutParams);
        }

        // With neither chat nor menu the bottom area collapses to 0 and showButtomMenu is turned
        // off; in every other case it reports 50 dp.
        if (!chatSwitch && !hasMenu) {
            showButtomMenu = false;
            mChatInputCallback.onChatListHeightChange(0);
        } else {
            showButtomMenu = true;
            mChatInputCallback.onChatListHeightChange(50);
        }
    }

    /**
     * 点击公众号菜单,展示子菜单
     *
     * @param anchor     点击的父菜单
     * @param menuOption 父菜单的子菜单
     */
    private void showOfficialAccountPopMenu(View anchor, final AccountMenuButtonInfo menuOption) {
        // Fills the pop-up with up to MAX_ACCOUNT_POP_MENU_ITEM_NUM centred entries, places a
        // divider between each pair, and opens it above the tapped button.
        if (mAccountPopMenuLayout == null) {
            mAccountPopMenuLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.chatui_chat_account_pop_menu, null);
            mAccountPopMenuLayout.setMinimumWidth(DensityUtil.dip2px(getContext(), 92f));
        }
        int count = menuOption.sub_button.size();
        if (count > MAX_ACCOUNT_POP_MENU_ITEM_NUM) {
            count = MAX_ACCOUNT_POP_MENU_ITEM_NUM;
        }
        mAccountPopMenuLayout.removeAllViews();
        for (int index = 0; index < count; ++index) {
            final int itemIndex = index;
            final AccountMenuSubButtonInfo menuInfo = menuOption.sub_button.get(index);
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            textView.setTextColor(getResources().getColor(R.color.chatui_black_394043));
            textView.setSingleLine(true);
            textView.setText(menuInfo.name);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    Objects.requireNonNull(mChatInputCallback);
                    // itemIndex is copied into a final local so each listener returns its own
                    // entry; that is the same object as menuInfo.
                    mChatInputCallback.onAccountSubMenuClicked(menuOption.sub_button.get(itemIndex));
                    if (mAccountMenuPopupWindow != null) {
                        mAccountMenuPopupWindow.dismiss();
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 40f));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 16f);
            layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 16f);
            mAccountPopMenuLayout.addView(textView, layoutParams);
            // The check against count - 1 puts dividers only between entries, so 3 entries get 2
            // dividers.
            if (index < count - 1) {// 分割线
                View view = new View(getContext());
                view.setBackgroundResource(R.drawable.chatui_chat_account_menu_divider);
                layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 62f), DensityUtil.dip2px(getContext(), 0.5f));
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                mAccountPopMenuLayout.addView(view, layoutParams);
            }
        }

        // Built once around the shared layout; being focusable, the pop-up takes key focus while
        // shown.
        if (mAccountMenuPopupWindow == null) {
            mAccountMenuPopupWindow = new PopupWindow(mAccountPopMenuLayout, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            mAccountMenuPopupWindow.setFocusable(true);
            mAccountMenuPopupWindow.setOutsideTouchable(false);
            mAccountMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured width is the
        // natural width of the widest entry.
        mAccountPopMenuLayout.measure(0, 0);
        // Centres the pop-up over the anchor: anchor x=120 and width 240 give a centre of 240;
        // with a measured width of 184 the left offset is 240 - 92 = 148. The vertical offset from
        // the bottom is the anchor height plus 5 dp.
        mAccountMenuPopupWindow.showAtLocation(this, Gravity.LEFT | Gravity.BOTTOM, (int)
                        (anchor.getX() + anchor.getWidth() / 2 - mAccountPopMenuLayout.getMeasuredWidth() / 2),
                (anchor.getHeight() + DensityUtil.dip2px(getContext(), 5.0f)));
    }

    /**
     * After 100 ms the views swap, and showView starts shifted down by its own measured height,
     * then slides back to 0. If it has never been laid out, that height is 0 and it appears with
     * no visible slide.
     */
    private void showInputViewWithAnimation(final View hideView, final View showView) {
        showView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideView.setVisibility(View.GONE);
                showView.setVisibility(View.VISIBLE);
                hideView.clearAnimation();
                showView.setTranslationY(showView.getMeasuredHeight());
                showView.animate().translationY(0.0f).start();
            }
        }, 100);
    }

    /**
     * Replaces the list reference with the manager's current items; a null or empty result
     * collapses the strip to 50 dp and returns without touching the adapter.
     */
    private void notifyQuickFunctionLayout() {
        mQuickFuncDataList.clear();
        List<ChatFunctionItem> quickItems = mChatFunctionManager.getQuickFunctionItems();
        mQuickFuncDataList = quickItems != null ? quickItems : new ArrayList<ChatFunctionItem>();
        if (mQuickFuncDataList.size() == 0) {
            closeQuickFunction();
            Logg.i("ChatInputLayout", "notifyQuickFunctionLayout QuickFun no item");
            return;
        }

        // The adapter and its horizontal layout manager are created only once; this view is the
        // adapter's click listener, which routes taps to onItemClick.
        if (mQuickAdapter == null) {
            mQuickAdapter = new ChatQuickFunctionAdapter(getContext(), this);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mQuickFucntionList.setLayoutManager(manager);
            mQuickFucntionList.setAdapter(mQuickAdapter);
        }
        mQuickAdapter.setDatas(mQuickFuncDataList);
    }

    public SmartAssistantNoticeItemClickEvent getSmartAssistantNoticeItemClickEvent() {
        return mSmartAssistantNoticeItemClickEvent;
    }

    /**
     * 构建自定义聊天页面中构建点击智能助手卡片消息的事件回调
     */
    public void setSmartAssistantNoticeItemClickEvent(SmartAssistantNoticeItemClickEvent item) {
        mSmartAssistantNoticeItemClickEvent = item;
    }

    public String getmMsgAttr() {
        return mMsgAttr;
    }

    public void setmMsgAttr(String mMsgAttr) {
        this.mMsgAttr = mMsgAttr;
    }

    /**
     * Both per-conversation extras are reset here, so setSmartAssistantNoticeItemClickEvent and
     * setmMsgAttr must come after this call. msgAttr is only passed to the manager and is not
     * stored.
     */
    public void onConvEnter(ConvBean conv, String msgAttr) {
        mConvBean = conv;
        mChatFunctionManager.onConversationEnter(mConvBean, msgAttr);
        mSmartAssistantNoticeItemClickEvent = null;
        mMsgAttr = null;
    }

    // at regex(@xxx SPACE_8197)
    public static final String SYMBOL_AT_STRING = "@";
    public static final String SPACE_UNICODE_8197 = "\u2005";
    private static final String AT_REGEX = SYMBOL_AT_STRING + "([^" + SYMBOL_AT_STRING + "]*?)" + SPACE_UNICODE_8197;


    /**
     * Unlike initAudioPolicy, this also resets the views: text mode, hold-to-talk button hidden,
     * toggle hidden.
     */
    public void initAudioPolicyUI() {
        mAudioPolicy = AUDIO_POLICY_INITED;
        mBtnPressToSendVoice.setVisibility(View.GONE);
        isVoiceState = false;
        mBtnSwitchVoiceAndText.setSelected(isVoiceState);
        mBtnSwitchVoiceAndText.setVisibility(View.GONE);
        mEditChatMsg.setVisibility(View.VISIBLE);
    }

    /**
     * Source-only marker for the AUDIO_POLICY_* int values below; it declares no members and does
     * not restrict the values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AudioPolicy {

    }

    /**
     * 未设置
     */
    public static final int AUDIO_POLICY_INITED = 0;
    /**
     * 语音功能关闭
     */
    public static final int AUDIO_POLICY_CLOSED = 1;
    /**
     * 语音功能限制
     */
    public static final int AUDIO_POLICY_LIMITED = 2;
    /**
     * 语音功能群组限制
     */
    public static final int AUDIO_POLICY_LIMITED_GROUPD = 3;
    /**
     * 语音功能不受限
     */
    public static final int AUDIO_POLICY_LIMITED_NOLIMITED = 4;

    /**
     * Read by the hold-to-talk touch listener on every press, so a policy change applies to the
     * next press without rebuilding views.
     */
    private int mAudioPolicy = AUDIO_POLICY_INITED;

    /**
     * 只实始化语音相关
     */
    public void initAudioPolicy() {
        // Resets only the stored value; the views keep their current visibility. It is also the
        // only way out of CLOSED apart from initAudioPolicyUI.
        mAudioPolicy = AUDIO_POLICY_INITED;
    }

    /**
     * @param policy  语音功能限制
     */
    public void updateAudioPolicy(@AudioPolicy int policy) {
        // 语音功能只会关闭，不会再打开。
        if (mAudioPolicy == AUDIO_POLICY_CLOSED) {
            // CLOSED is sticky: every later update is ignored until one of the init methods resets
            // the value.
            return;
        }

        // 群组限制时不接受变为不受限
        if (mAudioPolicy == AUDIO_POLICY_LIMITED_GROUPD && policy == AUDIO_POLICY_LIMITED_NOLIMITED && policy != AUDIO_POLICY_INITED) {
            // While group-limited, a switch to unlimited is refused; the check against INITED adds
            // nothing here. Example: current 3 with policy 4 is ignored, while policy 2 is
            // accepted.
            return;
        }

        // Storing INITED or any unknown value changes only the field; the default branch leaves
        // the views alone.
        mAudioPolicy = policy;
        switch (mAudioPolicy) {
            case AUDIO_POLICY_CLOSED: {
                mBtnSwitchVoiceAndText.setVisibility(View.GONE);
                mBtnPressToSendVoice.setVisibility(View.GONE);
                break;
            }
            case AUDIO_POLICY_LIMITED:
            case AUDIO_POLICY_LIMITED_GROUPD:
            // The three limited or unlimited values show the toggle and reset to text mode;
            // whether a recording is allowed is decided later, on press.
            case AUDIO_POLICY_LIMITED_NOLIMITED:
                mBtnSwitchVoiceAndText.setVisibility(View.VISIBLE);
                isVoiceState = false;
                mBtnSwitchVoiceAndText.setSelected(isVoiceState);
                break;
            default:
                break;
        }
    }


    /**
     * Detaches the quick-function callback so later cache updates no longer reach this view.
     */
    public void release() {
        if (mChatFunctionManager != null) {
            mChatFunctionManager.setmCallBack(null);
        }

    }

    /**
     * Holds the layout only weakly, so a manager that outlives the view does not keep it alive;
     * each update re-runs showQuickFunction and posts a ShowDefaultEvent on the default EventBus.
     */
    static class MyCallback implements ChatFunctionCache.Callback {

        private WeakReference<ChatInputLayout> layout;

        public MyCallback(ChatInputLayout layout) {
            this.layout = new WeakReference<>(layout);
        }

        @Override
        public void work() {
            // Once the layout has been collected, updates are dropped and no event is posted.
            if (layout == null || layout.get() == null) {
                return;
            }
            layout.get().showQuickFunction();
            EventBus.getDefault().post(new ShowDefaultEvent());
        }
    }


    public ChatFunctionManager getChatFunctionManager() {
        return mChatFunctionManager;
    }

    /**
     * Every user action of the bar is reported through this interface.
     */
    public interface ChatInputCallback {

        void onEmotionButtonClicked();

        void onMoreButtonClicked();

        void onShowInputButtonClicked();

        void onQuickFunctionItemClicked(ChatFunctionItem item);

        /**
         * Receives the bar height in dp: 0, 50 or 90, as passed by the methods above.
         */
        void onChatListHeightChange(int btnHeight);

        void onSendButtonClicked();

        void onEditTextTouched();

        void onAtCharacterInput();

        void onStartRecordVoice();

        /**
         * sendVoice is false when the finger slid out of the button during the gesture.
         */
        void onStopRecordVoice(boolean sendVoice);

        void onCancelRecordVoice();

        /**
         * 点击服务号菜单
         *
         * @param button 一级菜单
         */
        void onAccountMenuClicked(AccountMenuButtonInfo button);

        /**
         * 点击服务号子菜单
         *
         * @param menu sub menu
         */
        void onAccountSubMenuClicked(AccountMenuSubButtonInfo menu);
    }


}
