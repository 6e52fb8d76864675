package com.cydetec.sdk.chatui.conv.chat;

import java.util.List;

/**
 * The user's common phrases (ChatCommonLanguageInfoApi.checkUsefulExpression): id and text of each.
 */
public class UsefulExpressionInfo {

    public List<Phrase> list;

    public static class Phrase {
        public String id;
        public String phrase;
    }
}
