package com.torneza.newlink.ui.shangji.model;

import java.io.Serializable;

/**
 * A chance of the gold-panning pool (淘金): a customer that agents grab while its countdown runs.
 * The field names are this build's choice (the first commit names none).
 */
public class TaojinBean implements Serializable {
    /** The chance's id: the key of the waiting list's countdown map and what a grab sends. */
    public int id;
    public int chance_id;
    public int chance_type;
    public int customer_id;
    public String customer_name;
    public String phone;
    public String building_name;
    /** What the customer is looking for, as the server words it. */
    public String intention;
    /** The kind of grab (sent back with the grab). */
    public int grab_type;
    /** Seconds left to grab (waiting list); the presenter counts it down. */
    public int remain_time;
    /** History: how the chance ended; mine: how it is followed. */
    public String status_text;
    /** When the chance came in, in seconds. */
    public long create_time;

    /** A copy for the countdown map, so the list rows keep the server's values. */
    public TaojinBean copy() {
        TaojinBean bean = new TaojinBean();
        bean.id = id;
        bean.chance_id = chance_id;
        bean.chance_type = chance_type;
        bean.customer_id = customer_id;
        bean.customer_name = customer_name;
        bean.phone = phone;
        bean.building_name = building_name;
        bean.intention = intention;
        bean.grab_type = grab_type;
        bean.remain_time = remain_time;
        bean.status_text = status_text;
        bean.create_time = create_time;
        return bean;
    }
}
