/*
 * Shows a tip bubble under an anchor view, with a close button and optional timed dismissal.
 * Callers chain the setters for anchor, text, auto-dismiss and delay, then call show(), which does
 * nothing unless an anchor is set and the text is non-empty. bindView sets the text and posts
 * adjustTipPosition to run after layout, when measured widths are available. That method sizes the
 * window to the screen width, offsets it by the anchor's position and aligns an arrow under the
 * anchor's horizontal center. The auto-dismiss task is posted under getTaskTag() and cancelled by
 * that tag in onDestroy.
 */
package com.cydetec.link.platform.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.dialog.BaseDialog;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoDismissTipDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mAnchorView;
    /**
     * Defaults to true, so show() schedules a dismissal unless autoDismiss(false) was called
     * first.
     */
    private boolean mAutoDismiss = true;
    /**
     * With this empty default, show() returns without displaying until setTipContent supplies
     * text.
     */
    private String mTipcontent = "";
    private static int AUTO_DISMISS_DELAY_SECONDS = 5000;
    /**
     * Defaults to 5000, the value later passed as the delay to MainThreadHandler.postDelayed.
     */
    private int mAutoDismissDelayMilliSecond = AUTO_DISMISS_DELAY_SECONDS;

    /**
     * Must be set before show(); with a null anchor, show() returns early and bindView skips all
     * setup.
     */
    public AutoDismissTipDialog setLocationView(View anchorView) {
        this.mAnchorView = anchorView;
        return this;
    }

    public AutoDismissTipDialog autoDismiss(boolean autoDismiss) {
        this.mAutoDismiss = autoDismiss;
        return this;
    }

    public AutoDismissTipDialog setTipContent(String content) {
        this.mTipcontent = content;
        return this;
    }

    /**
     * Negative input is clamped, e.g. -200 becomes 0, which posts the dismissal with no delay.
     * show() reads this value, so it must be called before show().
     */
    public AutoDismissTipDialog setAutoDismissDelayMilliSecond(int delaySecond) {
        this.mAutoDismissDelayMilliSecond = delaySecond;
        if (mAutoDismissDelayMilliSecond < 0) {
            mAutoDismissDelayMilliSecond = 0;
        }
        return this;
    }

    public int getTheme() {
        return R.style.m_c_DialogTheme;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.m_p_layout_dialog_tip;
    }

    @Override
    public void bindView(final View contentView) {
        // If PatchProxy reports the call as handled, the method returns without running its own
        // body; the same guard opens every method below.
        if (PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 11580, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mAnchorView == null) {
            return;
        }

        contentView.findViewById(R.id.iv_tip_close).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11585, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The state-loss variant does not throw when the host has already saved its
                // instance state.
                dismissAllowingStateLoss();
            }
        });

        ((TextView) contentView.findViewById(R.id.tv_tip_content)).setText(mTipcontent);

        // Deferred with post so it runs after the layout pass; before that, getWidth() on the
        // close button, arrow and content would return 0.
        contentView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11586, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    adjustTipPosition(contentView);
                } catch (Exception e) {
                    // A failure is reported and not rethrown, so the tip stays shown at its
                    // default window position.
                    CustomerErrorUtil.simpleUpload("adjustTipPositionFailed", "AutoDismissTipDialog", "", e);
                }
            }
        });
    }


    private void adjustTipPosition(View contentView) {
        if (PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 11581, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        View btnClose = contentView.findViewById(R.id.iv_tip_close);

        // 1.计算合适的TipView 的宽度。 设计图上显示宽度，距离屏幕两边各18dp

        int vaildWidth = UIUtils.getScreenWidth() - UIUtils.dip2px(contentView.getContext(), 36) - btnClose.getWidth();
        ((TextView) contentView.findViewById(R.id.tv_tip_content)).setMaxWidth(vaildWidth);


        // 2.按锚点控件的位置，把弹窗放在锚点控件下方

        int[] logoByWindowPosition = new int[2];
        // Only the x coordinate of this on-screen position is used, to place the arrow.
        mAnchorView.getLocationOnScreen(logoByWindowPosition);

        WindowManager.LayoutParams mLayoutParams = getDialog().getWindow().getAttributes();

        mLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        ViewGroup.LayoutParams mViewLayoutParams = mAnchorView.getLayoutParams();
        if (mViewLayoutParams != null && mViewLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            // Example: topMargin 10, height 40 and getY() 100 give y = 150.
            mLayoutParams.y = (int) (((ViewGroup.MarginLayoutParams) mAnchorView.getLayoutParams()).topMargin + mAnchorView.getHeight() + mAnchorView.getY());
        } else {
            mLayoutParams.y = (int) (mAnchorView.getHeight() + mAnchorView.getY());
        }
        // Setting dimAmount to 0 leaves the content behind the tip undimmed.
        mLayoutParams.dimAmount = 0;
        // A screen-wide window lets the arrow's leftMargin, taken from screen x, line up with the
        // anchor.
        mLayoutParams.width = UIUtils.getScreenWidth();

        DialogUtils.layoutDialogWithAttr(getDialog(), mLayoutParams);

        // 3.调整Arrow的x轴位置

        View tipContentView = contentView.findViewById(R.id.ll_tip_content);
        View tipArrow = contentView.findViewById(R.id.iv_double_click_arrow_down);
        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) tipArrow.getLayoutParams();
        // Centers the arrow under the anchor: anchor x 300, width 80 and arrow width 20 give 300 +
        // 30 = 330.
        arrowParams.leftMargin = (logoByWindowPosition[0]) + (mAnchorView.getWidth() - tipArrow.getWidth()) / 2;
        tipArrow.setLayoutParams(arrowParams);

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) tipContentView.getLayoutParams();
        int arrowMargin = arrowParams.leftMargin;
        int arrowEnd = arrowParams.leftMargin + tipArrow.getWidth();
        // Treats the content as centered in the screen-wide window: screen 1080 and content 600
        // give a left edge of 240 and a right edge of 840.
        int contentLeft = (UIUtils.getScreenWidth() - tipContentView.getWidth()) / 2;
        // With those numbers, an arrow ending at 860 passes 840, so the content is aligned to the
        // arrow's end.
        if (arrowEnd > contentLeft + tipContentView.getWidth()) {
            // 箭头超出内容右侧时，内容与箭头靠右对齐
            contentParams.addRule(RelativeLayout.ALIGN_END, R.id.iv_double_click_arrow_down);
        } else if (arrowMargin < contentLeft) {
            // The arrow starts left of the content's left edge, so the content is aligned to the
            // arrow's start; otherwise it stays centered.
            contentParams.addRule(RelativeLayout.ALIGN_START, R.id.iv_double_click_arrow_down);
        } else {
            contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        tipContentView.setLayoutParams(contentParams);
    }

    @Override
    public void show(FragmentManager manager) {
        if (PatchProxy.proxy(new Object[]{manager}, this, changeQuickRedirect, false, 11582, new Class[]{FragmentManager.class}, Void.TYPE).isSupported) {
            return;
        }
        // The same precondition as bindView: without an anchor or text, nothing is shown and no
        // dismissal is scheduled.
        if (mAnchorView == null || TextUtils.isEmpty(mTipcontent)) {
            return;
        }
        super.show(manager);
        // The flag and delay are read only here, so changing them after show() has no effect on
        // this showing.
        if (mAutoDismiss) {
            // 以统一的 tag 投递，便于在 onDestroy 中取消
            MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11587, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    dismissAllowingStateLoss();
                }
            }, mAutoDismissDelayMilliSecond);
        }


    }


    private OnDialogDismissListener onDialogDismissListener;

    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 11583, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        dismissAllowingStateLoss();
        // The listener is notified only for dialogs that had an anchor set.
        if (mAnchorView != null && onDialogDismissListener != null) {
            onDialogDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11584, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Cancels any pending auto-dismiss task so it cannot run against a destroyed dialog.
        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }


    /**
     * Callback for the dismissal of a tip that had an anchor, registered through
     * setOnDialogDismissListener.
     */
    public interface OnDialogDismissListener {
        void onDismiss(DialogInterface dialog);
    }
}
