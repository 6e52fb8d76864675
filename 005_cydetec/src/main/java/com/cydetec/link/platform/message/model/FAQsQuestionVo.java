package com.cydetec.link.platform.message.model;

import java.io.Serializable;

/** A question of the FAQ list: title, tags, answer count, times (ms) and its page. */
public class FAQsQuestionVo implements Serializable {
    public String title;
    public String tag1;
    public String tag2;
    public int answerCount;
    public long ctime;
    public long newestAnswerTime;
    public int hasExtraQuestion;
    public int hasExtraAnswer;
    public String detailUrl;
}
