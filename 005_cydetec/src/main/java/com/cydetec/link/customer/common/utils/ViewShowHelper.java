/*
 * Reports whether any part of a view is currently visible on screen.
 */
package com.cydetec.link.customer.common.utils;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewShowHelper {
    /**
     * 判断一个View是否显示在屏幕上
     * @return 屏幕上显示时返回true, 否则返回false
     */
    public static boolean isShow(Activity activity, View view) {
        // 获取屏幕宽和高
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);

        // View是否在屏幕Y轴上
        boolean yShow;
        // View是否在屏幕X轴上
        boolean xShow;

        // getLocalVisibleRect overwrites the rect it is given. Because xShow is true in both
        // branches, the return value is exactly that of getLocalVisibleRect.
        Rect rect = new Rect(0, 0, point.x, point.y);
        if (view.getLocalVisibleRect(rect)) {
            xShow = true;
            yShow = true;
        } else {
            xShow = true;
            yShow = false;
        }

        return xShow && yShow;
    }

}
