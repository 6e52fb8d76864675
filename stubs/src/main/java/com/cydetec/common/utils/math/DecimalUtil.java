/*
 * Stand-in for the maker's common utils (com.cydetec.common.utils.math.DecimalUtil).
 */
package com.cydetec.common.utils.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtil {
    /** Whole numbers with grouping: df.format(12345) is "12,345". */
    public static final java.text.DecimalFormat df = new java.text.DecimalFormat("#,##0");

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

    /** Rounds half up to the given number of decimals, as a float. */
    public static float round(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    /** The value without trailing zeros: getValid(2.50f) is "2.5", getValid(3.0f) is "3". */
    public static String getValid(float value) {
        return plain(new BigDecimal(Float.toString(value)));
    }

    public static String getValid(double value) {
        return plain(new BigDecimal(Double.toString(value)));
    }

    private static String plain(BigDecimal d) {
        d = d.stripTrailingZeros();
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }

    /** A number text with at most two decimals ("12.345" gives "12.35"); text that is no number stays as it is. */
    public static String getDFValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new java.text.DecimalFormat("0.##").format(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
