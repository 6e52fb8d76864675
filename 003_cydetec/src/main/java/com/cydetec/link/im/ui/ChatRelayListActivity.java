/*
 * Lets the user choose where to forward a message carried in the launch extras and then sends it
 * there. The destination can be a recent conversation, a workmate, or a customer from one of the
 * configured house tabs. The static startActivity methods pack the message type, the content and
 * an optional conversation-type list into the extras. onCreate wires the entry rows, copies type
 * and content into mShareBundle, and embeds a RecentContactsFragment whose item taps pass through
 * ItemClickProxy into relayMsg. relayMsg switches on the type, parses JSON content into a card
 * bean where needed, usually shows a confirmation dialog, and opens ChatDetailActivity by
 * conversation id or by user id. The overseas customer flow returns through onActivityResult with
 * a user id and name, which are added to mShareBundle before routing through IMRouterActivity.
 */
package com.cydetec.link.im.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.im.R;
import com.cydetec.link.util.IntentUtil;
import com.cydetec.link.util.UIConfig;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.RecentContactsFragment;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener;
import com.cydetec.sdk.chatui.util.HouseUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.UIUtil;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.bean.ConvBean;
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
import java.util.Calendar;

/**
 * Desc: 消息转发
 */
@Route("lianjiaatom://im/chat_relay_list")
public class ChatRelayListActivity extends ChatUiBaseActivity {
    /**
     * onActivityResult acts only on results that carry this request code together with RESULT_OK;
     * results with any other code are ignored.
     */
    public static final int OVERSEA_REQUESTCODE = 1000;
    /**
     * Extra key for an ArrayList<Integer> of conversation type ids; startActivity writes it only
     * when the list is non-null and non-empty.
     */
    public static final String CONV_TYPE_LIST = "conv_type_list";
    /**
     * Extra key for the int message type that relayMsg switches on; Bundle.getInt returns 0 when
     * the key is missing, and 0 matches no case, so such a bundle reaches relayDefaultMsg.
     */
    public static final String MSG_TYPE = "msg_type";
    /**
     * Extra key for the message content: plain text, a local file path or a JSON string, depending
     * on the message type.
     */
    public static final String MSG_CONTENT = "msg_content";

    /**
     * Holds subscriptions owned by this screen so they can all be released together in onDestroy.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    /**
     * Built by initShareBundle with keys "type" and "data", then extended with "userId" and "name"
     * in onActivityResult; it stays null if onCreate finished early because the intent had no
     * extras.
     */
    private Bundle mShareBundle;
    //正式环境
    private static final String RELEASE_URL_FOR_OVERSEAS_SHARE = "https://overseas.example/#/custom/im/list";
    //测试环境
    private static final String DEBUG_URL_FOR_OVERSEAS_SHARE = "http://203.0.113.10:8090/#/custom/im/list";

    /**
     * 转发消息
     *
     * @param context    content
     * @param msgType    消息type
     * @param msgContent 消息内容
     */
    public static void startActivity(Context context, int msgType, String msgContent) {
        // Passes a null list, so the overload below adds no conversation-type extra.
        startActivity(context, msgType, msgContent, null);
    }

    /**
     * 转发消息
     *
     * @param context     content
     * @param msgType     消息type
     * @param msgContent  消息内容
     * @param convTypeIds 会话类型列表
     */
    public static void startActivity(Context context, int msgType, String msgContent, ArrayList<Integer> convTypeIds) {
        // Type and content are always written; the list extra is added only when it has items, so
        // receivers see an absent key rather than an empty list.
        Intent intent = new Intent(context, ChatRelayListActivity.class);
        intent.putExtra(MSG_TYPE, msgType);
        intent.putExtra(MSG_CONTENT, msgContent);
        if (CollectionUtil.isNotEmpty(convTypeIds)) {
            intent.putExtra(CONV_TYPE_LIST, convTypeIds);
        }
        context.startActivity(intent);
    }

