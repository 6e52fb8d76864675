/*
 * WebView calls onShowCustomView with the video view. The view is wrapped in a black FrameLayout
 * and laid over the activity's decor view. onHideCustomView removes that container, tells WebView
 * through the saved CustomViewCallback, then resets state and notifies the callback.
 * mIsVideoFullscreen lets both WebView and the activity's back handler end full screen, with a
 * second call doing nothing. decorView finds the Activity by unwrapping the WebView's context.
 */
package com.cydetec.link.platform.web;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A WebChromeClient that plays a page's HTML5 video full screen: the video view the page hands
 * over covers the activity's window until the page (or back) ends it; the callback hears when
 * full screen starts and ends. loadingView shows while a video loads.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View mLoadingView;
    private final WebView mWebView;
    private boolean mIsVideoFullscreen;
    private FrameLayout mVideoViewContainer;
    private CustomViewCallback mVideoViewCallback;
    private ToggledFullscreenCallback mToggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View loadingView, WebView webView) {
        mLoadingView = loadingView;
        mWebView = webView;
    }

    public boolean isVideoFullscreen() {
        return mIsVideoFullscreen;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        mToggledFullscreenCallback = callback;
    }

    private ViewGroup decorView() {
        Context context = mWebView == null ? null : mWebView.getContext();
        // Unwraps ContextWrapper layers, such as a ContextThemeWrapper, until an Activity turns
        // up. A context that leads to none gives null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (ViewGroup) ((Activity) context).getWindow().getDecorView() : null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        ViewGroup decor = decorView();
        if (decor == null) {
            // With no activity window there is nowhere to show the video, so WebView is told at
            // once that the view is hidden, and no state changes.
            callback.onCustomViewHidden();
            return;
        }
        mIsVideoFullscreen = true;
        // Kept for onHideCustomView, which must call it so WebView takes the video back.
        mVideoViewCallback = callback;
        mVideoViewContainer = new FrameLayout(view.getContext());
        mVideoViewContainer.setBackgroundColor(0xFF000000);
        mVideoViewContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The container goes on the decor view, the window's top-level view, so it covers the
        // whole window.
        decor.addView(mVideoViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // Returns at once when not in full screen, so a second hide, from back and then from the
        // page, does nothing.
        if (!mIsVideoFullscreen) {
            return;
        }
        ViewGroup decor = decorView();
        if (decor != null && mVideoViewContainer != null) {
            decor.removeView(mVideoViewContainer);
        }
        if (mVideoViewCallback != null) {
            mVideoViewCallback.onCustomViewHidden();
        }
        // The fields are cleared after WebView is notified, so a later onShowCustomView starts
        // from a clean state.
        mIsVideoFullscreen = false;
        mVideoViewContainer = null;
        mVideoViewCallback = null;
        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Without a loadingView, falls back to the base WebChromeClient, which returns null.
        return mLoadingView != null ? mLoadingView : super.getVideoLoadingProgressView();
    }

    /** Leaves full screen if a video plays in it; true when it did (back is used up). */
    public boolean onBackPressed() {
        if (mIsVideoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
