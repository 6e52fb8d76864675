package com.torneza.newlink.ui.customer.model;

import java.io.Serializable;

/**
 * One customer tag: its name, the value sent to the server (a number or a string, as the form's list holds it), whether it is chosen, and whether it is
 * the "+添加" entry that adds a tag. Two tags are equal when their names are.
 */
public class NewHouseCustomerTagInfo implements Serializable {

    public static final String ADD_TAG_NAME = "+添加";

    private String name;
    private Object value;
    private boolean selected;

    public NewHouseCustomerTagInfo() {
    }

    public NewHouseCustomerTagInfo(String name) {
        this(name, name, false);
    }

    public NewHouseCustomerTagInfo(String name, boolean selected) {
        this(name, name, selected);
    }

    public NewHouseCustomerTagInfo(String name, Object value, boolean selected) {
        this.name = name;
        this.value = value;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAddTag() {
        return ADD_TAG_NAME.equals(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewHouseCustomerTagInfo)) {
            return false;
        }
        String other = ((NewHouseCustomerTagInfo) o).name;
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
