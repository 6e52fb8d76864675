package com.torneza.newlink.libcore.view.indexview;

import java.util.Comparator;

/**
 * Orders by the pinyin of names: letters A-Z first, names that start with anything else ('#')
 * after them. Subclasses compare their items through compare(String, String).
 */
public abstract class PinyinComparator<T> implements Comparator<T> {

    public int compare(String a, String b) {
        String pa = PinYinUtil.toPinyin(a), pb = PinYinUtil.toPinyin(b);
        boolean la = !pa.isEmpty() && Character.isLetter(pa.charAt(0));
        boolean lb = !pb.isEmpty() && Character.isLetter(pb.charAt(0));
        if (la != lb) {
            return la ? -1 : 1;
        }
        return pa.compareToIgnoreCase(pb);
    }
}
