/*
 * Builds, once per presenter, an image button for a page's title bar. A tap routes to the home
 * page with its tab parameter set to the message tab. unbind() detaches the click listener and
 * drops the activity, so the button no longer navigates after the page goes away.
 */
package com.cydetec.alliance.common.newim;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.alliance.common.R;
import com.cydetec.router2.Router;

/**
 * The chat button of a page's title bar: it opens the home page on its message tab.
 */
public class ChatBtnPresenter {
    public static final String HOME_URI = "lianjiaatom://homepage";
    public static final String MSG_TAB = "tab/msg";

    private Activity mActivity;
    private ImageView mViewBtn;

    public ChatBtnPresenter(Activity activity) {
        mActivity = activity;
    }

    public View getViewBtn() {
        // Created lazily and cached, so later calls return the same view instead of building a
        // second button.
        if (mViewBtn == null) {
            mViewBtn = new ImageView(mActivity);
            mViewBtn.setId(R.id.alliance_chat_btn);
            mViewBtn.setImageResource(R.drawable.alliance_icon_chat);
            mViewBtn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After unbind() the activity is null, so a click on a view still on screen is
                    // ignored.
                    if (mActivity != null) {
                        Router.create(HOME_URI).with("tab", MSG_TAB).navigate(mActivity);
                    }
                }
            });
        }
        return mViewBtn;
    }

    /** Drops the page, so a late click does nothing. */
    public void unbind() {
        if (mViewBtn != null) {
            mViewBtn.setOnClickListener(null);
        }
        mActivity = null;
    }
}