    /**
     * setTheme runs before super.onCreate and setContentView so the window and the inflated layout
     * pick up that theme.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_relay_list);
        // Without extras there is no message to forward, so the activity closes at once and none
        // of the init steps run.
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            finish();
            return;
        }
        // All three steps read the same bundle instance, and the click handlers registered by
        // initView later put "type" and "url" into it; those keys differ from MSG_TYPE and
        // MSG_CONTENT, so relayMsg still sees the original type and content.
        initView(bundle);
        initShareBundle(bundle);
        initChatFragment(bundle);
    }

    /**
     * Copies type and content into a separate Bundle, so later puts into the source bundle by the
     * row click handlers never reach mShareBundle.
     */
    private void initShareBundle(Bundle originBundle) {
        mShareBundle = new Bundle();
        mShareBundle.putInt("type", originBundle.getInt(MSG_TYPE));
        mShareBundle.putString("data", originBundle.getString(MSG_CONTENT));
    }

    /**
     * Subscriptions are released before the base class tears the activity down, so none can
     * deliver into a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * Each entry row either gets a click handler or is hidden. Workmate rows depend on the message
     * type, and customer rows depend on the tab flags from UIConfig.
     */
    private void initView(final Bundle bundle) {
        UIConfig.getInstance().getHouseTabInfos();

        // For type 2 both workmate rows are set to GONE, so the only destinations left are the
        // recent conversations and any customer tabs.
        int msgType = bundle.getInt(MSG_TYPE);
        //类型2时隐藏同事入口(包含同事列表和同事搜索)
        if (2 == msgType) {
            findView(R.id.ll_workmate).setVisibility(View.GONE);
            findView(R.id.tv_workmate_search).setVisibility(View.GONE);
        } else {
            // The full launch bundle, including msg_type and msg_content, is handed to the
            // workmate picker so that screen has the message to forward.
            findView(R.id.ll_workmate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the analytics bridge returns 1 the click is consumed and the handler
                    // does nothing further; every click and dialog handler in this class follows
                    // the same pattern.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                    Intent intent = new Intent(ChatRelayListActivity.this, ChooseWorkmateActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            findView(R.id.tv_workmate_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                    Intent intent = new Intent(ChatRelayListActivity.this, ChooseWorkmateSearchActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        findView(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                finish();
            }
        });

