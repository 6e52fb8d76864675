/*
 * Stand-in for the plug-in framework's activity base. The real one swaps in the plug-in's
 * resources and class loader; every part is built into the app here, so it is a plain
 * support FragmentActivity. As the real framework does, a page of the Link plug-in (com.cydetec.alliance,
 * com.cydetec.link.{login,platform,customer,house}) first has its plug-in started.
 */
package com.ke.lanvanix.loader.a;

import android.os.Bundle;

public class PluginFragmentActivity extends android.support.v4.app.FragmentActivity {
    private static final String[] LINK_PLUGIN_PACKAGES = {"com.cydetec.alliance.", "com.cydetec.link.login.",
            "com.cydetec.link.platform.", "com.cydetec.link.customer.", "com.cydetec.link.house."};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String name = getClass().getName();
        for (String p : LINK_PLUGIN_PACKAGES) {
            if (name.startsWith(p)) {
                com.cydetec.i.Factory.queryPluginContext("link");
                break;
            }
        }
        super.onCreate(savedInstanceState);
    }
}
