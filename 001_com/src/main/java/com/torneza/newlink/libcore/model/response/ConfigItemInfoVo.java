/*
 * One configurable entry, with an image, an action link, a title and sorting and verification
 * fields. Gson fills it as an element of the lists in ConfigItemList.
 */
package com.torneza.newlink.libcore.model.response;

import java.io.Serializable;

public class ConfigItemInfoVo implements Serializable {

    private static final long serialVersionUID = -1870300609644021278L;
    public String id;
    public String img;
    public String actionUrl;
    public String title;
    public String hitKey;
    public String arrangeRemindTime;
    public boolean checkVerify;
    public String remark;
    public String sortNum;

    @Override
    public String toString() {
        return "ConfigItemInfoVo{" +
                "img='" + img + '\'' +
                ", actionUrl='" + actionUrl + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
