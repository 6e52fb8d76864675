/*
 * Defines share types and share channels with numeric ids, plus lookups that turn an id back into
 * its constant. getShareChannel and getShareType scan values() in declaration order and return
 * null for an unknown id. getDefaultChannels returns every channel, except that for one specific
 * package name it leaves out SHARE_WORK_WECHAT.
 */
package com.cydetec.alliance.share.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public final class ShareConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed group of five channels in this order; none of the lookups below read it.
     */
    public static final ShareConstants.ShareChannel[] THIRD_PARTY_ALL = {
            ShareConstants.ShareChannel.SHARE_WEIXIN, ShareConstants.ShareChannel.SHARE_FRIEND,
            ShareConstants.ShareChannel.SHARE_QQ, ShareConstants.ShareChannel.SHARE_QZONE,
            ShareConstants.ShareChannel.SHARE_WORK_WECHAT
    };

    /**
     * Ids are not contiguous, so values such as 4 or 10 return null, and callers must handle that.
     */
    public static ShareConstants.ShareChannel getShareChannel(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{id}, null, changeQuickRedirect, true, 5969, new Class[]{Integer.TYPE}, ShareConstants.ShareChannel.class);
        if (proxy.isSupported) {
            return (ShareConstants.ShareChannel) proxy.result;
        }
        ShareConstants.ShareChannel[] channels = ShareConstants.ShareChannel.values();
        int count = channels.length;

        for (int index = 0; index < count; ++index) {
            ShareConstants.ShareChannel channel = channels[index];
            // The first match wins; all ids are distinct among the channels shown.
            if (channel.id == id) {
                return channel;
            }
        }

        return null;
    }

    public static ShareConstants.ShareChannel[] getDefaultChannels(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5970, new Class[]{Context.class}, ShareConstants.ShareChannel[].class);
        if (proxy.isSupported) {
            return (ShareConstants.ShareChannel[]) proxy.result;
        } else if (TextUtils.equals(context.getPackageName(), "com.telreza.fxb")) {
            List<ShareConstants.ShareChannel> list = new ArrayList();
            ShareConstants.ShareChannel[] channels = ShareConstants.ShareChannel.values();
            int count = channels.length;

            for (int index = 0; index < count; ++index) {
                ShareConstants.ShareChannel shareChannel = channels[index];
                // Filters by id; with distinct ids this removes only SHARE_WORK_WECHAT and keeps
                // the other 10 channels in declaration order.
                if (shareChannel.id != ShareConstants.ShareChannel.SHARE_WORK_WECHAT.id) {
                    list.add(shareChannel);
                }
            }

            return list.toArray(new ShareConstants.ShareChannel[0]);
        } else {
            // values() returns a new array on each call, so the caller's copy is its own.
            return ShareConstants.ShareChannel.values();
        }
    }

    public static ShareConstants.ShareType getShareType(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{id}, null, changeQuickRedirect, true, 5971, new Class[]{Integer.TYPE}, ShareConstants.ShareType.class);
        if (proxy.isSupported) {
            return (ShareConstants.ShareType) proxy.result;
        }
        ShareConstants.ShareType[] types = ShareConstants.ShareType.values();
        int count = types.length;

        for (int index = 0; index < count; ++index) {
            ShareConstants.ShareType type = types[index];
            // Only ids 0 and 1 resolve; any other id gives null.
            if (type.id == id) {
                return type;
            }
        }

        return null;
    }

    public static enum ShareType {
        SHARE_TYPE_WEBPAGE(0),
        SHARE_TYPE_PICTURE(1);

        public static ChangeQuickRedirect changeQuickRedirect;
        public int id;

        private ShareType(int id) {
            this.id = id;
        }
    }

    public static enum ShareChannel {
        SHARE_WEIXIN(0, "wechat", "WeChat"),
        SHARE_FRIEND(1, "moment", "FriendCycle"),
        SHARE_QQ(2, "qq", "QQ"),
        SHARE_QZONE(3, "qqspace", "QZone"),
        /**
         * Ids do not follow declaration order: this constant has ordinal 4 but id 11. Lookups must
         * therefore use id, not ordinal().
         */
        SHARE_WORK_WECHAT(11, "workwechat", "workwechat"),
        SHARE_LINK(5, "IM", "AgentIM"),
        SHARE_SMS(6, "message", "Message"),
        SHARE_COPY_LINK(7, "copylink", "CopyLink"),
        SHARE_BROWSER(8, "browser", "OpenInBrowser"),
        SHARE_SAVE_IMAGE(9, "", ""),
        SHARE_CUSTOM(100, "", "");

        public static ChangeQuickRedirect changeQuickRedirect;
        public int id;
        public String channelValue;
        public String h5Key;

        private ShareChannel(int id, String channelValue, String h5Key) {
            this.id = id;
            this.channelValue = channelValue;
            this.h5Key = h5Key;
        }
    }
}
