package com.cydetec.link.platform.message.model;

import java.io.Serializable;
import java.util.List;

/** The filters and orders of a FAQ tab. */
public class FAQsTabMenuVo implements Serializable {
    public List<FAQsMenuVo> filtrates;
    public List<FAQsMenuVo> orders;
}
