package com.cydetec.link.house.add.listener;

import com.cydetec.alliance.common.model.HouseDelAddForm;

/**
 * What the add-house steps tell their screen: the form changed, and the next button may be used again.
 */
public interface AddHouseSourceCallback {
    void setNextButtonEnable();

    void setHouseDelAddForm(HouseDelAddForm houseDelAddForm);
}
