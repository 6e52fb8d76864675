/*
 * Reads resources, display metrics and configuration through the library context, and builds
 * coloured or HTML text, a QR bitmap and a single row of tag views. Every method that takes no
 * context resolves through getContext(), so LibConfig must already hold a context when any of them
 * runs.
 */
package com.cydetec.alliance.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cydetec.alliance.common.LibConfig;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Resource, size and screen helpers over the library context (LibConfig.getContext()).
 */
public class UIUtils {

    public static Context getContext() {
        return LibConfig.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return getResources().getString(resId, args);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    /** The dimension in whole pixels. */
    public static int getDimens(int resId) {
        // getDimensionPixelSize rounds to the nearest pixel and gives at least 1 for a nonzero
        // size.
        return getResources().getDimensionPixelSize(resId);
    }

    public static int dip2px(Context context, float dp) {
        // A null context falls back to the library resources, which is how dip2px(float) works.
        Resources res = context == null ? getResources() : context.getResources();
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. At density
        // 2.75, 10dp gives 27.5 + 0.5 = 28.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dip2px(null, dp);
    }

    /** dp to pixels, rounded. */
    public static int getPixel(float dp) {
        // applyDimension multiplies dp by the density, so this matches dip2px(float) with the same
        // +0.5 rounding.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getStatusBarHeight() {
        // Looks up the framework's status_bar_height dimen by name. An id of 0 means the dimen is
        // absent, and the height is then reported as 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideInputWindow(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** prefix + highlight (in color) + suffix. */
    public static CharSequence getColorCharSequence(String prefix, String highlight, String suffix, int color) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(prefix == null ? "" : prefix);
        // start records where highlight begins, so the span covers only its characters.
        // EXCLUSIVE_EXCLUSIVE keeps the suffix appended afterwards uncoloured.
        int start = sb.length();
        sb.append(highlight == null ? "" : highlight);
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(suffix == null ? "" : suffix);
        return sb;
    }

    /** The text so far (prefix) + highlight (in color). */
    public static CharSequence getColorCharSequence(SpannableStringBuilder prefix, String highlight, int color) {
        // A non-null prefix is changed in place and returned, so calls can be chained to colour
        // several pieces in one builder.
        SpannableStringBuilder sb = prefix == null ? new SpannableStringBuilder() : prefix;
        int start = sb.length();
        sb.append(highlight == null ? "" : highlight);
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Fills a two-slot template: the label string in labelColor, the value in valueColor.
     */
    public static CharSequence getColorfulString(int templateRes, int labelColorRes, int labelRes, int valueColorRes, String value) {
        String label = getString(labelRes);
        String v = value == null ? "" : value;
        // The template gets the label and value as its format arguments. Spans are then placed by
        // searching the formatted text.
        String text = getString(templateRes, label, v);
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // The label is found at its first occurrence and the value at its last, which suits a
        // template where the label comes before the value.
        int li = text.indexOf(label);
        if (li >= 0) {
            sb.setSpan(new ForegroundColorSpan(getColor(labelColorRes)), li, li + label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int vi = text.lastIndexOf(v);
        // An empty value is skipped because lastIndexOf("") returns the text length and would give
        // a zero-width span.
        if (vi >= 0 && v.length() > 0) {
            sb.setSpan(new ForegroundColorSpan(getColor(valueColorRes)), vi, vi + v.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /** Text with every [..] / {..} marked part wrapped in a font tag of the color, for Html.fromHtml. */
    public static String getHighlightStr(String text, String color) {
        if (text == null) {
            return "";
        }
        // Matches [ or {, then a run with no ] or }, then ] or }, so mixed pairs such as [x} also
        // match. For example, "a[5]b" with "#f00" becomes a<font color='#f00'>5</font>b.
        return text.replaceAll("[\\[{]([^\\]}]*)[\\]}]", "<font color='" + color + "'>$1</font>");
    }

    public static Spanned getHtmlStyledString(String html) {
        return Html.fromHtml(html == null ? "" : html);
    }

    /** A black-on-white QR code of the text, width pixels square; null when it cannot be made. */
    public static Bitmap syncEncodeQRCode(String text, int width) {
        // A non-positive width would give an empty pixel array and an invalid bitmap, so it is
        // rejected first.
        if (text == null || width <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of one module keeps the quiet zone narrow, so the code fills more of the
            // square.
            hints.put(EncodeHintType.MARGIN, 1);
            // QRCodeWriter scales the code to width by width cells, so the matrix maps one cell to
            // one bitmap pixel.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, width, hints);
            int[] pixels = new int[width * width];
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row at index y*width+x. In a 100-pixel-wide code,
                    // x=3, y=2 lands at 203.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
            return bitmap;
        } catch (Exception e) {
            // Encoding failures, such as text too long for a QR code, come back as null, the same
            // as invalid arguments.
            return null;
        }
    }

    /** The width a row of house tags may take: the screen less the card's picture and margins. */
    public static int getTagWidth() {
        // 140dp is converted at the current density. At density 3 that is 420px, which leaves 660
        // of a 1080px screen.
        return getScreenWidth() - dip2px(140);
    }

    /**
     * Puts tags into the row, left to right, while they fit in maxWidth (measured text width plus a
     * 4dp gap); the first tag always goes in. With singleLine false all tags are added.
     */
    public static void initTagsContent(Context context, android.view.ViewGroup container,
                                       java.util.List<? extends android.widget.TextView> tags, int maxWidth, boolean singleLine) {
        // Clears the row first, so calling again with a new list replaces the tags rather than
        // appending to them.
        container.removeAllViews();
        int gap = dip2px(context, 4);
        int used = 0;
        for (android.widget.TextView tag : tags) {
            // Width is estimated from the paint's text width plus horizontal padding, because the
            // views have not been measured yet.
            int width = (int) tag.getPaint().measureText(String.valueOf(tag.getText())) + tag.getPaddingLeft() + tag.getPaddingRight();
            // The child-count check lets the first tag in even when it alone exceeds maxWidth.
            // With maxWidth 300, a 12px gap and tags 120 and 150 wide, used reaches 132, then 294.
            // A third tag 10 wide would give 304 and stop the loop.
            if (singleLine && container.getChildCount() > 0 && used + width > maxWidth) {
                break;
            }
            android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = gap;
            container.addView(tag, lp);
            // The gap counts toward the used width because each tag carries it as a right margin,
            // the last tag included.
            used += width + gap;
        }
    }
}
