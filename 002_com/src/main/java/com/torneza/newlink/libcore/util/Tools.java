/*
 * Static helpers for string, view and resource lookups. They join lists, turn null or blank text
 * into defaults, count display width with wide characters as two, shrink the text after a leading
 * number, and map gender or role codes to drawables and strings. They also build the HTTP user
 * agent, whose suffix depends on the current app in CurrentAppConfig. The methods do not call each
 * other except trim and getUASuffer. Those that read resources need LibConfig's context to be
 * ready.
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

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
    private static final String TAG = "Tools";

    /**
     * The separator goes only between items, so ["a","b","c"] with "," gives "a,b,c". A null or
     * empty list gives "".
     */
    public static String stringListToString(List<String> stringList, String splite) {
        if (stringList == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < stringList.size(); i++) {
            result.append(stringList.get(i));
            if (i != stringList.size() - 1) {
                result.append(splite);
            }
        }
        return result.toString();
    }

    /**
     * Null, empty (as StringUtil.isEmpty decides) and the literal "0" all count as no value.
     */
    public static boolean isNullity(String value) {
        return StringUtil.isEmpty(value) || TextUtils.equals(value, "0");
    }

    public static String getNoEmptyText(String text, String alternate) {
        if (StringUtil.isEmpty(text)) {
            return alternate;
        }
        return text;
    }

    public static String trim(String value) {
        if (StringUtil.isEmpty(value)) {
            return "";
        } else {
            return value.trim();
        }
    }

    /**
     * Returning the Integer directly would throw on null when unboxed, so null maps to 0.
     */
    public static int trimInteger(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * The text is trimmed first, then each occurrence of the R.string.turn text becomes a comma.
     * Text without it comes back trimmed only.
     */
    public static String trimTele(String tele) {
        return trim(tele).contains(UIUtil.getString(LibConfig.getContext(), R.string.turn))
                ? trim(tele).replace(UIUtil.getString(LibConfig.getContext(), R.string.turn), ",") : trim(tele);
    }


    /**
     * 集合类型转化为以逗号分隔集合信息的字符串
     *
     * @param list 集合类型数据
     * @return 集合数据为空返回null, 否则返回转换后的字符串
     */
    public static String transferListToString(List<String> list) {

        // Unlike stringListToString, a null or empty list gives null here. Each item gets a
        // trailing comma and the last one is cut off, so ["a","b"] builds "a,b," and returns
        // "a,b".
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();

            /* 获取集合数据 */
            Iterator<String> iterator = list.iterator();

            while (iterator.hasNext()) {

                sb.append(iterator.next());
                sb.append(",");
            }
            return sb.toString().substring(0, sb.length() - 1);
        } else {
            return null;
        }
    }

    /*
     * 获取view测量后的宽度
     * */
    public static int getWidth(View mView) {
        // UNSPECIFIED specs let the view report the width it wants with no parent limit, so this
        // works before the view is laid out.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mView.measure(w, h);
        int width = mView.getMeasuredWidth();
        return width;
    }

    /**
     * 获取字符串长度
     */
    public static int getChineseLength(String value) {
        int length = 0;

        // Each character from U+0391 to U+FFE5 counts 2 and any other counts 1, so "ab中" gives
        // 1+1+2=4. A null value throws.
        for (int i = 0; i < value.length(); i++) {
            int ii = i + 1;

            String temp = value.substring(i, ii);

            if (temp.matches("[\u0391-\uFFE5]")) {
                length = length + 2;
            } else {
                length = length + 1;
            }
        }

        return length;
    }


    private static Matcher getFloatMatcher(String amount) {
        Matcher matcher;
        // The pattern with an optional decimal part is used only when the text contains a dot. The
        // returned matcher has not searched yet.
        if (amount.contains(".")) {
            matcher = Pattern.compile("-?[0-9]+.?[0-9]+").matcher(amount);
        } else {
            matcher = Pattern.compile("-?[0-9]+").matcher(amount);
        }

        return matcher;
    }

    public static SpannableString generateSpanString(String text) {

        Matcher matcher = getFloatMatcher(text);

        SpannableString ss = new SpannableString(text);
        // Only the text after the first number match gets the 15dp size, so "120万" shrinks just
        // "万". Without a match the text is unchanged.
        if (matcher.find()) {
            ss.setSpan(new AbsoluteSizeSpan(15, true), matcher.end(), text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public static int getDefaultAvator(String sex, int role) {
        int sexResId = R.drawable.icon_jingjiren_nan;
        // Role 2 gives the user icon whatever the sex. Otherwise "1"/"M" gives male, "2"/"F"
        // female, and null or any other code keeps the male default.
        if (role == 2) {
            sexResId = R.drawable.icon_yonghu;
        } else if (null == sex) {
            return sexResId;
        } else {
            switch (sex) {
                case "1":
                case "M":
                    sexResId = R.drawable.icon_jingjiren_nan;
                    break;
                case "2":
                case "F":
                    sexResId = R.drawable.icon_jingjiren_nv;
                    break;
            }
        }
        return sexResId;
    }

    public static String getSex(int role) {
        // Only role 2 maps to the female string; every other role maps to male.
        if (role == 2) {
            return LibConfig.getResources().getString(R.string.female);
        } else {
            return LibConfig.getResources().getString(R.string.male);
        }
    }

    /**
     * 根据gender设置性别,如果设置不成功返回""
     * 1：男性，2：女性 M:男性，F：女性
     *
     * @param gender
     */
    public static String getSex(String gender) {
        String sex = "";
        // Null, empty or unknown codes return "" rather than null.
        if (!TextUtils.isEmpty(gender)) {
            switch (gender) {
                case "1":
                case "M":
                    sex = LibConfig.getResources().getString(R.string.male);
                    break;
                case "2":
                case "F":
                    sex = LibConfig.getResources().getString(R.string.female);
                    break;

            }
        }
        return sex;
    }

    public static String getUserAgent() {

        // The application context is used, and the suffix is passed with a trailing "/".
        return AppUtil.getUserAgent(LibConfig.getContext().getApplicationContext(), getUASuffer() + "/");
    }

    private static String getUASuffer() {
        CurrentAppConfig.CurrentApp currentApp = CurrentAppConfig.getCurrentApp();
        // The enum is compared with ==, so a null current app falls through to "HOME" like any
        // unlisted app.
        if (CurrentAppConfig.CurrentApp.LINK == currentApp) {
            return "LINK";
        } else if (CurrentAppConfig.CurrentApp.DEYOU == currentApp) {
            return "ALLIANCE";
        } else {
            return "HOME";
        }
    }

}
