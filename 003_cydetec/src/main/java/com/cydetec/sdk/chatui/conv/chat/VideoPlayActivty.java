/*
 * Full-screen video player for a video message. getStartIntent serialises the message to JSON in
 * an extra; onCreate parses it back, closes when there is no bean or no URL, and otherwise plays
 * the URL in a VideoView with media controls, starting at once.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.im.bean.msg.VideoMsgBean;

/** Plays a video message full screen. */
public class VideoPlayActivty extends ChatUiBaseActivity {
    private static final String EXTRA_VIDEO = "video";

    public static Intent getStartIntent(Context context, VideoMsgBean videoMsgBean) {
        Intent intent = new Intent(context, VideoPlayActivty.class);
        intent.putExtra(EXTRA_VIDEO, JsonTools.toJson(videoMsgBean));
        // Starting an activity from a context that is not an Activity needs a new task, so the
        // flag is added only in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        VideoMsgBean bean = JsonTools.fromJson(getIntent().getStringExtra(EXTRA_VIDEO), VideoMsgBean.class);
        // Covers a missing or unparsable extra as well as a message without a URL.
        if (bean == null || bean.url == null) {
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(bean.url));
        videoView.start();
    }
}
