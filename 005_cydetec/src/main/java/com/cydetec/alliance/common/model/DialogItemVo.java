/*
 * Public-field holder for one dialog entry: its button, action URL, image, text, countdown and
 * integer flags such as closeButton.
 */
package com.cydetec.alliance.common.model;

public class DialogItemVo {
    public String buttonName;
    public String actionUrl;
    public String remark;
    public int countDownTime;
    public String targetSourceCode;
    public String imageUrl;
    public int actionUrlObliged;
    public int screenType;
    public String content;
    public String code;
    public int closeButton;
}
