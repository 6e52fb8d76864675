/*
 * Stand-in for the maker's common utils (com.cydetec.common.utils.math.DecimalUtil).
 */
package com.cydetec.common.utils.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtil {
    /** Rounds half up to the given number of decimals: round(1.25, 1) is 1.3. */
    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
