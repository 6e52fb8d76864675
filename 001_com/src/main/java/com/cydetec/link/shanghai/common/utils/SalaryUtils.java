/*
 * Decrypts and formats salary amounts as strings with exactly two decimals, returning "--" when a
 * value is missing or cannot be decrypted or parsed. getCombineData relies on getDecryptedPay,
 * which relies on formatPrice, so each amount is decrypted and formatted before it is parsed back
 * and combined.
 */
package com.cydetec.link.shanghai.common.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SalaryUtils {
    
    public enum Operation {
        ADD, MINUS;
    }

    public static final String DEFAULT_SALARY_FORMAT = "--";

    /**
     * 将薪资转换成两位小数点，每三位逗号分隔
     */
    public static String formatPrice(double price) {
        // Locale.US fixes '.' as the decimal separator whatever the device locale; the 0.00
        // pattern pads to two decimals, so 3 becomes 3.00 and 0.5 becomes 0.50.
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setGroupingSize(3);
        return decimalFormat.format(price);
    }

    /**
     * 将String类型的薪资转换成两位小数点，每三位逗号分隔
     */
    public static String formatPrice(String priceStr) {
        return formatPrice(Double.parseDouble(priceStr));
    }

    /**
     * 解密两个薪资，按operation相加或相减后格式化
     */
    public static String getCombineData(String value1, String value2, Operation operation) {
        if (TextUtils.isEmpty(value1) && TextUtils.isEmpty(value2)) return DEFAULT_SALARY_FORMAT;

        double data1 = 0;
        double data2 = 0;
        try {
            // An empty input makes getDecryptedPay return "--", and parsing that throws; in that
            // case the value stays 0, so a value that decrypts to 100 added to an empty one gives
            // 100.00. A non-empty value that fails turns the whole result into "--".
            data1 = Double.parseDouble(getDecryptedPay(value1));
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(value1)) return DEFAULT_SALARY_FORMAT;
        }
        try {
            data2 = Double.parseDouble(getDecryptedPay(value2));
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(value2)) return DEFAULT_SALARY_FORMAT;
        }
        return operation == Operation.ADD ? formatPrice(data1 + data2) : formatPrice(data1 - data2);
    }

    /**
     * 解密薪资并格式化，为空或失败时返回"--"
     */
    public static String getDecryptedPay(String encryptedString) {
        String finalData = "--";
        try {
            if (!TextUtils.isEmpty(encryptedString)) {
                String data = DESUtils.decrypt("<DES_KEY_PLACEHOLDER>", encryptedString);
                Double doubleData = Double.valueOf(data);
                finalData = formatPrice(doubleData.doubleValue());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return finalData;
    }
}
