/*
 * Holds one recommendation-reason label and is kept only for existing callers. It has two separate
 * sets of state: private m-prefixed fields reached only through the
 * getId/getName/getSelected/getValue accessors, and public labelId, labelName and labelType fields
 * filled directly by Gson.
 */
package com.cydetec.link.customer.bookshow.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Deprecated
public class RecommendReasonLabels implements Serializable {
    private int mFilterId;
    private String mFilterName;
    protected int mFilterSelected;
    private String mFilterValue;
    /**
     * Gson accepts either a "labelId" or an "id" key for this field; getId and setId read and
     * write mFilterId, not this field.
     */
    @SerializedName(value = "labelId", alternate = "id")
    public int labelId;
    public String labelName;
    public int labelType;

    /**
     * 是否被选中
     * 未选中
     */
    public static final int UNSELECTED = 0;
    /**
     * UNSELECTED and IS_SELECTED are the values passed to setSelected and returned by getSelected.
     */
    public static final int IS_SELECTED = 1;

    public int getId() {
        return this.mFilterId;
    }

    public void setId(int id) {
        this.mFilterId = id;
    }

    public String getName() {
        return this.mFilterName;
    }

    public void setName(String name) {
        this.mFilterName = name;
    }

    public int getSelected() {
        return this.mFilterSelected;
    }

    public void setSelected(int selected) {
        this.mFilterSelected = selected;
    }

    public String getValue() {
        return this.mFilterValue;
    }

    public void setValue(String value) {
        this.mFilterValue = value;
    }

}
