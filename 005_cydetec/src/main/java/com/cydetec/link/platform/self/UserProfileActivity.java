/*
 * Shows a user's profile screen, fetched over HTTP by user id, and fills the avatar, follow and
 * block controls from the returned AgentInfoVo. getLinkCall resolves the id and builds the detail
 * request, and fillView receives the loaded record, stores it and sets up a client or broker
 * presenter by its type. Follow state travels over a plugin event bus: fillView posts a status
 * query, and main-thread subscribers update mHasFollowed and restyle the button. Blocking goes
 * through a confirmation dialog and a direct setBlock request that toggles blockStatus only after
 * the server reports success. Registering on the bus in onCreate is balanced in onDestroy, which
 * also cancels the block request and unbinds the presenters.
 */
package com.cydetec.link.platform.self;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.event.BlockedNofityEvent;
import com.cydetec.link.platform.self.model.CommonResultVo;
import com.cydetec.plugin.linkim.event.ChatUiEvent;
import com.cydetec.plugin.linkim.event.FollowStatusEvent;
import com.cydetec.plugin.linkim.event.QueryFollowStatusEvent;
import com.cydetec.plugin.linkim.event.SetFollowingEvent;
import com.cydetec.plugin.linkim.event.SetFollowingResponseEvent;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

@Route("lianjiaatom://platform/userProfileDetail/native")
public class UserProfileActivity extends PluginBaseLinkActivity<AgentInfoVo> implements View.OnClickListener {

    private final static String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private ImageView mIvAvatar;
    private Button mBtnBlock;
    private Button mBtnFollow;
    private ImageView mBlurBackground;
    private LinearLayout mBottomLayout;
    private String mUcId;
    private AgentInfoVo mAgentInfoVo;

    private ClientProfilePresenter mClientPresenter;
    private BrokerProfilePresenter mBrokerPresenter;

    /**
     * Last follow state applied to the button; a follow click reads it to ask for removal (2) when
     * true or addition (1) when false.
     */
    private boolean mHasFollowed;
    /**
     * Kept so onDestroy can cancel a block request that is still in flight.
     */
    private HttpCall<Result<CommonResultVo>> mUserBlockCall;

    /**
     * The id goes under the "id" extra, the first source getLinkCall and initIntentData read.
     */
    public static void startActivity(Context context, String ucId) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("id", ucId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_profile;
    }

    @Override
    protected HttpCall<Result<AgentInfoVo>> getLinkCall() {
        // The id comes from the "id" extra. initIntentData falls back to the URI's
        // "user_id" query parameter when the extra is empty.
        mUcId = getIntent().getStringExtra("id");
        initIntentData();
        // If neither the extra nor the URI holds an id, mUcId stays empty or null and is passed to
        // getDetail as is.
        return ServiceGenerator.createService(UserApi.class).getDetail(mUcId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginEventBusUtil.register(this);
        // Running this again keeps an id already resolved, since each step assigns only while
        // mUcId is still empty.
        initIntentData();
    }

    /**
     * The extra wins over the URI; the query parameter is used only when the extra is empty, e.g.
     * no extra and a data URI ending in ?user_id=42 gives "42".
     */
    protected void initIntentData() {
        if (TextUtils.isEmpty(mUcId)) {
            Intent intent = getIntent();
            mUcId = intent.getStringExtra("id");
        }

        Uri data = getIntent().getData();
        if (null != data && TextUtils.isEmpty(mUcId)) {
            mUcId = data.getQueryParameter("user_id");
        }
    }

    /**
     * This activity is the single click listener for these views; onClick dispatches on the
     * clicked view's id.
     */
    @Override
    protected void initView(View view) {
        findViewById(R.id.btn_back).setOnClickListener(this);
        mBtnFollow = (Button) findViewById(R.id.btn_follow);
        mBtnFollow.setOnClickListener(this);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mBtnBlock = (Button) findViewById(R.id.btn_block);
        mBtnBlock.setOnClickListener(this);
        mBlurBackground = (ImageView) findViewById(R.id.iv_blur_background);
        mBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_btn);
        findViewById(R.id.btn_mark_peer).setOnClickListener(this);
        findViewById(R.id.btn_contact).setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
    }

