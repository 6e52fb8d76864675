/*
 * Formats prices, areas and percentages for display and scans free text for phone numbers. The
 * price helpers all pass through getNumber(double, int), which rounds half-up and strips zero
 * decimals, then add a unit suffix picked either by a unit constant or by comparing the amount
 * with TEN_THOUSAND, which divides the value and moves it one unit up. houseType picks sale or
 * rent formatting, with getPrice treating 2 as rent while getHousePrice and getHousePriceKeyVal
 * treat 1 as sale. The phone helpers run regular expressions over the text after first normalising
 * it.
 */
package com.cydetec.alliance.common.util;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.KeyVal;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MathUtils {
    /**
     * Digit runs followed by one of these unit suffixes are deleted before phone matching, so
     * their digits cannot join a phone number.
     */
    private static final String FILTER_REGEX = "\\d+\u7c73|\\d+\u5e73\u7c73|\\d+\u4e07|\\d+\u5143";
    /**
     * Punctuation in both ASCII and full-width forms; deleting it lets a number written with
     * separators, such as 138-1234-5678, match as one run.
     */
    private static final String FUHAO_REGEX = "[-_`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
    public static final int TEN_THOUSAND = 10000;

    /**
     * Eleven digits: a leading 1, a two-digit prefix from the listed ranges, then eight more
     * digits.
     */
    private static final String PHONE_REGEX = "(1(([38][0-9])|(4[5-79])|(5[0-35-9])|(7[0-8])|65|66|98|99))\\d{8}";

    public static final int UNIT_YUAN = 1;
    public static final int UNIT_WAN = 2;
    public static final int UNIT_YI = 3;

    /**
     * Rounds half-up to 0, 1 or 2 decimals and drops zero decimals: decimal 1 turns 3.04 into
     * "3.0" and then "3", decimal 2 turns 2.50 into "2.5" and 7.00 into "7"; any other decimal
     * throws IllegalArgumentException.
     */
    public static String getNumber(double price, int decimal) {
        DecimalFormat format;
        String rs;
        switch (decimal) {
            case 0:
                // Math.round rounds halves toward positive infinity, so 2.5 gives "3" and -2.5
                // gives "-2".
                rs = String.valueOf(Math.round(price));
                break;
            case 1:
                format = new DecimalFormat("#0.0");
                format.setRoundingMode(RoundingMode.HALF_UP);
                rs = format.format(price);
                // The "#0.0" pattern always yields exactly one decimal digit, so a trailing '0'
                // means ".0" and cutting two chars removes the dot too; "10.0" becomes "10".
                if (rs.charAt(rs.length() - 1) == '0') {
                    rs = rs.substring(0, rs.length() - 2);
                }
                break;
            case 2:
                format = new DecimalFormat("#0.00");
                format.setRoundingMode(RoundingMode.HALF_UP);
                rs = format.format(price);
                // Two zeros drop ".00"; a single trailing zero after a nonzero digit drops just
                // that zero, as in "1.20" to "1.2".
                if (rs.charAt(rs.length() - 1) == '0') {
                    if (rs.charAt(rs.length() - 2) == '0') {
                        rs = rs.substring(0, rs.length() - 3);
                    } else {
                        rs = rs.substring(0, rs.length() - 1);
                    }
                }
                break;

            default:
                throw new IllegalArgumentException(
                        "decimal must be >= 0 && <= 2, now " + "decimal is " + decimal);
        }
        return rs;
    }

    /**
     * Amounts above 10000 are divided and shown with the larger unit: 12345 becomes 1.2345 and
     * formats as "1.23" plus the UNIT_YI suffix, while exactly 10000 stays in UNIT_WAN.
     */
    public static String getBuyPrice(double price) {
        if (price > TEN_THOUSAND) {
            price = price / TEN_THOUSAND;
            return getBuyPrice(price, UNIT_YI);
        } else {
            return getBuyPrice(price, UNIT_WAN);
        }
    }

    public static String getBuyPrice(double price, int financeUnit) {
        return getBuyPrice(price, financeUnit, true);
    }

    /**
     * An unknown financeUnit, or appendUnit false, returns the bare two-decimal number.
     */
    public static String getBuyPrice(double price, int financeUnit, boolean appendUnit) {
        String rs = getNumber(price, 2);
        if (appendUnit) {
            switch (financeUnit) {
                case UNIT_YUAN:
                    rs += "\u5143";
                    break;
                case UNIT_WAN:
                    rs += "\u4e07";
                    break;
                case UNIT_YI:
                    rs += "\u4ebf";
                    break;
                default:
                    break;
            }
        }

        return rs;
    }

    /**
     * Two-decimal number followed by a per-area unit suffix.
     */
    public static String getBuyAveragePrice(double price) {
        return getNumber(price, 2) + "\u5143/\u33a1";
    }

    /**
     * Above 10000 the value is divided by 10000 and tagged as UNIT_WAN per month, so 15000 gives
     * "1.5" with that suffix; otherwise it stays in UNIT_YUAN per month.
     */
    public static String getRentPrice(double price) {
        if (price > TEN_THOUSAND) {
            price = price / TEN_THOUSAND;
            return getRentPrice(price, UNIT_WAN, true);
        } else {
            return getRentPrice(price, UNIT_YUAN, true);
        }
    }

    /**
     * Same threshold as the one-argument form, but with appendUnit false only the scaled number
     * comes back, so the caller cannot tell which unit applied.
     */
    public static String getRentPrice(double price, boolean appendUnit) {
        String rs;
        if (price > TEN_THOUSAND) {
            rs = getRentPrice(price / TEN_THOUSAND, UNIT_WAN, appendUnit);
        } else {
            rs = getRentPrice(price, UNIT_YUAN, appendUnit);
        }
        return rs;
    }

    public static String getRentPrice(double price, int financeUnit, boolean appendUnit) {
        String rs = getNumber(price, 2);
        if (appendUnit) {
            switch (financeUnit) {
                case UNIT_YUAN:
                    rs += "\u5143/\u6708";
                    break;
                case UNIT_WAN:
                    rs += "\u4e07/\u6708";
                    break;
                case UNIT_YI:
                    rs += "\u4ebf/\u6708";
                    break;
                default:
                    break;
            }
        }

        return rs;
    }

    /**
     * houseType 2 is rent; every other value, 1 included, formats as a sale price.
     */
    public static String getPrice(int houseType, double price) {
        if (houseType == 2) {
            return getRentPrice(price);
        } else {
            return getBuyPrice(price);
        }
    }

    /**
     * Here only houseType 1 is sale; any other value formats as rent, the reverse default of
     * getPrice.
     */
    public static String getHousePrice(int houseType, double price) {
        if (houseType == 1) {
            return getHouseBuyPriceWithUnit(price);
        } else {
            return getHouseRentPriceWithUnit(price);
        }
    }

    /**
     * Above 10000 the input is shifted up to 亿; otherwise it stays in 万 with two decimals, both
     * lower branches giving the same text, e.g. 350.456 gives "350.46万".
     */
    private static String getHouseBuyPriceWithUnit(double price) {
        String rs = null;
        if (price > TEN_THOUSAND) {
            rs = getNumber(price / TEN_THOUSAND, 2) + "亿";
        } else if (price > 1) {
            rs = getNumber(price / 1.0, 2) + "万";
        } else {
            rs = getNumber(price, 2) + "万";
        }
        return rs;
    }

    private static String getHouseRentPriceWithUnit(double price) {
        String rs = null;
        if (price > TEN_THOUSAND) {
            rs = getNumber(price / TEN_THOUSAND, 2) + "万元/月";
        } else {
            rs = getNumber(price, 2) + "元/月";
        }
        return rs;
    }

    /**
     * Multiplying before dividing keeps integer precision, so 1 of 3 gives "33%" rather than "0%";
     * the result truncates, and a total of 0 throws ArithmeticException.
     */
    public static String getPercent(int price, int total) {
        int rate = price * 100 / total;
        return rate + "%";
    }

    /**
     * 除去数字内容小数点后的0
     * 1.200->1.2
     * 2.1.000->1
     */
    public static String subZeroAndDot(String s) {
        // Only acts when a dot appears after the first char, so integer strings such as "100" keep
        // their zeros; "1.000" becomes "1." and then "1".
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * 用于显示楼盘面积
     * 1.200->1.2
     * 2.1.000->1
     *
     * @return 保留小数点后5位，四舍五入去0法
     */
    public static String subZeroArea(String oldValue) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#####");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        // The input is trimmed, parsed, rounded half-up to at most five decimals and trimmed
        // again, so "2.1234567" gives "2.12346"; null or non-numeric input makes
        // Double.parseDouble throw.
        return subZeroAndDot(decimalFormat.format(Double.parseDouble(subZeroAndDot(oldValue))));
    }

    public static String hidePhoneNumber(String phoneNumber) {
        // Keeps the first three chars and everything from index 7, so "13812345678" gives
        // "138****5678"; input shorter than 7 chars throws StringIndexOutOfBoundsException.
        return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length());
    }

    public static KeyVal getHousePriceKeyVal(int houseType, double price) {
        if (houseType == 1) {
            return getHouseBuyPriceKeyVal(price);
        } else {
            return getHouseRentPriceWKeyVal(price);
        }
    }

    /**
     * Prices whose ten-thousandth part exceeds 1 are shown in 万 with one decimal, e.g. 25000 gives
     * "2.5" and "万"; smaller ones stay in 元, e.g. 8000 formats as "8000.0" and is trimmed to
     * "8000".
     */
    private static KeyVal getHouseBuyPriceKeyVal(double price) {
        String rs;
        double keg = price / TEN_THOUSAND;
        KeyVal keyVal;
        if (keg > 1) {
            rs = getNumber(keg, 1);
            keyVal = new KeyVal(rs, "万");
        } else {
            rs = getNumber(price, 1);
            keyVal = new KeyVal(rs, "元");
        }

        return keyVal;
    }

    private static KeyVal getHouseRentPriceWKeyVal(double price) {
        KeyVal keyVal;
        String rs;
        // One decimal here against two in the string variants: 12345 gives "1.2" with "万元/月".
        if (price > TEN_THOUSAND) {
            rs = getNumber(price / TEN_THOUSAND, 1);
            keyVal = new KeyVal(rs, "万元/月");
        } else {
            rs = getNumber(price, 1);
            keyVal = new KeyVal(rs, "元/月");
        }
        return keyVal;
    }

    /**
     * 判断字符串中是否包含电话号码
     */
    public static boolean hasPhoneNum(String target) {
        //过滤大写数字转成阿拉伯语
        String tar_arabia = ChineseNumUtil.cnNumToNum(target);
        // TextUtils.isEmpty covers a null conversion result as well as an empty one.
        if (TextUtils.isEmpty(tar_arabia)) {
            return false;
        }
        //过滤特殊字眼
        tar_arabia = Pattern.compile(FILTER_REGEX).matcher(tar_arabia).replaceAll("");
        //过滤符号
        tar_arabia = Pattern.compile(FUHAO_REGEX).matcher(tar_arabia).replaceAll("");
        //判断第一次过滤长度不够的就不需要再判断了
        if (tar_arabia.length() < 11) {
            return false;
        }
        //判断是否含有电话号码
        if (Pattern.compile(PHONE_REGEX).matcher(tar_arabia).find()) {
            return true;
        }

        return false;
    }

    /**
     * 从给定字符串中提取所有的电话号码，各个电话号码之间用英文逗号（半角）进行分隔
     */
    public static String getPhoneNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            // A match is 1 or 861, then 3, 5 or 8, then nine digits; "a13812345678b15912345678"
            // yields "13812345678,15912345678".
            Pattern pattern = Pattern.compile("(1|861)(3|5|8)\\d{9}$*");
            Matcher matcher = pattern.matcher(number);
            StringBuffer bf = new StringBuffer();
            while (matcher.find()) {
                bf.append(matcher.group()).append(",");
            }
            int length = bf.length();
            if (length > 0) {
                // Drops the comma left after the last match; with no matches the buffer stays
                // empty and "" is returned.
                bf.deleteCharAt(length - 1);
            }
            return bf.toString();
        } else {
            return "";
        }
    }

    /**
     * 提取字符串中的所有数字
     */
    public static String getNumber(String number) {
        // Deletes every non-digit char, so "a1-b2" gives "12"; null or empty input gives "".
        if (!TextUtils.isEmpty(number)) {
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(number);
            String result = m.replaceAll("").trim();
            return result;
        } else {
            return "";
        }
    }

}
