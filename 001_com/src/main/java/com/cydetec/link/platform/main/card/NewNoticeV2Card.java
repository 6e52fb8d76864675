package com.cydetec.link.platform.main.card;

/**
 * New notice card, second style: shown like the first.
 */
public class NewNoticeV2Card extends NewNoticeCard {
}
