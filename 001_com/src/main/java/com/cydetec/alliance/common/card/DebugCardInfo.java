/*
 * Card data holding a free-text debug string that DebugCard displays.
 */
package com.cydetec.alliance.common.card;

/**
 * <p>Description:调试CardInfo信息实体 </p>
 */
public class DebugCardInfo extends CardInfo {
    public String debugInfo;
}
