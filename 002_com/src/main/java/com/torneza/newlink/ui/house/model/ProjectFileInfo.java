package com.torneza.newlink.ui.house.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** A page of a project's datum files (the rows, whether more follow). */
public class ProjectFileInfo implements Serializable {
    public List<Card> list;
    public boolean more;

    /** A file's state after a like or a permission ask: whether it still exists and may be opened. */
    public static class FileState implements Serializable {
        public boolean exists;
        public boolean allowed;
    }

    public static class Card implements Serializable {
        public String name;
        /** The size as shown (e.g. "2.3M"); sizeValue is in bytes. */
        public String size;
        public String viewCount;
        public String forwardCount;
        public String time;
        public int likeCount;
        public String fileType;
        public boolean isSelfLiked;
        public String id;
        public long sizeValue;
        public String downloadUrl;
        public boolean forwardPermission;
        public String url;
    }
}
