// Stand-in for the plug-in framework's event (com.cydetec.plugin, not served by a registry): the
// page id (analytics page name) that became current, posted on the plug-in bus.
package com.cydetec.plugin.alliance.event;

public class PageIdChangeEvent {
    public String pageId;

    public PageIdChangeEvent(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }
}
