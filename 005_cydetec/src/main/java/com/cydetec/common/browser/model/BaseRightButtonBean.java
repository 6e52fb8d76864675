package com.cydetec.common.browser.model;

import com.cydetec.common.browser.gson.IgnoreStrategy;

/**
 * A button that a page puts on the right of the title bar (setRightButtonToken): a text name or an
 * image, and the uri opened on click. A native button may carry an action instead.
 */
public class BaseRightButtonBean {
    public String name;
    public String imageUrl;
    public String clickUrl;
    @IgnoreStrategy.Ignore
    public Runnable action;
}
