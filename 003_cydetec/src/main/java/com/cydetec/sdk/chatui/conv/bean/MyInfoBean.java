/*
 * Plain holder of a user's id, name, avatar, city name and code, and organisation. The no-argument
 * constructor leaves every field null; the other assigns each argument as given.
 */
package com.cydetec.sdk.chatui.conv.bean;

public class MyInfoBean {
    public String userId;
    public String userName;
    public String avatar;
    public String cityName;
    public String cityCode;
    public UserOrgBean userOrgBean;

    public MyInfoBean() {
    }

    public MyInfoBean(String userId, String userName, String avatar, String cityName, String cityCode, UserOrgBean userOrgBean) {
        this.userId = userId;
        this.userName = userName;
        this.avatar = avatar;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.userOrgBean = userOrgBean;
    }
}
