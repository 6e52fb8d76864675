package com.torneza.newlink.operation.model.response;

import java.io.Serializable;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class IncreasedLikeResult implements Serializable {
    public List<com.torneza.newlink.operation.model.bean.DealNews> list;
}
