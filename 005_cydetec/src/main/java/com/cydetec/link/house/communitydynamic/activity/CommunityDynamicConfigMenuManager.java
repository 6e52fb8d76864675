/*
 * Slides a config menu down from beneath an anchor view and back up. Showing adds the menu to the
 * anchor's parent; on the first pre-draw, it animates the menu from one menu-height above its
 * place to just below the anchor. Hiding animates it back up and then dismisses it. isShowing
 * tracks the intended visibility, while configMenu stays set until the menu detaches from its
 * window, so a later toggle builds a fresh menu.
 */
package com.cydetec.link.house.communitydynamic.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cydetec.link.house.communitydynamic.bean.HouseCommunityDynamicConfigVo;
import com.cydetec.link.house.communitydynamic.view.HouseCommunityDynamicConfigMenu;

import java.util.List;

class CommunityDynamicConfigMenuManager implements View.OnAttachStateChangeListener, HouseCommunityDynamicConfigMenu.OnDismissListener {

    private HouseCommunityDynamicConfigMenu configMenu;
    private boolean isShowing;

    /**
     * The choice depends on configMenu, not isShowing. While a hide animation is running,
     * configMenu is still set, so a toggle calls hideConfigMenu, which does nothing because
     * isShowing is already false.
     */
    void toggleConfigMenuFromView(final View anchorView, List<HouseCommunityDynamicConfigVo.Group> groups, HouseCommunityDynamicConfigVo.Group.Children children, HouseCommunityDynamicConfigMenu.Callback callback) {
        if (null == configMenu) {
            showMenuFromView(anchorView, groups, children, callback);
        } else {
            hideConfigMenu();
        }
    }

    private void showMenuFromView(final View anchorView, List<HouseCommunityDynamicConfigVo.Group> groups, HouseCommunityDynamicConfigVo.Group.Children children, HouseCommunityDynamicConfigMenu.Callback callback) {
        if (!isShowing) {
            isShowing = true;
            configMenu = new HouseCommunityDynamicConfigMenu(anchorView.getContext(), groups, children);
            configMenu.addOnAttachStateChangeListener(this);
            configMenu.setCallback(callback);
            configMenu.setOnDismissListener(this);

            // The anchor's parent must be a ViewGroup. Bringing the anchor to the front keeps it
            // drawn over the menu as the menu slides out from behind it.
            ViewGroup root = (ViewGroup) anchorView.getParent();
            root.addView(configMenu);
            root.bringChildToFront(anchorView);

            ViewTreeObserver vto = configMenu.getViewTreeObserver();
            // Height and screen position are known only after layout. The listener removes itself
            // so it runs once, and returning false skips that frame, so the menu is not drawn at
            // its untranslated position first.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewTreeObserver vto = configMenu.getViewTreeObserver();
                    if (vto.isAlive()) {
                        vto.removeOnPreDrawListener(this);
                    }
                    setupMenuInitialPosition(anchorView);
                    return false;
                }
            });
            if (null != callback) {
                callback.onToggle(true);
            }
        }
    }

    private void setupMenuInitialPosition(View anchorView) {
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        int[] menuLocation = new int[2];
        configMenu.getLocationOnScreen(menuLocation);
        // For example, with the anchor at y = 100 and height 50, and the menu at y = 100, the menu
        // moves from -menuHeight to 50 and ends flush under the anchor.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(configMenu, View.TRANSLATION_Y, -configMenu.getHeight(), anchorLocation[1] + anchorView.getHeight() - menuLocation[1]);
        animatorY.setDuration(350).start();
    }

    void hideConfigMenu() {
        if (isShowing) {
            isShowing = false;
            // Given a single value, the animator starts from the current translation.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(configMenu, View.TRANSLATION_Y, -configMenu.getHeight());
            objectAnimator.setDuration(350).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    configMenu.dismiss();
                }
            });
            objectAnimator.start();
        }
    }

    boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Clearing the menu here is what lets the next toggle create a new one.
        configMenu = null;
    }

    @Override
    public void onDismiss(HouseCommunityDynamicConfigMenu configMenu) {
        // A dismissal reported while the menu is shown slides it out first; once isShowing is
        // false, this call does nothing.
        hideConfigMenu();
    }
}
