package com.cydetec.link.platform.main.card;

/**
 * Banner card, second style: shown like the first.
 */
public class BannerV2Card extends BannerCard {
}
