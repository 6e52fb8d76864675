/*
 * Static helpers for the library. They join string lists, give fallbacks for null or empty strings
 * and Integers, and measure a view's unconstrained width. They also count display length with wide
 * characters as two, set a 15dp size on the text after the first number in a string, and pick
 * avatar drawables, gender labels and the user-agent string. Methods that read strings or
 * resources go through LibConfig, so LibConfig must be set up before they run. The rest are plain
 * functions with no shared state.
 */
package com.torneza.newlink.libcore.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.config.LibConfig;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.system.AppUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

    private static final String TAG = Tools.class.getSimpleName();

    /**
     * 拼接集合元素
     *
     * @param data     字符数组
     * @param splitStr 拼接字符
     * @return 拼接后的字符串
     */
    public static String stringListToString(List<String> data, String splitStr) {
        // Null gives an empty string, and an empty list also ends as "" because the loop never
        // runs. The separator goes only between items, so [a, b, c] with "," gives "a,b,c".
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            sb.append(data.get(i));
            if (i != data.size() - 1) {
                sb.append(splitStr);
            }
        }
        return sb.toString();
    }

    public static boolean isNullity(String str) {
        // True when StringUtil.isEmpty holds or the text is exactly "0"; "00" does not count.
        return StringUtil.isEmpty(str) || TextUtils.equals(str, "0");
    }


    /**
     * 返回字符串的值，为空时返回默认值
     */
    public static String getNoEmptyText(String str, String defaultStr) {
        return StringUtil.isEmpty(str) ? defaultStr : str;
    }

    /**
     * 去掉空格
     */
    public static String trim(String text) {
        return StringUtil.isEmpty(text) ? "" : text.trim();
    }

    /**
     * 判空
     */
    public static int trimInteger(Integer val) {
        return val == null ? 0 : val;
    }

    /**
     * 替换掉特殊的号码
     */
    public static String trimTele(String tele){
        // Every occurrence of the string resource turn in the trimmed text becomes a comma;
        // without one the trimmed text is returned unchanged. The resource is read through
        // LibConfig's context on each call.
        return trim(tele).contains(UIUtil.getString(LibConfig.getContext(), R.string.turn)) ? trim(tele).replace(UIUtil.getString(LibConfig.getContext(), R.string.turn), ",") : trim(tele);
    }

    public static String transferListToString(List<String> list) {
        String result = null;
        // Unlike stringListToString, null or empty input gives null rather than "", and the
        // separator is always a comma.
        if (list == null || list.size() <= 0) {
            return result;
        }
        StringBuffer sb = new StringBuffer();
        for (String str : list) {
            sb.append(str).append(",");
        }
        // Every item was followed by a comma, so the last character is dropped: [a, b] builds
        // "a,b," and returns "a,b".
        result = sb.toString().substring(0, sb.length()-1);
        return result;

    }

    /**
     * 获取view的宽度
     */
    public static int getWidth(View v) {
        // Both specs are UNSPECIFIED, so the view measures to its natural size with no parent
        // limit; the result is that width, not the width it would get in a laid-out parent.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        return v.getMeasuredWidth();
    }

    /**
     * 中英混合的字符串，在输入框中 计算所占的长度，中文占两个字符的长度，英文一个字符长度
     */
    public static int getChineseLength(String validateStr) {

        int valueLength = 0;
        String chinese = "[\u0391-\uFFE5]";
        for (int i = 0; i < validateStr.length(); i++) {

            // Each char is tested on its own, so a character stored as a surrogate pair is checked
            // as two chars.
            String temp = validateStr.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    private static Matcher getFloatMatcher(String str) {

        String regExWithDot = "-?[0-9]+.?[0-9]+";
        String regEx = "-?[0-9]+";
        Pattern p;
        // The choice rests only on whether the input has a dot anywhere. Without one, the first
        // run of digits, with an optional leading minus, is matched.
        if (str.contains(".")) {
            p = Pattern.compile(regExWithDot);
        } else {
            p = Pattern.compile(regEx);
        }
        Matcher m = p.matcher(str);
        return m;
    }

    /**
     * 获取匹配的字符串
     */
    public static SpannableString generateSpanString(String origin) {
        Matcher matcher = getFloatMatcher(origin);
        SpannableString spannableString = new SpannableString(origin);
        // The 15dp size (the true flag means dip, not pixels) covers the text from the end of the
        // first match to the end of the string: for "12.5kg" the match is "12.5" and only "kg"
        // gets the span. With no match the string comes back with no span.
        if (matcher.find()) {
            spannableString.setSpan(
                    new AbsoluteSizeSpan(15, true),
                    matcher.end(), origin.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else {
            return spannableString;
        }
    }

    public static int getDefaultAvator(String gender, int clientType) {

        int defaultAvatar = R.drawable.icon_jingjiren_nan;
        // clientType 2 wins over gender. Otherwise "M" or "1" and "F" or "2" pick the two gender
        // drawables, and null or any other gender keeps the default set above.
        if (clientType == 2) {
            defaultAvatar = R.drawable.icon_yonghu;
        } else if (gender != null) {
            switch (gender) {
                case "M":
                case "1":
                    defaultAvatar = R.drawable.icon_jingjiren_nan;
                    break;
                case "F":
                case "2":
                    defaultAvatar = R.drawable.icon_jingjiren_nv;
                    break;
                default:
                    break;
            }
        }
        return defaultAvatar;
    }

    public static String getSex(int gender) {
        // Only 2 maps to the female label; every other number, 0 included, gives the male label.
        return gender == 2 ? LibConfig.getResources().getString(R.string.female) : LibConfig.getResources().getString(R.string.male);
    }

    /**
     * 性别
     */
    public static String getSex(String gender) {
        // Unlike the int form, an empty or unknown gender gives "" instead of a label.
        String sex = "";
        if (!TextUtils.isEmpty(gender)) {
            switch (gender) {
                case "M":
                case "1":
                    sex = LibConfig.getResources().getString(R.string.male);
                    break;
                case "F":
                case "2":
                    sex = LibConfig.getResources().getString(R.string.female);
                    break;
                default:
                    break;
            }
        }

        return sex;
    }


    public static String getUserAgent() {
//        公共库层代码需要区分链家、德佑项目调用
        return AppUtil.getUserAgent(LibConfig.getContext().getApplicationContext(), getUASuffer() + "/");
    }

    private static String getUASuffer() {
        CurrentAppConfig.CurrentApp mCurrentApp = CurrentAppConfig.getCurrentApp();
        // Two CurrentApp values map to their own suffixes; any other value, null included, gives
        // "HOME".
        return (CurrentAppConfig.CurrentApp.LINK == mCurrentApp)
                ? "LINK"
                : (CurrentAppConfig.CurrentApp.DEYOU == mCurrentApp)
                ? "ALLIANCE"
                : "HOME";
    }

}
