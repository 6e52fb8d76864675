package com.cydetec.alliance.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * The home page configuration: the function box entries and the feed cards.
 */
public class MainpageConfigVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<ConfigItemVo> box;
    public List<FeedCardsVo> feedCards;
}
