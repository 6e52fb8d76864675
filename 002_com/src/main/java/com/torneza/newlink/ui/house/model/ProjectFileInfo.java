package com.torneza.newlink.ui.house.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class ProjectFileInfo implements Serializable {

    public static class Card implements Serializable {
        public String name;
        public int size;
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
