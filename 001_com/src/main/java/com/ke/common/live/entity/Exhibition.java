package com.ke.common.live.entity;

import java.io.Serializable;
import java.util.List;

/** An exhibition shown in a live room with the questions the audience can pick. */
public class Exhibition implements Serializable {
    public String title;
    public List<Question> questions;

    public static class Question implements Serializable {
        public String question;
        public String answer;
    }
}
