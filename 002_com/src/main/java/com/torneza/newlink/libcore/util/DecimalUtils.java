package com.torneza.newlink.libcore.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtils {

    /** A fraction as a percentage with at most one decimal: 0.25f gives "25%", 0.1234f "12.3%". */
    public static String percentFormat(float fraction) {
        BigDecimal d = new BigDecimal(Float.toString(fraction * 100)).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.toPlainString() + "%";
    }
}
