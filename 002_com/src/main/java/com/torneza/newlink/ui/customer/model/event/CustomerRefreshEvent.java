package com.torneza.newlink.ui.customer.model.event;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class CustomerRefreshEvent implements Serializable {

    /** Tells the customer screens to reload. */
    public static void post() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new CustomerRefreshEvent());
    }
}
