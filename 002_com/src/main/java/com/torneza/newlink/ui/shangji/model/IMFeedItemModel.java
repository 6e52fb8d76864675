package com.torneza.newlink.ui.shangji.model;

import java.io.Serializable;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class IMFeedItemModel implements Serializable {
    public String title;
    public String content;
    /** Seconds since the epoch. */
    public long time;
    /** The route or web address the item opens. */
    public String schema;
}
