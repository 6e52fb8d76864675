/*
 * Plain data holder for audio, video and emoticon policy settings.
 */
package com.cydetec.sdk.chatui.net.response;

public class ChatFunctionTimelyConfig {
    public int audio_policy;
    public String video_policy;
    public String emoticon_policy;
}
