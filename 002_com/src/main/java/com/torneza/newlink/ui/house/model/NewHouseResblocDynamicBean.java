package com.torneza.newlink.ui.house.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class NewHouseResblocDynamicBean implements Serializable {
    public String content;
    public List<String> imageUrl;
    public String type;
    public String title;
    public Long ctime;
}
