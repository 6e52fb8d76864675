/*
 * Places small tip drawables over views of an activity. bind creates one manager per activity, and
 * each manager owns a transparent TipView added to the content container. showTip wraps a drawable
 * per target view, computes its bounds from the target's window position and a gravity, and hands
 * it to that TipView. unBind(View) removes one tip from the overlay, while unBind(Activity)
 * releases the manager, detaches its overlay and drops that activity's wrapper entries. The
 * shorter showTip overloads default to top-right gravity, zero offsets and a SimpleTipDrawable.
 */
package com.cydetec.common.tips;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TipDrawableManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keeps one manager per activity; the map holds the activity until unBind(Activity) removes
     * it.
     */
    private static final Map<Activity, TipDrawableManager> sManagers = new HashMap<>();
    /**
     * Shared by all managers, so each target view keeps one wrapper that later showTip calls
     * reuse.
     */
    private static final Map<View, TipDrawableWrapper> sDrawables = new HashMap<>();
    private TipView mTipView;
    private int statusHeight = -1;

    private TipDrawableManager(TipView mTipView) {
        this.mTipView = mTipView;
    }

    public static TipDrawableManager bind(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 7293, new Class[]{Activity.class}, TipDrawableManager.class);
        if (proxyResult.isSupported) {
            return (TipDrawableManager) proxyResult.result;
        }
        TipDrawableManager manager = sManagers.get(activity);
        if (manager == null) {
            // The overlay is a full-size transparent child of the content container, so the tips
            // it draws appear over the activity's content.
            ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
            TipView tipView = new TipView(activity);
            tipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tipView.setBackgroundColor(Color.TRANSPARENT);
            decorView.addView(tipView);
            manager = new TipDrawableManager(tipView);
            sManagers.put(activity, manager);
        }
        return manager;
    }

    public static void unBind(Activity activity) {
        TipDrawableManager manager;
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 7294, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        manager = sManagers.remove(activity);
        if (manager != null) {
            manager.release();
        }
        // Drops the wrapper entry of every target view whose context is this activity.
        for (Iterator<View> it = sDrawables.keySet().iterator(); it.hasNext(); ) {
            if (it.next().getContext() == activity) {
                it.remove();
            }
        }
    }

    public void showTip(View target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 7295, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        showTip(target, Gravity.TOP | Gravity.RIGHT);
    }

    public void showTip(View target, int gravity) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(gravity)}, this, changeQuickRedirect, false, 7296, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        showTip(target, gravity, 0, 0);
    }

    public void showTip(View target, int gravity, int offsetX, int offsetY) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(gravity), new Integer(offsetX), new Integer(offsetY)}, this, changeQuickRedirect, false, 7297, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        showTip(target, null, gravity, offsetX, offsetY);
    }

    public void showTip(View target, AbstractTipDrawable drawable, int gravity, int offsetX, int offsetY) {
        if (PatchProxy.proxy(new Object[]{target, drawable, new Integer(gravity), new Integer(offsetX), new Integer(offsetY)}, this, changeQuickRedirect, false, 7298, new Class[]{View.class, AbstractTipDrawable.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TipDrawableWrapper wrapper = sDrawables.get(target);
        if (drawable == null) {
            drawable = new SimpleTipDrawable();
        }
        // If the target already has a wrapper, that wrapper is reused and the drawable passed in,
        // including a fresh default, goes unused.
        if (wrapper == null) {
            wrapper = new TipDrawableWrapper(drawable);
            sDrawables.put(target, wrapper);
        }
        //Window location
        Rect rect = new Rect(0, 0, target.getWidth(), target.getHeight());
        int[] location = new int[2];
        target.getLocationInWindow(location);
        // The target's context is cast to Activity, so the target must belong to an activity.
        int statusBarHeight = getStatusBarHeight((Activity) target.getContext());
        // Shifts the target up by the status bar height; for example, a target at window (40, 300)
        // with a 75 px bar starts at (40, 225).
        rect.offset(location[0], location[1] - statusBarHeight);

        android.graphics.Rect bounds = new android.graphics.Rect();
        // For example, a 100 by 40 rectangle at (40, 225), with TOP|RIGHT, a 20 by 20 tip and zero
        // offsets, gives bounds (120, 225, 140, 245).
        Gravity.apply(gravity, wrapper.getIntrinsicWidth(), wrapper.getIntrinsicHeight(), rect, offsetX, offsetY, bounds);
        wrapper.setBounds(bounds);
        wrapper.setVisible(true, false);
        // addDrawable moves the wrapper to the end of the list, so a repeated showTip draws it on
        // top at its new bounds.
        mTipView.addDrawable(wrapper);
    }

    public void unBind(View target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 7299, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only removes the tip from this manager's overlay; the wrapper stays in the shared map
        // and a later showTip reuses it.
        TipDrawableWrapper drawable = sDrawables.get(target);
        if (drawable != null) {
            mTipView.removeDrawable(drawable);
        }
    }

    private void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mTipView != null) {
            mTipView.clearDrawables();
            ViewParent parent = mTipView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mTipView);
            }
            // After release the manager no longer has an overlay, so it is not usable for showTip.
            mTipView = null;
        }
    }

    private int getStatusBarHeight(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 7301, new Class[]{Activity.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // The first result is cached for the life of the manager, including 0 for a fullscreen
        // window.
        if (statusHeight != -1) {
            return statusHeight;
        }
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {  // if full screen
            statusHeight = 0;
            return statusHeight;
        }
        int result = 0;
        // Reads the platform status_bar_height dimension; if that is missing or zero, it falls
        // back to 25 dp, e.g. 75 px at density 3.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        if (result == 0) {
            result = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, activity.getResources().getDisplayMetrics()));
        }
        statusHeight = result;
        return statusHeight;

    }
}
