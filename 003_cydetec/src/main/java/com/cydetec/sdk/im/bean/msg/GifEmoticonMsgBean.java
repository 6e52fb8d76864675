package com.cydetec.sdk.im.bean.msg;

public class GifEmoticonMsgBean {
}
