/*
 * Serializable holder for a single clue contact phone.
 */
package com.cydetec.link.customer.clue.model;

import java.io.Serializable;

public class ClueContactVo implements Serializable {
    private static final long serialVersionUID = 2093279256160107123L;
    public String phone;
}
