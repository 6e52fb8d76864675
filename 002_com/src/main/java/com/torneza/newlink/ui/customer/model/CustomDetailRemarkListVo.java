package com.torneza.newlink.ui.customer.model;

import java.io.Serializable;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class CustomDetailRemarkListVo implements Serializable {
    public int total;
    public List<NewHouseRemarkInfoVo> list;
}
