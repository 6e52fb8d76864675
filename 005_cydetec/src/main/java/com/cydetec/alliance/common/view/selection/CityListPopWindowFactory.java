package com.cydetec.alliance.common.view.selection;

/**
 * The city tab of a house list's filter bar: a single-choice list of the user's work cities, the
 * chosen one shown as the tab title.
 */
public class CityListPopWindowFactory extends ListPopWindowFactory {

    public CityListPopWindowFactory(SelectionTabGroup tabGroup, String[] cityNames, OnItemClickListener listener) {
        super(tabGroup, cityNames, listener);
    }
}
