/*
 * Data holder for one right-hand title bar button: name, image URL and click URL.
 */
package com.cydetec.common.weex.bean;

public class BaseButtonBean {
    public String clickUrl;
    public String imageUrl;
    public String name;

    public BaseButtonBean() {
    }
}
