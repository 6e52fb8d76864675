package com.torneza.newlink.ui.customer.model;

import com.torneza.newlink.libbase.model.PickerItemBean;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class PickerForeignItemBean implements Serializable {
    public List<PickerItemBean> keyOne;
    public List<PickerItemBean> keyTwo;
}
