/*
 * Holds one demand entry for a screen. It wraps the NewHouseCustomerDemandForm that is sent, which
 * is the only field the constructor sets, together with the choices shown for it. Every other
 * field starts unset: null, false or 0.
 */
package com.torneza.newlink.ui.customer.model;

import com.torneza.newlink.ui.house.model.NewHousesSugItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class NewHouseCustomerDemandBean implements Serializable {
    public List<String> orientation;
    public NewHouseCustomerDemandForm customerDemandForm;
    public List<String> floor;
    public List<String> property;
    public List<NewHousesSugItem> selectedResblock;
    public boolean open;
    /**
     * The indexes default to 0 while bedroomLow and bedroomHigh stay null until set, so an index
     * of 0 alone does not show that a bedroom choice was made.
     */
    public int bedRoomLowIndex;
    public int bedRoomHighIndex;
    public String bedroomLow;
    public String bedroomHigh;
    public String districtId;
    /**
     * Same Integer-to-list shape as selectAdress in NewHouseCustomerInfoForm.
     */
    public HashMap<Integer, List<Integer>> selectLocation;
    public List<String> businessAreaName;
    public List<String> showIntentResblock;

    /**
     * There is no no-argument constructor, so every instance built in code carries the form it was
     * given, which may be null.
     */
    public NewHouseCustomerDemandBean(NewHouseCustomerDemandForm customerDemandForm) {
        this.customerDemandForm = customerDemandForm;
    }
}
