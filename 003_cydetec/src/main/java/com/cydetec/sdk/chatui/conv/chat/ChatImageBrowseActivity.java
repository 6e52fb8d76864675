/*
 * Full-screen pager over a conversation's pictures, opened at a given index. buildIntentExtras
 * packs the picture list and start index; onCreate reads them back, picks one path per picture and
 * hands the paths to an ImageBrowser whose adapter closes the screen on a tap.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.os.Bundle;

import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.bean.ChatImageBrowseBean;
import com.cydetec.sdk.chatui.conv.chat.adapter.ChatImageBrowseAdapter;
import com.cydetec.sdk.chatui.view.ImageBrowser;

import java.util.ArrayList;
import java.util.List;

/** The pictures of a conversation, full screen, starting at the one tapped; a tap closes it. */
public class ChatImageBrowseActivity extends ChatUiBaseActivity {
    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_INDEX = "index";

    public static Bundle buildIntentExtras(List<ChatImageBrowseBean> images, int index) {
        Bundle bundle = new Bundle();
        // Copied into an ArrayList because putParcelableArrayList only takes that type.
        bundle.putParcelableArrayList(EXTRA_IMAGES, new ArrayList<>(images));
        bundle.putInt(EXTRA_INDEX, index);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageBrowser browser = new ImageBrowser(this);
        setContentView(browser);
        List<ChatImageBrowseBean> images = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);
        // With no pictures the screen closes before any adapter is built.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        List<String> paths = new ArrayList<>();
        for (ChatImageBrowseBean image : images) {
            // Preference order: local file, then original URL, then thumbnail; example: a picture
            // with only thumbImgUrl set shows the thumbnail.
            paths.add(image.localFilePath != null ? image.localFilePath
                    : image.origImgUrl != null ? image.origImgUrl : image.thumbImgUrl);
        }
        ChatImageBrowseAdapter adapter = new ChatImageBrowseAdapter(this, paths, (view, x, y) -> finish());
        // The last argument is true only when there is more than one picture.
        browser.setPagerAdapter(adapter, paths.size(), paths.size() > 1);
        browser.setPagerIndex(getIntent().getIntExtra(EXTRA_INDEX, 0));
    }
}
