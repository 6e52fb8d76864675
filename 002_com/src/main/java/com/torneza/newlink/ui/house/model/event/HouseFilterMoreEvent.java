package com.torneza.newlink.ui.house.model.event;

import com.torneza.newlink.libcore.model.bean.NewHouseFilterBean;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class HouseFilterMoreEvent implements Serializable {
    /** The fromType of the list that opened the "more" filter. */
    public int target;
    public List<NewHouseFilterBean> list;
}
