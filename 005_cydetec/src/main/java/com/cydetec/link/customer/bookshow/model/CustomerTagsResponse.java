package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;
import java.util.List;

/** The customer's feedback tags on a shown house, in groups; a tag may rule out the others of its group. */
public class CustomerTagsResponse implements Serializable {
    public List<tagsBean> list;

    public static class tagsBean implements Serializable {
        public String className;
        public List<LabelsBean> labels;

        public static class LabelsBean implements Serializable {
            public String code;
            public String name;
            /** When set and the tag is chosen, only the tag of this code stays enabled in the group. */
            public String exclusive;
            public boolean isSelected;
            public boolean isEnable = true;
        }
    }
}
