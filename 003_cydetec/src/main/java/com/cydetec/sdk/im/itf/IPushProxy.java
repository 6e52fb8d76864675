/*
 * Contract with one setter that accepts an IMPushInfo from the caller.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.IMPushInfo;

public interface IPushProxy {

    void setIMPushInfo(IMPushInfo imPushInfo);
}
