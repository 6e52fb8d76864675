/*
 * Plain serializable record for one listed item: an id, a name, a type, a description, two boolean
 * flags and an int tag, plus one named type constant.
 */
package com.cydetec.link.house.hostcertificate.bean;

import java.io.Serializable;

public class HousePaperListVo implements Serializable {

    public static final String TYPE_IDENTIFY = "identify";

    private static final long serialVersionUID = 2635144301058405258L;
    public String id;
    public String name;
    public String type;
    public boolean isWarning;
    public boolean canView;
    public String description;
    public int tag;


}
