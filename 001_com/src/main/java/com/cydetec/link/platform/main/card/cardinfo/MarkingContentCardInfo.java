package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.link.platform.main.model.ContentCardTabListVo;
import com.cydetec.link.platform.main.model.ContentCardTabVo;
import com.cydetec.link.platform.main.model.ContentCardVo;

/**
 * Selected content card: content tabs, each with its list.
 */
public class MarkingContentCardInfo extends MainPageCardInfo<ContentCardTabListVo<ContentCardTabVo<ContentCardVo>>> {
}
