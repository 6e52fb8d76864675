/*
 * Holds a single string payload in a public, mutable field.
 */
package com.cydetec.link.platform.identity.idcard.event;

public class IdentityStateEvent {
    public String jsonObj;

    public IdentityStateEvent(String jsonObj) {
        this.jsonObj = jsonObj;
    }
}
