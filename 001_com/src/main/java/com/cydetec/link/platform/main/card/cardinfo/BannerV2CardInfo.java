package com.cydetec.link.platform.main.card.cardinfo;

/**
 * Banner card, second style (same data).
 */
public class BannerV2CardInfo extends BannerCardInfo {
}
