package com.cydetec.link.platform.main.card;

/**
 * Ranking list card, second style: shown like the first.
 */
public class RankingListV2Card extends RankingListCard {
}
