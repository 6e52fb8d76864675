/*
 * Builds and shows chat toasts with custom layouts. toast, getToast and the resource-id overload
 * share initToast, which swaps the standard toast view for a text layout. showTopToast and
 * showIMNotificationToast build top-centred toasts whose tap cancels the toast and forwards to a
 * listener. Both hand off to showCustomToast, which adjusts the toast's internal window parameters
 * by reflection so the view spans the width and can take taps, then shows it for the long
 * duration.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;

import java.lang.reflect.Field;

public class ToastUtil {

    public static void toast(Context context, String tip) {
        Toast toast = initToast(context, tip);
        if (toast == null) {
            return;
        }
        toast.show();
    }

    private static Toast initToast(Context context, String tip) {
        if (context == null) {
            // A null context is rejected up front rather than failing later inside Toast.makeText.
            throw new NullPointerException("context is null");
        }
        if (TextUtils.isEmpty(tip)) {
            // Null or empty text yields no toast: toast() then shows nothing and getToast returns
            // null.
            return null;
        }
        // makeText gets the trimmed text, but the custom view set below shows the untrimmed tip,
        // and that view is what appears.
        Toast toast = Toast.makeText(context, tip.trim(), Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(context).inflate(R.layout.chatui_common_ui_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_toast);
        textView.setText(tip);
        toast.setView(view);
        return toast;
    }

    /**
     * Shows the toast as toast() does but also returns it, so the caller can cancel it later; null
     * when tip is empty.
     */
    public static Toast getToast(Context context, String tip) {
        Toast toast = initToast(context, tip);
        if (toast != null) {
            toast.show();
        }
        return toast;
    }

    public static void toast(Context context, @StringRes int resId) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        toast(context, UIUtil.getString(context, resId));
    }

    /**
     * 显示自定义toast
     *
     * @param context         context
     * @param text            显示文本
     * @param onClickListener 点击监听器
     */
    public static void showTopToast(Context context, String text, View.OnClickListener onClickListener) {
        final Toast toast = new Toast(context);
        //这里可以自定义弹出位置
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.chatui_view_top_toast, null);
        TextView toastTv = (TextView) view.findViewById(R.id.tv_toast);
        toastTv.setText(StringUtil.trim(text));
        if (onClickListener != null) {
            toastTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the analytics bridge returns 1 the tap is swallowed; otherwise the
                    // toast is cancelled before the listener runs so it does not linger on screen.
                    if (AnalyticsEventsBridge.onViewClick(view, this) == 1) return;
                    toast.cancel();
                    onClickListener.onClick(view);
                }
            });
        }
        showCustomToast(toast, view);
    }

    public static void showIMNotificationToast(Context context, String iconUrl, String title, String content,
                                               long traceId, View.OnClickListener onClickListener) {
        final Toast toast = new Toast(context);
        //这里可以自定义弹出位置
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.chatui_view_im_notification_toast, null);
        ImageView iconIv = ViewHelper.findView(view, R.id.iv_icon);
        TextView titleTv = ViewHelper.findView(view, R.id.tv_title);
        TextView contentTv = ViewHelper.findView(view, R.id.tv_content);
        // An empty icon URL hides the icon view; otherwise a circular image is loaded at the
        // assistant icon size, passing the default avatar drawable.
        if (TextUtils.isEmpty(iconUrl)) {
            iconIv.setVisibility(View.GONE);
        } else {
            iconIv.setVisibility(View.VISIBLE);
            ConvUiHelper.loadCircleImage(context, iconUrl, iconIv,
                    R.dimen.chatui_chat_smart_assistant_icon_size,
                    R.dimen.chatui_chat_smart_assistant_icon_size,
                    R.drawable.chatui_img_default_avatar);
        }
        titleTv.setText(StringUtil.trim(title));
        contentTv.setText(StringUtil.trim(content));
        if (onClickListener != null) {
            // Here the whole view takes taps, unlike showTopToast where only the text view does.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AnalyticsEventsBridge.onViewClick(view, this) == 1) return;
                    toast.cancel();
                    onClickListener.onClick(view);
                }
            });
        }
        showCustomToast(toast, view);
    }

    /**
     * 通过反射修改Toast内部TN的mParams，调整窗口flags和宽高
     */
    private static void showCustomToast(@NonNull final Toast toast, @NonNull View view) {
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        // @see android.widget.Toast.TN.handleShow()
        // FLAG_NOT_FOCUSABLE : 显示Toast的时候，无法点击Toast后面(Toast下方)的View
        // FLAG_KEEP_SCREEN_ON : Toast显示期间保持屏幕常亮
        try {
            Object mTN = getField(toast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    // Assigning flags replaces the window's existing flags instead of adding to
                    // them, so any default such as FLAG_NOT_TOUCHABLE is cleared, which lets the
                    // click listeners receive taps.
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (Exception e) {
            // When the internal fields are absent or inaccessible the error is printed and the
            // toast still shows with its default window settings.
            e.printStackTrace();
        }
        toast.show();
    }

    /**
     * 获取成员变量值
     *
     * @param object    object
     * @param fieldName 成员变量名称
     */
    private static Object getField(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField searches only the object's exact runtime class, not its superclasses,
        // and throws NoSuchFieldException for a missing name, which showCustomToast catches.
        Field field = object.getClass().getDeclaredField(fieldName);
        if (field != null) {
            if (!field.isAccessible()) {
                // Opens the private field so its value can be read.
                field.setAccessible(true);
            }
            return field.get(object);
        }
        return null;
    }

}
