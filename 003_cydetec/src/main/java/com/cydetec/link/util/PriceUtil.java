/*
 * Turns raw prices into display strings: a number plus a unit string from resources, switching to
 * larger units above fixed thresholds. getHousePrice and getHouseType sort listings into sale and
 * rent by houseStatus. The sale, rent and new-house formatters each use their own thresholds and
 * rounding, so the same number can display differently from one method to another.
 */
package com.cydetec.link.util;

import android.content.Context;
import android.support.v4.util.Pair;

import com.cydetec.common.utils.math.DecimalUtil;
import com.cydetec.link.im.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceUtil {

    /**
     * @param houseStatus sell;ershoufang 二手房，其余按租赁房处理
     */
    public static String getHousePrice(Context context, String houseStatus, double housePriceValue) {
        String priceStr;
        // Only "sell" and "ershoufang" count as sale; null or any other status is treated as
        // rental.
        if ("sell".equals(houseStatus) || "ershoufang".equals(houseStatus)) {//二手房
            priceStr = getSecondHandHousePrice(context, housePriceValue);
        } else { //租赁房
            priceStr = getRentalHousePrice(context, housePriceValue);
        }
        return priceStr;
    }

    /**
     * @param houseStatus
     * @return 1:二手房， 2:租赁房
     */
    public static int getHouseType(String houseStatus) {
        int houseType = -1;
        if ("sell".equals(houseStatus) || "ershoufang".equals(houseStatus)) {//二手房
            houseType = 1;
        } else { //租赁房
            houseType = 2;
        }
        return houseType;
    }

    /**
     * 二手房价格：一万以下显示元，一万以上显示万（一位小数），超过一万万时换用大单位（两位小数）
     */
    public static String getSecondHandHousePrice(Context context, double housePriceValue) {
        String housePriceStr = "";

        if (housePriceValue >= 10000) {
            // Rounds to one decimal in wan by rounding to thousands first: 1,234,567 gives 1235,
            // then 123.5.
            double housePriceWan = Math.round((housePriceValue / 1000d)) / 10d;
            // Above 10000 wan the value is rounded to two decimals of the big unit: 1.5e9 gives
            // 150000 wan, then 15.0, printed as "15" because ".##" drops zero fractions;
            // DecimalFormat also uses the default locale's decimal separator.
            if (housePriceWan > 10000) {
                housePriceWan = Math.round(housePriceWan / 100) / 100d;
                housePriceStr = new DecimalFormat(".##").format(housePriceWan) + context.getResources().getString(R.string.chatui_unit_sell_price_big);
            } else {
                housePriceStr = new DecimalFormat(".#").format(housePriceWan) + context.getResources().getString(R.string.chatui_unit_sell_price);
            }
        } else {
            // Below 10000 the value is rounded to a whole number, so 9999.6 prints as 10000 with
            // the base unit.
            housePriceStr = String.valueOf(Math.round(housePriceValue)) + context.getResources().getString(R.string.chatui_unit_price);
        }
        return housePriceStr;
    }

    public static String getRentalHousePrice(Context context, double housePriceValue){

       String  housePriceStr = "";
        //租房
        if (housePriceValue > 10000) {//万元以上
            // The threshold is strict, so exactly 10000 stays in the base unit. Above it, 25000
            // gives 2.5 and 30000 gives 3.0, which the next check prints as "3".
            double housePriceWan = Math.round((housePriceValue / 10000d) * 100) / 100d;
            if (housePriceWan - (int) housePriceWan == 0){
                housePriceStr = (int) housePriceWan + context.getResources().getString(R.string.chatui_unit_rent_price_big);
            }else {
                housePriceStr = housePriceWan + context.getResources().getString(R.string.chatui_unit_rent_price_big);
            }
        } else {
            housePriceStr = String.valueOf(Math.round(housePriceValue)) + context.getResources().getString(R.string.chatui_unit_rent_price);
        }
       return housePriceStr;
    }

    /**
     * @param housePriceValue 二手房
     * @return 价格数字与单位
     */
    public static Pair<String, String> getPricePair(Context context, double housePriceValue) {

        String housePriceStr, unit;
        if (housePriceValue >= 10000) {//万元以上
            // Unlike getSecondHandHousePrice, the wan value is not rounded before the comparison,
            // and the wan branch rounds to a whole number: 1,234,567 gives "123".
            double housePriceWan = housePriceValue / 10000;
            if (housePriceWan > 10000) {
                String money = Math.round(housePriceWan / 10000 * 100) / 100d + "";
                // Whole results drop the fraction, so 15.0 becomes "15".
                if (Double.parseDouble(money) - (int) Double.parseDouble(money) == 0) {
                    money = (int) Double.parseDouble(money) + "";
                }
                housePriceStr = money;
                unit = context.getResources().getString(R.string.chatui_unit_sell_price_big);
            } else {
                housePriceStr = String.valueOf(Math.round(housePriceWan));
                unit = context.getResources().getString(R.string.chatui_unit_sell_price);
            }
        } else {
            housePriceStr = String.valueOf(Math.round(housePriceValue));
            // Uses the base unit string, as getSecondHandHousePrice does below 10000.
            unit = context.getResources().getString(R.string.chatui_unit_price);
        }
        return new Pair<>(housePriceStr, unit);
    }

    /**
     * 获取该城市楼盘（资讯）的单价：
     * 1）单价小于10w，单位元，不为小数；
     * 2）单价大于等于10w，单位万，保留一位小数；
     *
     * @return
     */
    public static String getNewHousePrice(Context context, double price) {
        String housePriceStr = "";
        if (price >= 100000) {//10w以上
            housePriceStr = DecimalUtil.round(price / 10000d, 1) + context.getResources().getString(R.string.chatui_unit_sell_price);
        } else {
            // The cast truncates instead of rounding, so 99999.9 prints as 99999.
            housePriceStr = (int) price + context.getResources().getString(R.string.chatui_unit_price);
        }

        return housePriceStr;
    }

    /**
     * 获取该城市楼盘（资讯）的单价：
     * 1）单价小于10w，单位元，不为小数；
     * 2）单价大于等于10w，单位万，保留一位小数；
     * 仅保留数字,用于加粗显示
     *
     * @return
     */
    public static String getNewHousePriceBoldNumber(Context context, double price) {
        String housePriceStr = "";
        String number = "";
        // Must keep the same threshold and rounding as getNewHousePrice so the bold number matches
        // the full string.
        if (price >= 100000) {//10w以上
            number = DecimalUtil.round(price / 10000d, 1) + "";
            housePriceStr = number;
        } else {
            number = ((int) price) + "";
            housePriceStr = number;
        }
        return housePriceStr;
    }

    /**
     * 获取该城市楼盘（资讯）的单价：
     * 1）单价小于1w，单位元，非小数；
     * 2）单价大于等于1w，单位万，取整；
     *
     * @param price
     * @return
     */
    public static String getNewHousePrice2(Context context, double price) {
        String housePriceStr = "";

        if (price >= 10000) {
            // Both branches truncate, so 25999 shows as 2 wan.
            housePriceStr = (int) (price / 10000d) + context.getResources().getString(R.string.chatui_unit_sell_price);
        } else {
            housePriceStr = (int) price + context.getResources().getString(R.string.chatui_unit_price);
        }
        return housePriceStr;
    }

    /**
     * 获取该城市楼盘（资讯）的单价：
     * 1）单价小于100，为0.00万；
     * 2）单价大于等于100，小于等于1亿，单位万，保留两位小数；
     * 3）单价大于1亿，单位亿，保留两位小数；
     *
     * @return
     */
    public static String getNewHousePriceNewhouseCheapHouse(Context context, double price) {
        String housePriceStr = null;
        // Units here are literal strings, not resources. A NaN price fails all three comparisons
        // and returns null.
        if (price < 100) {
            housePriceStr = "0.00" + "万";
        } else if (price >= 100 && price <= 100000000) {
            // For example 123456 gives 12.3456, rounded half-up to 12.35; whole results keep a
            // trailing ".0" from Double.toString, so 200000 prints "20.0万".
            housePriceStr = Double.toString(round(price / 10000d, 2)) + "万";
        } else if (price > 100000000) {
            housePriceStr = Double.toString(round(price / 100000000d, 2)) + "亿";
        }
        return housePriceStr;
    }

    public static double round(double number, int scale) {
        // BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 rounds
        // half-up to 2.68 instead of being pulled down by its binary representation.
        return BigDecimal.valueOf(number).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
