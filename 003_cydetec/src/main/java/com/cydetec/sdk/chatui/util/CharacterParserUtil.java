package com.cydetec.sdk.chatui.util;

import java.text.Collator;
import java.util.Locale;

/**
 * Spells names for sorting contacts by initial. Latin letters and digits are kept; each Chinese
 * character becomes the upper-case initial of its pinyin, found by comparing it under the Chinese
 * collation with the first character of every initial's block ("啊" starts A, "芭" starts B, …).
 * There is no full pinyin table here, so only initials are produced: enough for the A–Z grouping
 * the contact list makes. null or empty gives "#".
 */
public class CharacterParserUtil {
    private static final String BOUNDARIES = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    private static volatile CharacterParserUtil sInstance;

    private final Collator mCollator = Collator.getInstance(Locale.CHINA);

    public static CharacterParserUtil getInstance() {
        if (sInstance == null) {
            synchronized (CharacterParserUtil.class) {
                if (sInstance == null) {
                    sInstance = new CharacterParserUtil();
                }
            }
        }
        return sInstance;
    }

    public String getSelling(String text) {
        if (text == null || text.isEmpty()) {
            return "#";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x4E00 && c <= 0x9FA5) {
                sb.append(initialOf(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The initial of a Chinese character, or '#' when it sorts before "啊" or after "座". */
    private char initialOf(char c) {
        String s = String.valueOf(c);
        if (mCollator.compare(s, String.valueOf(BOUNDARIES.charAt(0))) < 0
                || mCollator.compare(s, "座") > 0) {
            return '#';
        }
        for (int i = BOUNDARIES.length() - 1; i >= 0; i--) {
            if (mCollator.compare(s, String.valueOf(BOUNDARIES.charAt(i))) >= 0) {
                return INITIALS.charAt(i);
            }
        }
        return '#';
    }
}
