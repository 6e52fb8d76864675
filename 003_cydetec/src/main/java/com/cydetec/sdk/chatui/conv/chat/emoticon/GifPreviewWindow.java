/*
 * Shows a popup that previews a GIF emoticon above the cell being pressed and moves it from cell
 * to cell without closing it. showOrUpdate inflates and measures the content only when the popup
 * is not yet showing, loads the image, then works out offsets from the anchor's screen position
 * and the cached content size, points the background's arrow at the anchor centre, and either
 * shows or updates the popup. The mask view of the current anchor is made visible while it is
 * previewed and hidden again when the preview moves on or dismiss is called. mIsShowing holds the
 * show state, so the next showOrUpdate re-shows only after dismiss here has cleared it.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ViewHelper;

public class GifPreviewWindow {

    private static final String TAG = "GifPreviewWindow";

    @Dimension(unit = Dimension.DP)
    private static final int WINDOW_HORIZONTAL_MARGIN_DP = 15;

    private final Context mContext;
    /**
     * Top plus bottom padding of the background, which is the arrow height, so the popup is that
     * much taller than its measured content.
     */
    private final int mWindowBgPaddingVertical;
    private final int mScreenWidthPixel;
    private final int mWindowMarginPixel;
    private final PopupWindow mWindow;
    private final GifPreviewBackgroundDrawable mBackgroundDrawable;

    private boolean mIsShowing = false;
    /**
     * Measured in initContentView when the popup is first shown and reused for every update while
     * it stays open.
     */
    private int mContentWidthPixel;
    private int mContentHeightPixel;
    private final int[] mAnchorLocation = new int[2];
    private View mAnchorView;

    public GifPreviewWindow(Context context) {
        mContext = context;
        mScreenWidthPixel = DeviceUtil.getScreenWidth(context);
        mWindowMarginPixel = DensityUtil.dip2px(context, WINDOW_HORIZONTAL_MARGIN_DP);

        // 初始化窗口
        mWindow = new PopupWindow(context);
        mBackgroundDrawable = new GifPreviewBackgroundDrawable(context);
        mWindow.setBackgroundDrawable(mBackgroundDrawable);
        mWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 计算 mContentView 垂直方向的 padding
        Rect backgroundPadding = new Rect();
        // If the drawable reports no padding the rect is emptied, so the sum below becomes 0.
        boolean getBackgroundPaddingResult = mBackgroundDrawable.getPadding(backgroundPadding);
        if (!getBackgroundPaddingResult) backgroundPadding.setEmpty();
        mWindowBgPaddingVertical = backgroundPadding.top + backgroundPadding.bottom;
    }

    /**
     * 显示或更新预览
     *
     * @param anchorView 锚记 view
     * @param emoticon   chat emoticon tab details model
     */
    public void showOrUpdate(@NonNull View anchorView, @NonNull GifEmoticonManageBean emoticon) {
        // Captured before anything changes, so one value decides both whether to inflate the
        // content now and whether to show or only update at the end.
        boolean previewWindowShowNow = !mIsShowing;
        // 选择预览对象
        View newAnchorView = anchorView.findViewById(R.id.chatui_emoticon_panel_emoticon_container);
        if (previewWindowShowNow) {
            initContentView();
        } else {
            // 预览窗口从 mAnchorView 切换过来了，所以要把它的遮罩修改为隐藏
            setAnchorViewMaskVisibility(mAnchorView, View.GONE);
        }
        // Stores the inner container found above rather than the passed view, so mask changes and
        // later positioning all use that container.
        mAnchorView = newAnchorView;
        // 新锚记 view 进入预览状态，把它的遮罩修改为显示
        setAnchorViewMaskVisibility(newAnchorView, View.VISIBLE);

        View contentView = mWindow.getContentView();
        ImageView emoticonView = (ImageView) ViewHelper.findView(contentView, R.id.iv_chatui_chat_emoticon);
        loadGif(mContext, emoticonView, emoticon);

        // 开始计算预览窗口位置
        int anchorWidth = newAnchorView.getWidth();
        int anchorHeight = newAnchorView.getHeight();
        // 获取锚记 view 在屏幕上的位置
        newAnchorView.getLocationOnScreen(mAnchorLocation);

        // 计算 x 轴偏移量
        int xOffset = getXOffset(anchorWidth, mAnchorLocation[0]);

        // 计算 y 轴偏移量
        int yOffset = getYOffset(anchorHeight);

        // 修改三角形箭头位置
        int mContentPadding = -xOffset + anchorWidth / 2;
        // The arrow x is the anchor centre in popup coordinates, since the popup's left sits at
        // the anchor's left plus xOffset. Example: xOffset -5 and anchor width 100 give 5 + 50 =
        // 55.
        mBackgroundDrawable.setArrowLocationX(mContentPadding);

        // 显示或更新预览窗口
        if (previewWindowShowNow) {
            mWindow.showAsDropDown(newAnchorView, xOffset, yOffset);
            mIsShowing = true;
        } else {
            // Width and height of -1 keep the popup's current size while it moves to the new
            // anchor.
            mWindow.update(newAnchorView, xOffset, yOffset, -1, -1);
        }
    }

    public void dismiss() {
        mWindow.dismiss();
        mIsShowing = false;
        // Before any show mAnchorView is null, and the mask helper then returns without doing
        // anything.
        setAnchorViewMaskVisibility(mAnchorView, View.GONE);
        mAnchorView = null;
    }

    private void initContentView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.chatui_fragment_chat_emoticon_preview, null);
        mWindow.setContentView(contentView);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mContentWidthPixel = contentView.getMeasuredWidth();
        mContentHeightPixel = contentView.getMeasuredHeight();
    }

    private int getXOffset(int anchorWidth, int anchorLocationInWindowX) {
        // Centres the content over the anchor, then shifts it to keep the margin from the screen
        // edges. Example with 300px content, a 100px anchor at x 50 and a 45px margin: (100 - 300)
        // / 2 = -100, and 50 - 100 < 45, so xOffset becomes 45 - 50 = -5, placing the popup's left
        // at 45.
        int xOffset = (anchorWidth - mContentWidthPixel) / 2;
        // check left margin valid
        if (anchorLocationInWindowX + xOffset < mWindowMarginPixel) {
            xOffset = mWindowMarginPixel - anchorLocationInWindowX;
        }
        // check right margin valid
        else if (anchorLocationInWindowX + xOffset + mContentWidthPixel + mWindowMarginPixel > mScreenWidthPixel) {
            // Right-edge case: with the anchor at x 1000 on a 1080px screen, 1000 - 100 + 300 + 45
            // > 1080, so xOffset = 1080 - 300 - 1000 - 45 = -265 and the popup ends 45px from the
            // right edge.
            xOffset = mScreenWidthPixel - mContentWidthPixel - anchorLocationInWindowX - mWindowMarginPixel;
        }
        return xOffset;
    }

    private int getYOffset(int anchorHeight) {
        // showAsDropDown measures from the anchor's bottom, so moving up by the anchor height, the
        // content height and the background padding puts the popup's bottom, where the arrow tip
        // is drawn, at the anchor's top.
        return -(anchorHeight + mContentHeightPixel + mWindowBgPaddingVertical);
    }

    /**
     * 设置 view 的遮罩显示状态
     *
     * @param anchorView anchor view
     * @param visibility 修改后的遮罩状态
     */
    private static void setAnchorViewMaskVisibility(@Nullable View anchorView, int visibility) {
        if (anchorView == null) return;
        View mask = anchorView.findViewById(R.id.chatui_emoticon_preview_mask);
        mask.setVisibility(visibility);
    }

    private static void loadGif(Context context, ImageView imageView, GifEmoticonManageBean emotion) {
        // Prefers gifPath and falls back to url when gifPath is null or empty.
        String imgPath = emotion.gifPath;
        if (TextUtils.isEmpty(imgPath)) {
            imgPath = emotion.url;
        }
        CydetecImageLoader.loadCenterInside(context, imgPath, R.drawable.chatui_default_image, R.drawable.chatui_default_image, imageView);
    }
}
