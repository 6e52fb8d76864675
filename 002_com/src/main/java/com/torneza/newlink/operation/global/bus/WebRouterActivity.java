/*
 * Exposes the common web view screen under the local webview route and adds no behaviour of its
 * own.
 */
package com.torneza.newlink.operation.global.bus;

import com.torneza.newlink.libcore.ui.webview.CommonWebActivity;
import com.cydetec.router2.annotation.Route;

@Route("local://webview")
public class WebRouterActivity extends CommonWebActivity {
}
