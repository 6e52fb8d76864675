/*
 * Plain holder for a named area's coordinates and a count.
 */
package com.cydetec.link.customer.bookshow.model;

public class AreaLocationVo {
    public String name;
    public float longitude;
    public float latitude;
    public int count;
}
