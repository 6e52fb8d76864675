/*
 * Turns yuan amounts into display strings. formatBigPrice strips the sign, scales the amount by
 * its size, lets getPriceByUnit round it to one decimal and attach a unit, then puts the sign
 * back. The two house-price methods either truncate or round through round, and nothing is kept
 * between calls.
 */
package com.torneza.newlink.libcore.util;

import android.content.Context;

import com.torneza.newlink.libcore.R;
import com.cydetec.common.utils.math.DecimalUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 价格Util
 *
 */
@Deprecated
public class PriceUtil {
    /**
     * 价格超过10000显示万价格，超过1亿显示亿价格，否则显示元价格，最多保留.1位小数
     */
    public static String formatBigPrice(Context context, double aPrice) {
        String result = null;
        boolean neg = false;
        if (aPrice < 0) {
            neg = true;
            aPrice = Math.abs(aPrice);
        }
        // Example: 25000 gives 2.5 with unit_sell_price, while 150000000 is divided twice to 1.5
        // with unit_sell_price_big.
        if (aPrice >= 10000.0D) {
            aPrice /= 10000.0D;
            if (aPrice < 10000.0D) {
                result = getPriceByUnit(aPrice, context.getString(R.string.unit_sell_price));
            } else {
                result = getPriceByUnit(aPrice / 10000.0D, context.getString(R.string.unit_sell_price_big));
            }
        } else {
            result = getPriceByUnit(aPrice, "");
        }
        if (neg) {
            result = "-" + result;
        }
        return result;
    }

    /**
     * 价格处理，去掉小数位后面的0
     */
    private static String getPriceByUnit(double price, String unit) {
        String head = "";
        // Locale.US keeps '.' as the decimal point so Double.parseDouble can read the output back;
        // 12.34 formats to "12.3" and reaches the last branch.
        DecimalFormat myformat = new DecimalFormat(".#", new DecimalFormatSymbols(Locale.US));
        if (Double.parseDouble(myformat.format(price)) - (int) price == 0.0) {
            head = (int) price + "" + unit;
        } else if ((Double.parseDouble(myformat.format(price)) - (int) price == 1.0)) {
            head = DecimalUtil.getValid((float) Double.parseDouble(myformat.format(price))) + unit;
        } else {
            head = Double.parseDouble(myformat.format(price)) + "" + unit;
        }
        return head;
    }


    /**
     * 新房列表价格：10000以上显示X万元（取整）10000以下显示X元/平
     */
    public static String getNewHousePrice2(Context context, double price) {
        String priceText = "";
        if (price >= 10000.0D) {
            // Truncates: 15999 gives 1 here, and 9999.9 gives 9999 in the branch below.
            priceText = (int) (price / 10000.0D) + context.getString(R.string.unit_sell_price);
        } else {
            priceText = (int) price + context.getString(R.string.unit_price);
        }
        return priceText;
    }

    /**
     * 新房列表价格：<100显示0.00万，[100,1亿]显示X.XX万，>1亿显示X.XX亿 price是元单位
     *
     * @param price            元单位
     */
    public static String getNewHousePriceNewhouseCheapHouse(Context context, double price) {
        String priceText = null;
        if (price < 100) {
            priceText = "0.00万";
        } else if (price >= 100 && price <= 100000000) {
            // Example: 123456 becomes round(12.3456, 2) = 12.35, shown as "12.35万"; 150000 shows
            // as "15.0万", since Double.toString keeps no fixed number of decimals.
            price = round(price / 10000, 2);
            priceText = Double.toString(price) + "万";
        } else if (price > 100000000) {
            price = round(price / 100000000, 2);
            priceText = Double.toString(price) + "亿";
        }
        return priceText;
    }

    //四舍五入
    public static double round(double input, int digit) {
        // new BigDecimal(double) keeps the exact binary value, so 1.005, stored slightly below
        // that, rounds to 1.0; NaN or infinity throws NumberFormatException.
        BigDecimal b = new BigDecimal(input);
        return b.setScale(digit, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
