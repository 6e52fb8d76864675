package com.cydetec.link.house.event;

import com.cydetec.link.house.maintainer.bean.RecommendHolderVo;

/** A maintainer was chosen for a house: the deal type (1 sale, 2 rent) and the person. */
public class RecommendHolderEvent {
    public final int delType;
    public final RecommendHolderVo data;

    public RecommendHolderEvent(int delType, RecommendHolderVo data) {
        this.delType = delType;
        this.data = data;
    }
}
