package com.cydetec.sdk.im.function;

import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.FollowMemberListResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/** The users of one page of follow members; none for a failed or empty answer. */
public class FollowMemberListFunc implements Func1<BaseResponse<FollowMemberListResult>, List<ShortUserInfo>> {
    @Override
    public List<ShortUserInfo> call(BaseResponse<FollowMemberListResult> response) {
        if (response == null || response.errno != 0 || response.data == null || response.data.list == null) {
            return new ArrayList<>();
        }
        return response.data.list;
    }
}
