package com.torneza.newlink.ui.shangji.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class YuecheBean implements Serializable {
    public Integer chance_id;
    public int recall_deadline;
    public int chance_status;
}
