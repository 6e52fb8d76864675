// Stand-in for the OPPO push SDK's subscribe result (com.coloros.mcssdk.mode.SubscribeResult).
package com.coloros.mcssdk.mode;

public class SubscribeResult {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
