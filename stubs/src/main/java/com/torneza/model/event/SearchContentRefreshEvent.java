// Stand-in for the maker's shared event model (com.torneza.model.event, not in the parts): the
// customer search key word changed; isResoldMode is the second-hand (resold) search.
package com.torneza.model.event;

public class SearchContentRefreshEvent {
    public boolean isResoldMode;
    public String keyWord;

    public SearchContentRefreshEvent(boolean isResoldMode, String keyWord) {
        this.isResoldMode = isResoldMode;
        this.keyWord = keyWord;
    }
}
