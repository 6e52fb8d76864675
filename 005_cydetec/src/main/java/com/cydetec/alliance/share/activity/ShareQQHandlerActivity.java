package com.cydetec.alliance.share.activity;

/**
 * The Link plug-ins' QQ / QZone share: the library's handler (libcore ShareQQHandlerActivity),
 * whose shareToQQ / shareToQzone the plug-in pages call under this name.
 */
public class ShareQQHandlerActivity extends com.torneza.newlink.libcore.ui.share.ShareQQHandlerActivity {
}
