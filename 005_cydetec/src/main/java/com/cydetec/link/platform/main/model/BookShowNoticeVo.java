package com.cydetec.link.platform.main.model;

import java.io.Serializable;

/** A new book-show order to tell the agent about; id is the book-show's id (empty: none). */
public class BookShowNoticeVo implements Serializable {
    public String id;
}
