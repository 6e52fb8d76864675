package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.link.platform.main.model.GuestsContent;

/**
 * Guests content card.
 */
public class GuestsContentCardInfo extends MainPageCardInfo<GuestsContent> {
}
