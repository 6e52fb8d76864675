// Stand-in for the plug-in framework's event (com.cydetec.plugin, not served by a registry): a
// book-show changed, so book-show lists reload. Only its type carries meaning.
package com.cydetec.plugin.alliance.event;

public class BookShowListUpdateEvent {
}
