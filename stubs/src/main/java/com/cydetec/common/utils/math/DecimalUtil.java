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

    /** A decimal as a percent text with the given decimals: decimalToPercent(0.049, 2) is "4.90%". */
    public static String decimalToPercent(double value, int scale) {
        return new BigDecimal(Double.toString(value)).multiply(BigDecimal.valueOf(100))
                .setScale(scale, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    /** The number a text holds; 0 when it is empty or no number. */
    public static double stringToDouble(String value) {
        if (value == null || value.trim().length() == 0) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
