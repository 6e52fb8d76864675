// Stand-in for the plug-in framework's event (com.cydetec.plugin, not served by a registry): a
// book-show changed, so book-show lists reload; convId is the conversation whose badge to clear
// (null when none).
package com.cydetec.plugin.alliance.event;

public class BookShowListUpdateEvent {
    public String convId;

    public BookShowListUpdateEvent() {
    }

    public BookShowListUpdateEvent(String convId) {
        this.convId = convId;
    }
}
