package com.torneza.model.event;

/**
 * A house search suggestion event between the plug-ins: its type (e.g. 1 keyword searched, 4 search
 * by keyword, 8 search in a resblock), the keyword and the resblock id.
 */
public class PlguinHouseSugSearchEvent {
    private final int eventType;
    private final String keyWord;
    private String mResblockId;

    public PlguinHouseSugSearchEvent(int eventType, String keyWord) {
        this.eventType = eventType;
        this.keyWord = keyWord;
    }

    public PlguinHouseSugSearchEvent(int eventType, String keyWord, String resblockId) {
        this(eventType, keyWord);
        this.mResblockId = resblockId;
    }

    public int getEventType() {
        return eventType;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getmResblockId() {
        return mResblockId;
    }
}
