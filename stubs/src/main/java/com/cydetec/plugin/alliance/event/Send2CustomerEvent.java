// Stand-in for the plug-in framework's event (com.cydetec.plugin, not served by a registry): the
// book-show preview was sent to the customer, so the editing page commits. Only its type counts.
package com.cydetec.plugin.alliance.event;

public class Send2CustomerEvent {
}
