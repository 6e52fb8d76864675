/*
 * Serializable holder of a protection flag and a reminder text, with a fixed serialVersionUID.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

public class BookShowDataVo implements Serializable {
    private static final long serialVersionUID = -1409953543691571427L;

    public boolean isInProtection;
    public String remind;
}
