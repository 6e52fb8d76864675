package com.torneza.newlink.ui.customer.model;

import java.io.Serializable;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class EnterSaveInfo implements Serializable {
    public String customerId;
    /** Set when the customer was saved but the form lacks fields the agent is asked to fill. */
    public String integrityMessage;
}
