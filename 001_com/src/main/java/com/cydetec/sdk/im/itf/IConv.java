/*
 * Declares the conversation operations of the IM SDK: reading one conversation, conversation lists
 * and member lists, creating, joining, leaving and deleting conversations, and changing titles,
 * admins, members, do-not-disturb and sticky-top settings. Every method reports its outcome
 * through a CallBackListener typed for that call and also returns an RxJava Subscription the
 * caller can keep.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ConvInfoResult;
import com.cydetec.sdk.im.net.response.ConvShareResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

import rx.Subscription;

public interface IConv {
    Subscription fetchConvDetail(long convId,
                                 CallBackListener<ConvBean> callback);

    Subscription fetchConvList(CallBackListener<List<ConvBean>> callback);

    Subscription fetchConvListFromServer(CallBackListener<List<ConvBean>> callback);

    /**
     * Takes conversation ids as Integer, unlike the long convId of the other methods, so an id
     * above Integer.MAX_VALUE cannot be passed through this call.
     */
    Subscription fetchSpecificConvList(List<Integer> convIds,
                                       CallBackListener<List<ConvBean>> callback);

    Subscription fetchDisturbList(CallBackListener<List<ConvBean>> callback);

    /**
     * Looks a conversation up by a user id string rather than by convId, and yields one ConvBean.
     */
    Subscription queryConvByUserId(String userId,
                                   CallBackListener<ConvBean> callback);

    /**
     * feature:获取对应会话的具体参数配置
     */
    Subscription fetchConvConfigInfo(long convId, CallBackListener<BaseResponse<ConvConfigInfo>> callBack);

    /**
     * Yields a ConvCreateBean rather than a ConvBean; targets are given as strings, as in
     * addConvMembers and delConvMembers.
     */
    Subscription createConv(List<String> targetIds, int convType,
                            CallBackListener<ConvCreateBean> callBackListener);

    /**
     * This call and the other setters and member edits report through BaseResponseInfo, whereas
     * fetchConvConfigInfo, fetchGroupConvShareInfo and both join calls hand back the whole
     * BaseResponse wrapper for the caller to unwrap.
     */
    Subscription setConvTitle(long convId, String title, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription fetchConvMemberList(long convId, CallBackListener<List<ShortUserInfo>> callBackListener);

    /**
     * disturb here and isStickyTop below are plain ints, not booleans.
     */
    Subscription setDisturb(long convId, int disturb, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription setConvStickyTop(long convId, int isStickyTop, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription enterConv(long convId, String source, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription addConvMembers(long convId, List<String> targetIds, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription accountMenuClick(long convId, String accountMenuId, String eventId, String msgId, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription leaveConv(long convId, CallBackListener<BaseResponseInfo> callBack);

    Subscription setConvAdmin(long convId, String targetUserId, CallBackListener<BaseResponseInfo> callBackListener);

    /**
     * Joins with an invitation card's reason, time and sign, and yields the same
     * BaseResponse<ConvInfoResult> shape as joinGroupConvByQrcode, so one handler can serve both
     * join paths.
     */
    Subscription joinGroupConvByInvitationCard(long convId, String reason, long time, String sign, CallBackListener<BaseResponse<ConvInfoResult>> callBack);

    Subscription deleteAndLeaveGroupConv(long convId, CallBackListener<BaseResponseInfo> callBack);

    Subscription delConvMembers(long convId, List<String> targetIds, CallBackListener<BaseResponseInfo> callBack);

    /**
     * 删除会话列表
     * @param convId 会话ID
     * @param callBack 回调
     */
    Subscription deleteConv(long convId, CallBackListener<Boolean> callBack);

    /**
     * 查找群聊会话
     *
     * @param keyword 关键字
     * @param callBack 回调
     */
    Subscription searchGroupConv(String keyword, CallBackListener<List<ConvBean>> callBack);

    /**
     * 获取群聊分享信息
     *
     * @param convId 会话ID
     * @param callBack 回调
     */
    Subscription fetchGroupConvShareInfo(long convId, CallBackListener<BaseResponse<ConvShareResult>> callBack);

    /**
     * 扫二维码加入会话
     *
     * @param qrcode 二维码内容
     * @param callBack 回调
     */
    Subscription joinGroupConvByQrcode(String qrcode, CallBackListener<BaseResponse<ConvInfoResult>> callBack);
    /**
     * Takes no convId, and names ConvConfigList by its full package instead of an import.
     */
    Subscription updateConvConfigList(CallBackListener<com.cydetec.sdk.im.net.response.ConvConfigList> callBack);
}
