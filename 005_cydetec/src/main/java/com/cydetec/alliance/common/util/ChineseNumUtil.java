package com.cydetec.alliance.common.util;

/**
 * Turns Chinese digit characters (零一二…九, 〇, 两, and the formal 壹贰…玖) into Arabic digits, one
 * for one; other characters stay as they are. Null stays null.
 */
public class ChineseNumUtil {
    private static final String SIMPLE = "零一二三四五六七八九";
    private static final String FORMAL = "零壹贰叁肆伍陆柒捌玖";

    public static String cnNumToNum(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int d = SIMPLE.indexOf(c);
            if (d < 0) {
                d = FORMAL.indexOf(c);
            }
            if (d < 0 && (c == '〇' || c == '○')) {
                d = 0;
            }
            if (d < 0 && c == '两') {
                d = 2;
            }
            sb.append(d >= 0 ? (char) ('0' + d) : c);
        }
        return sb.toString();
    }
}
