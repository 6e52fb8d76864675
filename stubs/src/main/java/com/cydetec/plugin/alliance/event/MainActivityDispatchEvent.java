// Stand-in for the plug-in framework's event (com.cydetec.plugin, not served by a registry): the
// host's main screen passes the parameters of a tab url (e.g. sub_tab) on to the plug-in pages.
package com.cydetec.plugin.alliance.event;

import java.util.Map;

public class MainActivityDispatchEvent {
    public Map<String, String> paramMap;

    public MainActivityDispatchEvent(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }
}
