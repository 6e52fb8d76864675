package com.cydetec.sdk.im.itf;

import android.support.annotation.NonNull;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

public interface MsgCustomProcessor {
    /** How a message of a custom type is shown (0: as the SDK shows it). */
    int customMsgDisplay(@NonNull Msg msg);

    /** Messages a status message stands for (null: none). */
    List<Msg> processStatusMsg(@NonNull Msg msg);
}
