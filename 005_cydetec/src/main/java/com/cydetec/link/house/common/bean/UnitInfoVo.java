/*
 * Unit record holding only an id and a name as public strings.
 */
package com.cydetec.link.house.common.bean;

public class UnitInfoVo {
    public String id;
    public String name;
}
