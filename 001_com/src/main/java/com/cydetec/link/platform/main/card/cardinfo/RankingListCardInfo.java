package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.link.platform.main.model.RankListCardBean;

/**
 * Ranking list card.
 */
public class RankingListCardInfo extends MainPageCardInfo<RankListCardBean> {
}
