/*
 * Has no fields, so an instance can only signal through its type.
 */
package com.cydetec.sdk.chatui.contacts.group.event;

public class ContactGroupEvent {
}
