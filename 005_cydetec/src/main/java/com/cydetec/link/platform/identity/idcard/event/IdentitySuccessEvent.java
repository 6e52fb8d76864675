package com.cydetec.link.platform.identity.idcard.event;

/** Posted when the agent's identity (ID card) was verified. */
public class IdentitySuccessEvent {
}
