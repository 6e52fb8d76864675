package com.torneza.newlink.manager.model.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class SignInfo implements Serializable {
    public String url;
}
