package com.cydetec.alliance.common.model;

import java.io.Serializable;

/** One message of a customer's feed. */
public class MsgFeedBean implements Serializable {
}
