package com.torneza.newlink.ui.house.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class BusinessTag implements Serializable {
    public String title;
    public String desc;
}
