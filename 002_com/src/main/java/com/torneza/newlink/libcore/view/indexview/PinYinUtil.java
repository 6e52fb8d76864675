package com.torneza.newlink.libcore.view.indexview;

import android.icu.text.Transliterator;

/** Pinyin of Chinese text (Android's ICU Han-Latin transliteration, tone marks removed). */
public class PinYinUtil {
    private static Transliterator sTransliterator;

    private static synchronized Transliterator transliterator() {
        if (sTransliterator == null) {
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return sTransliterator;
    }

    /** The full pinyin without spaces: "张三" gives "zhangsan". */
    public static String toPinyin(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return transliterator().transliterate(text).replace(" ", "");
    }

    /** The first letter of each syllable: "张三" gives "zs". */
    public static String toJianPin(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String part : transliterator().transliterate(text).split("\\s+")) {
            if (!part.isEmpty()) {
                sb.append(part.charAt(0));
            }
        }
        return sb.toString();
    }
}
