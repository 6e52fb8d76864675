/*
 * Wraps a list of per-conversation settings entries, each one a ConvConfigInfo.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class ConvConfigList {
    public List<ConvConfigInfo> list;
}
