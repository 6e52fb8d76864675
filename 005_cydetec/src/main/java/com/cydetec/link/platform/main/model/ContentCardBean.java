package com.cydetec.link.platform.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * One article of the content (marketing) cards and list: title, author, time, read count, its
 * 0/1/3 pictures and its page; position is its place in the list (for analytics).
 */
public class ContentCardBean implements Serializable {
    public String content_id;
    public String title;
    public String url;
    public List<String> pic;
    public int img_count;
    public int is_guide;
    public int article_tag;
    public String prirevio_name;
    public String show_time;
    public String read_count;
    public int position;
    public String demandId;
}
