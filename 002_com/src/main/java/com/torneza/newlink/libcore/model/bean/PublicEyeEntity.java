/*
 * Push or alert payload that Gson maps from JSON, with a nested source object holding business ids
 * and an extend map of content, title, url and images. The nested classes are inner classes of
 * their outer objects. toString renders the whole entity back as JSON.
 */
package com.torneza.newlink.libcore.model.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class PublicEyeEntity implements Serializable {
    private FromUserId fromUserId;
    public String alert;

    public FromUserId getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(FromUserId fromUserId) {
        this.fromUserId = fromUserId;
    }

    @Override
    public String toString() {
        // Serializes the current field values, including the nested objects, so logging shows the
        // full payload.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public class FromUserId implements Serializable {
        public Long bizId;
        public Integer originId;
        public Integer buyOrRent;
        public Integer bizType;
        private ExtendMap extendMap;

        public ExtendMap getExtendMap() {
            return extendMap;
        }

        public void setExtendMap(ExtendMap extendMap) {
            this.extendMap = extendMap;
        }

        public class ExtendMap implements Serializable {
            public String content;
            public String title;
            public String url;
            public String[] images;

            public String getTopPicUrl() {
                // The sentinel "empty_url" stands in for "no picture", so callers get a non-null
                // string.
                String url = "empty_url";
                // Only the first image is tried. For {" ", "a.jpg"} the first entry is blank after
                // trimming, so the result is "empty_url" and not "a.jpg".
                if (images != null && images.length > 0 && images[0] != null && !images[0].trim().isEmpty()) {
                    url = images[0];
                }
                return url;
            }
        }
    }
}
