/*
 * Pairs a display label with a selected flag and a search type, where the type is TYPE_BROKER (1)
 * or TYPE_CLIENT (2) as the constants define. All fields are private and exposed through getters
 * and setters, so the selection and labels can change after construction.
 */
package com.cydetec.link.customer.search.model;

public class ManagerDelItem {
    public static final int TYPE_BROKER = 1;//经纪人查看
    public static final int TYPE_CLIENT = 2;//客户查看

    private String delType;
    private boolean isSelected;

    /**
     * 1:经纪人查看
     * 2:客户查看
     */
    private int searchType;

    public ManagerDelItem(String delType, boolean isSelected, int searchType) {
        this.delType = delType;
        this.isSelected = isSelected;
        this.searchType = searchType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getType() {
        return delType;
    }

    public void setType(String delType) {
        this.delType = delType;
    }

    public int getSearchType() {
        return searchType;
    }

    /**
     * The parameter is named viewType but it sets searchType, the value compared against
     * TYPE_BROKER and TYPE_CLIENT.
     */
    public void setSearchType(int viewType) {
        this.searchType = viewType;
    }
}