    @Override
    protected void fillView(@NonNull AgentInfoVo data) {
        // The record is kept for the block dialog, block request, chat and avatar screen, so those
        // handlers depend on fillView having run first.
        mAgentInfoVo = data;
        createPresenter(data);
        initAvator(data);
        mBtnBlock.setText(data.blockStatus ? R.string.remove_block : R.string.block_user);
        // Follow status is not part of the profile data; it is asked for with a one-id list and
        // the answer arrives in queryFollowStatus.
        List<String> ids = new ArrayList<>(1);
        ids.add(mUcId);
        PluginEventBusUtil.post(new QueryFollowStatusEvent(ids));
        mBlurBackground.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread because it restyles the follow button.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void queryFollowStatus(FollowStatusEvent event) {
        if (event.followStatus != null) {
            // followStatus maps user ids to follow flags; only this profile's entry is applied.
            setFollowStatus(event.followStatus.get(mUcId));
        } else {
            Logg.e(toString(), "queryFollowStatus error!", event);
        }
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onSetFollowing(SetFollowingResponseEvent event) {
        if (event != null) {
            if (event.errno == 0) {
                // The response carries no follow value, so the new state is the inverse of the old
                // one: false becomes true after an add request succeeds.
                setFollowStatus(!mHasFollowed);
            } else {
                ToastUtilWrapper.toast(StringUtil.trim(event.error));
            }
        } else {
            Logg.e(toString(), "setFollowing error!", event);
        }
    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics hook ends handling here, before any dispatch.
        boolean isClose = AnalyticsEventsBridge.onViewClick(v, this) == 1;
        if (isClose) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_follow) {
            //关注：2 取消关注，1 添加关注
            PluginEventBusUtil.post(new SetFollowingEvent(mUcId, mHasFollowed ? 2 : 1));
        } else if (id == R.id.btn_block) {
            //屏蔽
            showBlockDialog();
        } else if (id == R.id.btn_contact) {
            //联系他
            if (mAgentInfoVo.name != null && mAgentInfoVo.id != null) {
                // Chat opens only when both the name and the id of the loaded profile are present.
                CommonMethodRouterUtil.goToChat(mAgentInfoVo.id);
            }
        } else if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.iv_avatar) {
            // The overlay is shown before the capture so the blurred image covers the screen while
            // the avatar screen opens.
            mBlurBackground.setVisibility(View.VISIBLE);
            goToPortraitActivity(mBlurBackground);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (mBlurBackground != null) {
            mBlurBackground.setVisibility(View.GONE);
            mIvAvatar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps the block callback from touching this activity's views after
        // destruction.
        if (mUserBlockCall != null) {
            mUserBlockCall.cancel();
        }
        if (mClientPresenter != null) {
            mClientPresenter.unbindPresenter();
        }
        if (mBrokerPresenter != null) {
            mBrokerPresenter.unbindPresenter();
        }
        PluginEventBusUtil.unregister(this);
    }

    /**
     * Picks the default avatar: a broker (type 1) viewed by another user gets a sex-specific icon
     * for "F" or "M", anyone else the generic one. For example, type 1 with sex "F" gives the
     * female icon. Nothing is set when no current user is available.
     */
    private void initAvator(@NonNull AgentInfoVo data) {

        int defaultAvator = R.drawable.img_avatar_new;
        AgentInfoVo currentUser = CommonMethodRouterUtil.getAgentInfo();
        if (currentUser == null) {
            return;
        }

        Drawable tempDrawable;
        if (!currentUser.id.equals(mUcId)) {
            if (data.type == 1) {  //经纪人类型按性别选择默认头像
                switch (data.sex) {
                    case "F":
                        defaultAvator = R.drawable.icon_jingjiren_nv;
                        break;
                    case "M":
                        defaultAvator = R.drawable.icon_jingjiren_nan;
                        break;
                    default:
                        break;
                }
            }
        }
        tempDrawable = getResources().getDrawable(defaultAvator);
        // A null or blank avatar URL shows the default directly; otherwise the default serves as
        // both placeholder and error image for the circular load.
        if (data.avatar == null || StringUtil.isEmpty(StringUtil.trim(data.avatar))) {
            mIvAvatar.setImageDrawable(tempDrawable);
        } else {
            ImageUtil.loadCenterInsideWithCircle(this, data.avatar, tempDrawable, tempDrawable, mIvAvatar);
        }
    }

    /**
     * Stores the state and restyles: not followed shows the add label in white on a solid
     * background, followed shows the unfollow label in the main color with a border.
     */
    private void setFollowStatus(boolean hasFollow) {
        this.mHasFollowed = hasFollow;
        if (!hasFollow) {
            mBtnFollow.setText(R.string.add_follow);
            mBtnFollow.setTextColor(ContextCompat.getColor(this, R.color.color_ffffffff));
            mBtnFollow.setBackgroundResource(R.drawable.main_color_solid_corner_bg);
        } else {
            mBtnFollow.setText(R.string.unfollow);
            mBtnFollow.setTextColor(ContextCompat.getColor(this, R.color.main_color));
            mBtnFollow.setBackgroundResource(R.drawable.green_broader_bg);
        }
    }


    /**
     * The message depends on the current blockStatus; confirming runs loadUserBlock and then
     * dismisses, and cancelling only dismisses. Both buttons defer to the analytics hook first.
     */
    private void showBlockDialog() {
        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage(mAgentInfoVo.blockStatus ? "解除后可以进行聊天,屏蔽期间的消息无法恢复" : "屏蔽后将不会再收到此人消息")
                .setIcon(R.drawable.icon_alert_prompt)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, which) == 1) {
                            return;
                        }
                        loadUserBlock();
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, which) == 1) {
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void loadUserBlock() {
        UserApi userApi = ServiceGenerator.createService(UserApi.class);
        // Requests the opposite of the current blockStatus; local state is left unchanged until
        // the server confirms.
        mUserBlockCall = userApi.setBlock(mAgentInfoVo.id, !mAgentInfoVo.blockStatus);
        mProgressLayout.showLoading();
        mUserBlockCall.enqueue(new LinkCallbackAdapter<Result<CommonResultVo>>(this) {
            @Override
            public void onResponse(Result<CommonResultVo> response, Response<?> originalResponse, Throwable t) {
                // The loading view is cleared before any result checks, so it ends on every
                // outcome, including failures.
                mProgressLayout.showContent();
                // The base adapter's handling runs first; dataCorrect, checked next, comes from
                // the adapter.
                super.onResponse(response, originalResponse, t);
                if (dataCorrect && response.data != null) {
                    if (response.data.success) {
                        PluginEventBusUtil.post(new BlockedNofityEvent());
                        // The message is picked before the toggle so it describes the action just
                        // done.
                        String message = mAgentInfoVo.blockStatus ? "解除屏蔽成功" : "屏蔽成功";
                        mAgentInfoVo.blockStatus = !mAgentInfoVo.blockStatus;
                        mBtnBlock.setText(mAgentInfoVo.blockStatus ? R.string.remove_block : R.string.block_user);
                        ToastUtilWrapper.toast(message);
                        // BlockedNofityEvent and ChatUiEvent(0) inform other bus subscribers that
                        // this user's block state changed.
                        PluginEventBusUtil.post(new ChatUiEvent(0));
                        mBlurBackground.setVisibility(View.GONE);
                    } else {
                        ToastUtilWrapper.toast(response.data.message);
                    }
                }
            }
        });
    }

    private void createPresenter(@NonNull AgentInfoVo data) {
        // The first child of the content frame is the root of the inflated layout, which the
        // presenters receive.
        View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        //客户详情对应agent类型为2
        if (data.type == 2) {
            mClientPresenter = new ClientProfilePresenter(this, view);
            mClientPresenter.initView(data);
        } else if (data.type == 1) {
            mBrokerPresenter = new BrokerProfilePresenter(this, view);
            mBrokerPresenter.initViews(data);
            setAgentView(data);
        }
    }

    private void setAgentView(AgentInfoVo data) {
        // On one's own profile there is no one to follow or contact, so both the follow button and
        // the bottom bar are hidden.
        if (data.self) {
            //如果是自己的主页，关注按钮和底部按钮都隐藏
            mBtnFollow.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        } else {
            mBtnFollow.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private void goToPortraitActivity(View v) {
        // The avatar is hidden before the capture, so the blurred snapshot does not contain it.
        mIvAvatar.setVisibility(View.INVISIBLE);
        //原始图片高斯模糊处理
        View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        try {
            Blurry.with(this).capture(view).into((ImageView) v);
        } catch (OutOfMemoryError outOfMemoryError) {
            Logg.e(UserProfileActivity.class.getName(), Log.getStackTraceString(outOfMemoryError));
        }
        //头像位置
        Rect imgViewRect = new Rect();
        mIvAvatar.getGlobalVisibleRect(imgViewRect);

        Rect containerRect = new Rect();
        Point containerOffset = new Point();
        view.getGlobalVisibleRect(containerRect, containerOffset);
        // Converts the avatar's screen rectangle into content-root coordinates, e.g. a top of 300
        // with a container offset of 75 becomes 225.
        imgViewRect.offset(-containerOffset.x, -containerOffset.y);

        UserAvatorActivity.goToAvatorActivity(UserProfileActivity.this, imgViewRect,
                containerOffset, mAgentInfoVo, mAgentInfoVo.self);
        // Passing 0 for both animations turns off the default window transition for this switch.
        overridePendingTransition(0, 0);
    }
}
