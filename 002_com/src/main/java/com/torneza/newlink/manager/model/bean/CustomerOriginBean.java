package com.torneza.newlink.manager.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class CustomerOriginBean implements Serializable {
    public String newCount;
    public String validCount;
    public String duplicatedCount;
    public List<LevelBean> topLevel;
    public List<LevelBean> secondLevel;

    public static class LevelBean implements Serializable {
        public String name;
        public String newCount;
        public String color;
        public String percent;
    }
}
