/*
 * Holds a comment history: a title, a status tag and a list of entries, each with its own title
 * and content.
 */
package com.cydetec.link.house.detail.bean;

import com.cydetec.alliance.common.model.house.CustomerTag;

import java.util.List;

public class CommentHistoryVo {

    public String title;
    public CustomerTag status;
    public List<CommentInfo> commentList;

    public static class CommentInfo {
        public String title;
        public String content;
    }
}
