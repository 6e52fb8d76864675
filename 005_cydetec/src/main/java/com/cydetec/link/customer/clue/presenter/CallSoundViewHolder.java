/*
 * Holds the views of a call-recording row and switches between an inline sound player and a caller
 * and time info panel.
 */
package com.cydetec.link.customer.clue.presenter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.soundplay.SoundPlayerView;
import com.cydetec.link.customer.R;

public class CallSoundViewHolder {
    public View mRootView;
    public TextView mTvCaller;
    public TextView mTvCallTime;
    public RelativeLayout mRlCallInfo;
    public SoundPlayerView mPlayerView;

    /**
     * Each view is looked up once from rootView; the ids must exist in the layout, or the fields
     * stay null.
     */
    public CallSoundViewHolder(View rootView) {
        mRootView = rootView;
        mTvCaller = rootView.findViewById(R.id.tv_caller);
        mTvCallTime = rootView.findViewById(R.id.tv_call_time);
        mRlCallInfo = rootView.findViewById(R.id.rl_call_info);
        mPlayerView = rootView.findViewById(R.id.cu_sound_play);
    }

    /**
     * Exactly one of the two panels is visible after this call. When isSelf is true, name and time
     * are ignored and the text views keep their previous contents.
     */
    public void loadSelfLayout(boolean isSelf, String name, String time) {
        if (isSelf) {
            mRlCallInfo.setVisibility(View.GONE);
            mPlayerView.setVisibility(View.VISIBLE);
        } else {
            mRlCallInfo.setVisibility(View.VISIBLE);
            mPlayerView.setVisibility(View.GONE);

            mTvCaller.setText(name);
            mTvCallTime.setText(time);
        }
    }
}
