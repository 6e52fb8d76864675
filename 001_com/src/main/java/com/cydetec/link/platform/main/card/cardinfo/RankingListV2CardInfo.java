package com.cydetec.link.platform.main.card.cardinfo;

/**
 * Ranking list card, second style (same data).
 */
public class RankingListV2CardInfo extends RankingListCardInfo {
}