        // Each customer row is wired only when UIConfig reports its tab; otherwise the row is set
        // to GONE and cannot be tapped.
        if (UIConfig.getInstance().hasBuyHouseTab()) {
            findView(R.id.ll_second_house).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                    // Puts "type" 1 into the shared launch bundle right before opening the
                    // customer list, so that list receives the current value rather than one left
                    // over from an earlier tap.
                    bundle.putInt("type", 1);
                    IntentUtil.gotoCustomerListActivity(ChatRelayListActivity.this, bundle);
                }
            });
        } else {
            findView(R.id.ll_second_house).setVisibility(View.GONE);
        }

        if (UIConfig.getInstance().hasRentHouseTab()) {
            findView(R.id.ll_customer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                    // Same as the buy row, but with "type" 2. Because the bundle is shared,
                    // tapping rent after buy overwrites the 1 with 2.
                    bundle.putInt("type", 2);
                    IntentUtil.gotoCustomerListActivity(ChatRelayListActivity.this, bundle);
                }
            });
        } else {
            findView(R.id.ll_customer).setVisibility(View.GONE);
        }

        if (UIConfig.getInstance().hasNewHouseHouseTab()) {
            findView(R.id.ll_new_house).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                    // This handler sets no "type", so the bundle passed on carries whatever value
                    // an earlier buy or rent tap left in it, or no value if neither row was
                    // tapped.
                    IntentUtil.gotoNewHouseChooseCustomerList(ChatRelayListActivity.this, bundle);
                }
            });
        } else {
            findView(R.id.ll_new_house).setVisibility(View.GONE);
        }

        if (UIConfig.getInstance().hasOverseasCustomerTab()) {
            findView(R.id.ll_overseas_customer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    //注意测试环境地址
                    bundle.putString("url", RELEASE_URL_FOR_OVERSEAS_SHARE);
                    IntentUtil.gotoOverseasChooseCustomerList(ChatRelayListActivity.this, bundle);
                }
            });
        } else {
            findView(R.id.ll_overseas_customer).setVisibility(View.GONE);
        }
    }

    /**
     * Only a successful result for OVERSEA_REQUESTCODE is handled. It must carry non-empty "ucid"
     * and "name" extras; otherwise the problem is logged and the picker stays open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == OVERSEA_REQUESTCODE && resultCode == RESULT_OK) {
            String ucid = data.getStringExtra("ucid");
            String name = data.getStringExtra("name");
            // TextUtils.isEmpty covers both null and "", so a result missing either extra is
            // rejected here.
            if (TextUtils.isEmpty(ucid) || TextUtils.isEmpty(name)) {
                Logg.e(TAG, "oversea activity result error, ucid or name is null : ucid = " + ucid + ";name = " + name);
                return;
            }
            // mShareBundle already holds "type" and "data", so after these two puts it describes
            // both the message and its recipient.
            mShareBundle.putString("userId", ucid);
            mShareBundle.putString("name", name);
            // The router intent carries the share bundle under "data" and the simple name of
            // ChatDetailActivity under "id".
            Intent intent = new Intent(this, IMRouterActivity.class);
            intent.putExtra("data", mShareBundle);
            intent.putExtra("id", ChatDetailActivity.class.getSimpleName());
            intent.putExtras(intent);
            startActivity(intent);
            // The picker closes after launching the router, so pressing back does not return to
            // it.
            finish();
        }
    }

    /**
     * Embeds the recent-conversation list only for messages that can be forwarded; otherwise the
     * container stays empty.
     */
    private void initChatFragment(final Bundle bundle) {
        int msgType = bundle.getInt(MSG_TYPE);
        String msgContent = bundle.getString(MSG_CONTENT);
        // 转发不了的消息直接返回
        if (msgType == 2 || !StringUtil.isBlanks(msgContent)) {
            RecentContactsFragment recentContactsFragment;
            // For type 2 the fragment is built through newInstance with two one-element lists, [1]
            // and [2]; every other type uses the default constructor.
            if (msgType == 2) {
                ArrayList<Integer> firstConvIds = new ArrayList<>(1);
                firstConvIds.add(1);
                ArrayList<Integer> secondConvIds = new ArrayList<>(1);
                secondConvIds.add(2);
                recentContactsFragment = RecentContactsFragment.newInstance(firstConvIds, secondConvIds);
            } else {
                recentContactsFragment = new RecentContactsFragment();
            }
            // Taps go through ItemClickProxy to drop rapid repeats. relayMsg gets null userId and
            // name because the tapped ConvBean supplies the target and the display name.
            recentContactsFragment.setOnItemClickListener(new ItemClickProxy(new OnItemClickListener<ConvBean>() {
                @Override
                public void onItemClick(int position, ConvBean item, View view) {
                    relayMsg(bundle, item, null, null, ChatRelayListActivity.this);
                }
            }));
            // commitAllowingStateLoss lets the transaction commit even after state has been saved,
            // at the cost that it may not be restored if the activity is recreated.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_chat_container, recentContactsFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 转发消息
     */
    public static void relayMsg(Bundle bundle, ConvBean convBean, String userId, String name, Context context) {
        // Public and static, so other screens can reuse it with either a ConvBean or a userId and
        // name. Types -1 and 105 send raw text, -2 sends a raw path or JSON, 2 opens the VR
        // chooser, and unknown types pass through unchanged. The other types are parsed from JSON
        // first; for example, 310 becomes a PublicCardMsgBean and is then shown like a 99 URL
        // card.
        int msgType = bundle.getInt(MSG_TYPE);
        String msgContent = bundle.getString(MSG_CONTENT);
        switch (msgType) {
            case -1: // 文字
            case 105:
                relayTextMsg(context, convBean, userId, name, msgContent);
                break;
            case 1: // 二手房名片
                SecondHandHouseCardBean cardBean = JsonTools.fromJson(msgContent, SecondHandHouseCardBean.class);
                relaySecondHandHouseCard(context, convBean, userId, cardBean);
                break;
            case 2:
                relayChooseVrIntent(context, convBean, bundle);
                break;
            case 5: // 派出单
                ScheduleCardBean scheduleCardBean = JsonTools.fromJson(msgContent, ScheduleCardBean.class);
                relayScheduleCard(context, convBean, userId, scheduleCardBean);
                break;
            case 6: // 新房名片
                NewHouseMsgBean newHouseBean = JsonTools.fromJson(msgContent, NewHouseMsgBean.class);
                relayNewHouseCard(context, convBean, userId, newHouseBean);
                break;
            case -2: // 图片
                relayImageMsg(context, convBean, userId, name, msgContent);
                break;
            case 122://群邀请名片
                GroupInvitationCardMsgBean groupInvitationCardMsgBean = JsonTools.fromJson(msgContent, GroupInvitationCardMsgBean.class);
                relayGroupInvitationCardMsg(context, convBean, userId, name, groupInvitationCardMsgBean);
                break;
            case 7:// 小区名片
                CommunityCardBean communityCardBean = JsonTools.fromJson(msgContent, CommunityCardBean.class);
                relayCommunityCard(context, convBean, userId, communityCardBean);
                break;
            case -6: // 文件
                FileMsgBean fileMsgBean = JsonTools.fromJson(msgContent, FileMsgBean.class);
                relayFileMsg(context, convBean, userId, name, fileMsgBean);
                break;
            case 99: // Url
                UrlCardBean url = JsonTools.fromJson(msgContent, UrlCardBean.class);
                relayUrlCard(context, convBean, userId, url);
                break;
            case 310: // 公共平台图文
                PublicCardMsgBean publicCard = JsonTools.fromJson(msgContent, PublicCardMsgBean.class);
                relayPublicCard(context, convBean, userId, publicCard);
                break;
            default:
                relayDefaultMsg(context, convBean, userId, name, msgType, msgContent);
        }
    }


    /**
     * Shows a confirmation dialog naming the recipient and, on send, opens ChatDetailActivity
     * carrying the text.
     */
    private static void relayTextMsg(final Context context, final ConvBean convBean, final String userId, final String name, final String msgContent) {
        String userName = name;
        // A conversation's name takes precedence over the name argument for the dialog message.
        if (convBean != null) {
            userName = convBean.name;
        }
        new MyAlertDialog(context)
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage(StringUtil.getFromHtmlString(context.getString(R.string.forward_dialogmessage_des), new String[]{userName}))
                .setNegativeButton(R.string.chatui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        // Conversation id wins over user id; with no ConvBean and an empty userId
                        // the send button opens nothing.
                        if (convBean != null) {
                            ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                                    .convId(convBean.convId)
                                    .textMsg(msgContent)
                                    .get());
                        } else if (!TextUtils.isEmpty(userId)) {
                            ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                                    .userId(userId)
                                    .textMsg(msgContent)
                                    .get());
                        }
                    }
                }).show();
    }

    /**
     * Image content is either a local file path or a JSON image message. Which one applies is
     * decided only when send is tapped, so a file deleted while the dialog is open falls through
     * to JSON parsing.
     */
    private static void relayImageMsg(final Context context, final ConvBean convBean, final String userId, final String name, final String msgContent) {
        String userName = name;
        if (convBean != null) {
            userName = convBean.name;
        }
        new MyAlertDialog(context)
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage(StringUtil.getFromHtmlString(context.getString(R.string.forward_dialogmessage_des), new String[]{userName}))
                .setNegativeButton(R.string.chatui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                // A path such as one from the camera or gallery that exists on disk is sent as a
                // File. A JSON string does not name an existing file, so it takes the else branch.
                File photoFile = new File(msgContent);
                // 内容是本地文件路径时发送文件，否则按图片消息json解析
                if (photoFile.exists()) {
                    if (convBean != null) {
                        ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                                .convId(convBean.convId)
                                .imageMsg(photoFile)
                                .get());
                    } else if (!TextUtils.isEmpty(userId)) {
                        ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                                .userId(userId)
                                .imageMsg(photoFile)
                                .get());
                    }
                } else {
                    if (convBean != null) {
                        ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                                .convId(convBean.convId)
                                .imageMsg(JsonTools.fromJson(msgContent, ImageMsgBean.class))
                                .get());
                    } else if (!TextUtils.isEmpty(userId)) {
                        ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                                .userId(userId)
                                .imageMsg(JsonTools.fromJson(msgContent, ImageMsgBean.class))
                                .get());
                    }
                }
            }
        }).show();
    }

    /**
     * 转发群邀请名片
     */
    private static void relayGroupInvitationCardMsg(final Context context, final ConvBean convBean, final String userId, final String name, final GroupInvitationCardMsgBean groupInvitationCardMsgBean) {
        // Same confirmation and target rules as text: the conversation's name is shown if present,
        // and the conversation id is preferred over a non-empty userId.
        String userName = name;
        if (convBean != null) {
            userName = convBean.name;
        }
        new MyAlertDialog(context)
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage(StringUtil.getFromHtmlString(context.getString(R.string.forward_dialogmessage_des), new String[]{userName}))
                .setNegativeButton(R.string.chatui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                // The parsed group invitation bean is handed to ChatDetailActivity as is, through
                // groupInvitationCardMsgCard.
                if (convBean != null) {
                    ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                            .convId(convBean.convId)
                            .groupInvitationCardMsgCard(groupInvitationCardMsgBean)
                            .get());
                } else if (!TextUtils.isEmpty(userId)) {
                    ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                            .userId(userId)
                            .groupInvitationCardMsgCard(groupInvitationCardMsgBean)
                            .get());
                }
            }
        }).show();
    }

    /**
     * Forwards a parsed file message after the same recipient-named confirmation dialog used for
     * text.
     */
    private static void relayFileMsg(final Context context, final ConvBean convBean, final String userId, final String name, final FileMsgBean fileMsgBean) {
        String userName = name;
        if (convBean != null) {
            userName = convBean.name;
        }
        new MyAlertDialog(context)
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage(StringUtil.getFromHtmlString(context.getString(R.string.forward_dialogmessage_des), new String[]{userName}))
                .setNegativeButton(R.string.chatui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                if (convBean != null) {
                    ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                            .convId(convBean.convId)
                            .fileMsg(fileMsgBean)
                            .get());
                } else if (!TextUtils.isEmpty(userId)) {
                    ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                            .userId(userId)
                            .fileMsg(fileMsgBean)
                            .get());
                }
            }
        }).show();
    }

    /**
     * Returns silently when JSON parsing produced no bean. Otherwise showHouseCardDialog builds
     * the preview, and this method supplies only the send action.
     */
    private static void relaySecondHandHouseCard(final Context context, final ConvBean convBean, final String userId, final SecondHandHouseCardBean cardBean) {
        if (cardBean == null) {
            return;
        }
        showHouseCardDialog(context, cardBean, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                if (convBean != null) {
                    ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                            .convId(convBean.convId)
                            .secondHandHouseCard(cardBean)
                            .get());
                } else if (!TextUtils.isEmpty(userId)) {
                    ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                            .userId(userId)
                            .secondHandHouseCard(cardBean)
                            .get());
                }
            }
        });
    }

    /**
     * Reuses the house preview layout for a new-house card; returns without a dialog when the bean
     * is null.
     */
    private static void relayNewHouseCard(final Context context, final ConvBean convBean, final String userId, final NewHouseMsgBean cardBean) {
        if (cardBean == null) {
            return;
        }
        View view = View.inflate(context, R.layout.view_dialog_sendhouse, null);
        TextView title = (TextView) view.findViewById(R.id.tv_house_title);
        ImageView house_img = (ImageView) view.findViewById(R.id.iv_house_img);
        TextView house_area = (TextView) view.findViewById(R.id.tv_house_info);
        TextView house_price = (TextView) view.findViewById(R.id.tv_house_price);
        // The trimmed cover URL is loaded centre-cropped, with the same default image for
        // placeholder and error.
        CydetecImageLoader.loadCenterCrop(context, StringUtil.trim(cardBean.buildingImgUrl),
                R.drawable.img_defult, R.drawable.img_defult, house_img);
        // The title is address and building name joined by one space; for example, address "A" and
        // name "B" give "A B".
        String text = StringUtil.trim(cardBean.address);
        text = text + " " + StringUtil.trim(cardBean.buildingName);
        title.setText(text);
        house_price.setText(StringUtil.trim(cardBean.avgPrice));
        // The info line is room type and area joined by one space, each trimmed first.
        text = StringUtil.trim(cardBean.roomType);
        text = text + " " + StringUtil.trim(cardBean.area);
        house_area.setText(text);

        new MyAlertDialog(context)
                .setView(view)
                .setNegativeButton(R.string.chatui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        if (convBean != null) {
                            ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                                    .convId(convBean.convId)
                                    .newHouseCard(cardBean)
                                    .get());
                        } else if (!TextUtils.isEmpty(userId)) {
                            ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                                    .userId(userId)
                                    .newHouseCard(cardBean)
                                    .get());
                        }
                    }
                }).show();
    }

    /**
     * Unlike the other cards, a community card is sent straight away with no confirmation dialog.
     */
    private static void relayCommunityCard(final Context context, final ConvBean convBean, final String userId, final CommunityCardBean cardBean) {
        if (cardBean == null) {
            return;
        }
        if (convBean != null) {
            ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                    .convId(convBean.convId)
                    .communityCard(cardBean)
                    .get());
        } else if (!TextUtils.isEmpty(userId)) {
            ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                    .userId(userId)
                    .communityCard(cardBean)
                    .get());
        }
    }

    /**
     * Previews a link card with its title, cover and description, then sends it on confirmation; a
     * null bean ends the method.
     */
    private static void relayUrlCard(final Context context, final ConvBean convBean, final String userId, final UrlCardBean cardBean) {
        if (cardBean == null) {
            return;
        }
        View view = View.inflate(context, R.layout.view_dialog_sendpublic, null);
        TextView title = (TextView) view.findViewById(R.id.view_dialog_public_title_tv);
        ImageView thumb = (ImageView) view.findViewById(R.id.view_dialog_public_thumb_iv);
        TextView des = (TextView) view.findViewById(R.id.view_dialog_public_des_tv);
        // Title and description are trimmed; the cover URL is passed to the loader untrimmed, with
        // the URL placeholder shown when it cannot load.
        title.setText(StringUtil.trim(cardBean.title));

        CydetecImageLoader.loadCenterCrop(context, cardBean.coverUrl,
                R.drawable.ic_chat_url_default, R.drawable.ic_chat_url_default, thumb);

        des.setText(StringUtil.trim(cardBean.content));

        new MyAlertDialog(context)
                .setView(view)
                .setNegativeButton(R.string.chatui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        if (convBean != null) {
                            ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                                    .convId(convBean.convId)
                                    .urlCard(cardBean)
                                    .get());
                        } else if (!TextUtils.isEmpty(userId)) {
                            ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                                    .userId(userId)
                                    .urlCard(cardBean)
                                    .get());
                        }
                    }
                }).show();
    }

    /**
     * Converts a public-platform card into a UrlCardBean so it reuses the URL card preview and
     * send path.
     */
    private static void relayPublicCard(Context context, ConvBean convBean, String userId, PublicCardMsgBean publicCard) {
        if (publicCard == null) {
            return;
        }
        UrlCardBean urlCard = new UrlCardBean();
        urlCard.title = publicCard.title;
        urlCard.content = publicCard.content;
        // Only the first image becomes the cover; for images ["x", "y"] the cover is "x", and a
        // null or empty array gives null.
        urlCard.coverUrl = publicCard.images != null && publicCard.images.length > 0 ? publicCard.images[0] : null;
        urlCard.url = publicCard.url;
        relayUrlCard(context, convBean, userId, urlCard);
    }

    /**
     * Builds a schedule preview in the house layout from the card's title, time range and house
     * count.
     */
    private static void relayScheduleCard(final Context context, final ConvBean convBean, final String userId, final ScheduleCardBean cardBean) {
        if (cardBean == null) {
            return;
        }
        View view = View.inflate(context, R.layout.view_dialog_sendhouse, null);
        TextView title = (TextView) view.findViewById(R.id.tv_house_title);
        ImageView house_img = (ImageView) view.findViewById(R.id.iv_house_img);
        TextView house_area = (TextView) view.findViewById(R.id.tv_house_info);
        TextView house_price = (TextView) view.findViewById(R.id.tv_house_price);

        title.setText(StringUtil.trim(cardBean.title));
        // Schedule cards carry no image here, so the default picture is always shown.
        house_img.setImageResource(R.drawable.img_defult);
        // Start and end millis are read in the device's default time zone. Only the end time's
        // hour and minute appear in the text, not its date.
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(cardBean.startTime);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(cardBean.endTime);

        // Calendar.MONTH is zero-based, hence the +1; a start time in March has MONTH 2 and shows
        // as 3.
        String content = StringUtil.getFromHtmlString(
                UIUtil.getString(context, R.string.arrange_card_im_share),
                startCal.get(Calendar.MONTH) + 1, startCal.get(Calendar.DAY_OF_MONTH),
                startCal.get(Calendar.HOUR_OF_DAY), startCal.get(Calendar.MINUTE),
                endCal.get(Calendar.HOUR_OF_DAY), endCal.get(Calendar.MINUTE)).toString();
        house_area.setText(content);

        // The price field is recoloured because here it shows the house count built from "" +
        // houseCount.
        house_price.setTextColor(context.getResources().getColor(R.color.chatui_black_333333));
        house_price.setText(context.getString(R.string.arrange_house_count_prompt, "" + cardBean.houseCount));

        new MyAlertDialog(context)
                .setView(view)
                .setNegativeButton(R.string.chatui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        if (convBean != null) {
                            ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                                    .convId(convBean.convId)
                                    .scheduleCard(cardBean)
                                    .get());
                        } else if (!TextUtils.isEmpty(userId)) {
                            ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                                    .userId(userId)
                                    .scheduleCard(cardBean)
                                    .get());
                        }
                    }
                }).show();
    }

    /**
     * Requires a conversation whose peer info exists and has type 2; each failed check shows its
     * own toast and stops.
     */
    private static void relayChooseVrIntent(Context context, ConvBean convBean, Bundle bundle) {
        if (convBean == null) {
            ToastUtil.toast(context, R.string.vr_relay_prompt_no_conv);
            return;
        }
        ShortUserInfo senderInfo = ConvUiHelper.getPeerInfo(convBean);
        if (senderInfo == null) {
            ToastUtil.toast(context, R.string.vr_relay_prompt_no_user_info);
            return;
        }
        if (senderInfo.type != 2) {
            ToastUtil.toast(context, R.string.vr_relay_prompt);
            return;
        }
        Intent intent = new Intent(context, ChooseVrIntentActivity.class);
        // convId and receiver_id are written into the bundle passed in, which is the caller's
        // bundle, and that bundle then becomes the chooser's extras.
        bundle.putLong("convId", convBean.convId);
        bundle.putString("receiver_id", ConvUiHelper.getPeerInfo(convBean).ucid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Fallback for unrecognised types: after confirmation, the raw type and content go to
     * ChatDetailActivity through msg.
     */
    private static void relayDefaultMsg(final Context context, final ConvBean convBean, final String userId, final String name, final int msgType, final String msgContent) {
        String userName = name;
        if (convBean != null) {
            userName = convBean.name;
        }
        new MyAlertDialog(context)
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage(StringUtil.getFromHtmlString(context.getString(R.string.forward_dialogmessage_des), new String[]{userName}))
                .setNegativeButton(R.string.chatui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        if (convBean != null) {
                            ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                                    .convId(convBean.convId)
                                    .msg(msgType, msgContent)
                                    .get());
                        } else if (!TextUtils.isEmpty(userId)) {
                            ChatDetailActivity.start(context, ChatDetailActivity.buildExtras()
                                    .userId(userId)
                                    .msg(msgType, msgContent)
                                    .get());
                        }
                    }
                })
                .show();
    }

    /**
     * Shared preview for second-hand house cards. The caller's listener becomes the send action,
     * while cancel only dismisses the dialog.
     */
    private static void showHouseCardDialog(Context context, SecondHandHouseCardBean cardBean, final DialogInterface.OnClickListener okEvent) {
        View view = View.inflate(context, R.layout.view_dialog_sendhouse, null);
        TextView title = (TextView) view.findViewById(R.id.tv_house_title);
        ImageView house_img = (ImageView) view.findViewById(R.id.iv_house_img);
        TextView house_area = (TextView) view.findViewById(R.id.tv_house_info);
        TextView house_price = (TextView) view.findViewById(R.id.tv_house_price);

        // The house name is set untrimmed, unlike the image URL and orientation.
        title.setText(cardBean.houseName);
        CydetecImageLoader.loadCenterCrop(context, StringUtil.trim(cardBean.houseImgUrl), R.drawable.img_defult, R.drawable.img_defult, house_img);

        // The area is rounded to a whole number before formatting; for example, 89.6 shows as 90
        // and 89.4 as 89.
        house_area.setText(StringUtil.getFromHtmlString(
                context.getString(R.string.second_hand_house_info),
                cardBean.houseBedroomCount, cardBean.houseHallCount,
                Math.round(cardBean.area), StringUtil.trim(cardBean.orientation)));
        // 二手房转租售状态
        house_price.setText(HouseUtil.getHousePriceDisplayString(context, cardBean.houseType, cardBean.price, cardBean.price_text));
        new MyAlertDialog(context)
                .setView(view)
                .setNegativeButton(R.string.chatui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.send, okEvent)
                .show();
    }

    /**
     * Debounces conversation taps. A tap within timems of the previous handled tap is dropped.
     * lastclick is set after the wrapped listener returns, so the window counts from the end of
     * handling.
     */
    private class ItemClickProxy implements OnItemClickListener<ConvBean> {
        /**
         * Starting at 0 lets the first tap through, because the current time is far more than
         * timems past zero.
         */
        private long lastclick = 0;
        /**
         * Debounce window in milliseconds. If a tap is handled and lastclick is set at t, a tap at
         * t+800 is ignored and one at t+1100 is passed on.
         */
        private long timems = 1000;
        private OnItemClickListener<ConvBean> origin;

        public ItemClickProxy(OnItemClickListener<ConvBean> origin) {
            this.origin = origin;
        }

        @Override
        public void onItemClick(int position, ConvBean convBean, View view) {
            if (System.currentTimeMillis() - lastclick < timems) {
                return;
            }
            // The wrapped listener runs first; if it throws, lastclick is not updated and the next
            // tap is not debounced.
            origin.onItemClick(position, convBean, view);
            lastclick = System.currentTimeMillis();
        }
    }

}
