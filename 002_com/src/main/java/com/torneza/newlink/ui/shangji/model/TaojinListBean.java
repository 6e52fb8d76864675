package com.torneza.newlink.ui.shangji.model;

import java.io.Serializable;
import java.util.List;

/** A page of gold-panning chances: the rows, whether more pages follow, and the total. */
public class TaojinListBean implements Serializable {
    public List<TaojinBean> list;
    public boolean more;
    public int total;
}
