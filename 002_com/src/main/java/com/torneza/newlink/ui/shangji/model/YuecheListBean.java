package com.torneza.newlink.ui.shangji.model;

import java.io.Serializable;
import java.util.List;

/** A page of the agent's grabbed 约车 chances and whether more follow. */
public class YuecheListBean implements Serializable {
    public List<YuecheBean> list;
    public boolean more;
}
