package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

/** The owner's words on a house (text or a voice record). */
public class OwnerSpeakInfo implements Serializable {
    public String content;
    public String voiceUrl;
    public int duration;
}
