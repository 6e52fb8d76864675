package com.cydetec.link.platform.main.card.cardinfo;

/**
 * New notice card, second style (same data).
 */
public class NewNoticeV2CardInfo extends NewNoticeCardInfo {
}
