/*
 * Shared helpers for the conversation list screens: finding the peer member of a conversation and
 * the name to show for it, loading round avatars, taking a conversation's latest activity time and
 * shortening titles to a share of the screen width. getDisplayAgentName goes through
 * getPeerDisplayName and getPeerInfo, which take the current user's id from ChatUiSdk's stored
 * info. Until that info holds a user id, the peer lookup yields null and names fall back to the
 * conversation name.
 */
package com.cydetec.sdk.chatui.conv;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class ConvUiHelper {
    /**
     * Single CircleCrop instance reused by every loadCircleImage call.
     */
    private static final CircleCrop sCropCircleTransformation = new CircleCrop();

    /**
     * 获取会话的展示名字  会话类型为2时，为会话名。 其他情况下，如果对方有备注则展示备注，无备注为名字，都为空时为会话名
     */
    public static String getDisplayAgentName(@NonNull Context context, @NonNull ConvBean convBean) {
        String displayName = null;
        if (convBean.convType == 2) {
            displayName = convBean.name;
        } else if (!convBean.members.isEmpty()) {
            displayName = getPeerDisplayName(getMyUserId(), convBean);
            if (TextUtils.isEmpty(displayName)) {
                displayName = convBean.name;
            }
        } else {
            displayName = convBean.name;
        }
        // A null or empty result from any branch ends here as the localized unknown-user text, so
        // callers never receive an empty name.
        if (TextUtils.isEmpty(displayName)) {
            return context.getString(R.string.chatui_unknown_user);
        }
        return displayName;
    }

    public static ShortUserInfo getPeerInfo(@Nullable String myUserId, @NonNull ConvBean convBean) {
        // Without the current user's id no member can be told apart as the peer, so the lookup
        // gives null.
        if (TextUtils.isEmpty(myUserId)) {
            return null;
        }
        if (convBean.members.isEmpty()) {
            return null;
        }
        // Returns the first member whose ucid differs from myUserId; if every member has that id,
        // as in a conversation holding only the current user, the first member is returned
        // instead.
        for (ShortUserInfo userInfo : convBean.members) {
            if (!myUserId.equals(userInfo.ucid)) {
                return userInfo;
            }
        }
        return convBean.members.get(0);
    }

    public static ShortUserInfo getPeerInfo(@NonNull ConvBean convBean) {
        return getPeerInfo(getMyUserId(), convBean);
    }

    @Nullable
    public static String getPeerDisplayName(@Nullable String myUserId, @NonNull ConvBean convBean) {
        return getPeerDisplayName(getPeerInfo(myUserId, convBean));
    }

    @Nullable
    public static String getPeerDisplayName(@Nullable ShortUserInfo peerInfo) {
        if (peerInfo == null) {
            return null;
        }
        // A non-empty remark wins over the name; with remark "" and name "n1" the result is "n1",
        // and it is still null when the name is null.
        return TextUtils.isEmpty(peerInfo.remark) ?
                peerInfo.name :
                peerInfo.remark;
    }

    @Nullable
    public static String getMyUserId() {
        MyInfoBean myInfoBean = ChatUiSdk.getMyInfo();
        return myInfoBean != null ? myInfoBean.userId : null;
    }

    public static void loadAvatar(@NonNull Context context, @Nullable String avatar, @NonNull ImageView imageView,
                                  @DimenRes int widthId, @DimenRes int heightId, boolean ignoreCache) {
        final int avatarDefaultId = R.drawable.chatui_img_default_avatar;
        // A null or empty avatar URL shows the default drawable directly; otherwise the same
        // drawable serves as placeholder and error image for the network load.
        if (TextUtils.isEmpty(avatar)) {
            imageView.setImageResource(avatarDefaultId);
        } else {
            loadCircleImage(context, avatar, imageView, widthId, heightId, avatarDefaultId);
        }
    }

    public static void loadCircleImage(@NonNull Context context, @Nullable String imageUrl,
                                       @NonNull ImageView imageView,
                                       @DimenRes int widthId, @DimenRes int heightId, @DrawableRes int defaultId) {
        // Width and height are passed as dimension resource ids for the loader to resolve; the
        // default drawable fills both the placeholder and the error slot.
        CydetecImageLoader.loadTransformResizeDimen(context, imageUrl,
                sCropCircleTransformation,
                defaultId, defaultId,
                imageView,
                widthId, heightId);
    }

    public static long getLatestMsgTime(ConvBean conv) {
        if (conv == null) return 0;
        // Takes the later of the last message's send time and the draft's time: message 1000 and
        // draft 1500 give 1500, and with neither present the result is 0.
        long time = 0;
        if (conv.latestMsg != null) {
            time = conv.latestMsg.getSendTime();
        }
        if (conv.draftBean != null) {
            time = Math.max(time, conv.draftBean.getTime());
        }
        return time;
    }

    @Nullable
    public static CharSequence truncateLongTitle(@NonNull Context context, @NonNull TextPaint paint,
                                                 CharSequence text, float widthPercent) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // The limit is a fraction of the screen width, e.g. 0.5 on a 1080-wide screen allows 540
        // units of text before the end is replaced by an ellipsis.
        float maxWidth = DeviceUtil.getScreenWidth(context) * widthPercent;
        return TextUtils.ellipsize(text, paint, maxWidth, TextUtils.TruncateAt.END);
    }

}
