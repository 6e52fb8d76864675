package com.torneza.newlink.ui.house.model.event;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class CitySelectEvent implements Serializable {
    public MCityCodeBeanBean mCityCodeBean;

    public static class MCityCodeBeanBean implements Serializable {
        public String code;
        public String name;
    }
}
