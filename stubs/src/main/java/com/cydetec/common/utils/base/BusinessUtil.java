// Stand-in for the maker's com.cydetec.common.utils.base.BusinessUtil: the city code to pinyin
// abbreviation table that the site's URLs use ("bj" for Beijing 110000).
package com.cydetec.common.utils.base;

import android.util.SparseArray;

public final class BusinessUtil {
    private static final SparseArray<String> CITY_ABBR = new SparseArray<>();

    static {
        CITY_ABBR.put(110000, "bj");
        CITY_ABBR.put(120000, "tj");
        CITY_ABBR.put(310000, "sh");
        CITY_ABBR.put(500000, "cq");
        CITY_ABBR.put(440100, "gz");
        CITY_ABBR.put(440300, "sz");
        CITY_ABBR.put(330100, "hz");
        CITY_ABBR.put(320100, "nj");
        CITY_ABBR.put(320500, "su");
        CITY_ABBR.put(510100, "cd");
        CITY_ABBR.put(420100, "wh");
        CITY_ABBR.put(610100, "xa");
        CITY_ABBR.put(370200, "qd");
        CITY_ABBR.put(370100, "jn");
        CITY_ABBR.put(210200, "dl");
        CITY_ABBR.put(210100, "sy");
        CITY_ABBR.put(430100, "cs");
        CITY_ABBR.put(350200, "xm");
        CITY_ABBR.put(130100, "sjz");
        CITY_ABBR.put(410100, "zz");
        CITY_ABBR.put(340100, "hf");
        CITY_ABBR.put(441900, "dg");
        CITY_ABBR.put(442000, "zs");
        CITY_ABBR.put(440600, "fs");
        CITY_ABBR.put(460100, "hk");
        CITY_ABBR.put(460200, "san");
    }

    private BusinessUtil() {
    }

    /** The abbreviation of a city code; an unknown code gives Beijing's "bj". */
    public static String getCityAbbr(int cityCode) {
        return CITY_ABBR.get(cityCode, "bj");
    }
}
