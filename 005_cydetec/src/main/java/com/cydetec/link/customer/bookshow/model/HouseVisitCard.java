/*
 * Plain serializable holder of one house's card data: id, name, total price, room counts, area,
 * floor text and total floors, face, latest visit time text and a mobile number, each filled
 * directly from the server reply.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

/** Reply/model of the customer server: HouseVisitCard. */
public class HouseVisitCard implements Serializable {
    public String houseId;
    public String name;
    public double totalPrice;
    public int bedroomAmount;
    public int parlorAmount;
    public int cookroomAmount;
    public int toiletAmount;
    public double area;
    public String floor;
    public int totalFloor;
    public String face;
    public String recentVisitTime;
    public String mobile;
}
