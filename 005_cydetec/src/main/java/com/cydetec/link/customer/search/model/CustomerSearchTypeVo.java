/*
 * Holds a display name together with a mutable selected flag, so a list of search types can track
 * which entries the user has chosen.
 */
package com.cydetec.link.customer.search.model;

public class CustomerSearchTypeVo {
    //名称
    public String typeName;
    //是否选择了
    public boolean isSelected;

    public CustomerSearchTypeVo(String typeName, boolean isSelected) {
        this.typeName = typeName;
        this.isSelected = isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTypeName() {
        return typeName;
    }
}
