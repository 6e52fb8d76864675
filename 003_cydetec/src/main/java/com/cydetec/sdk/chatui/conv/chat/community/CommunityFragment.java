package com.cydetec.sdk.chatui.conv.chat.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;

/** The community page a card opens under the chat: the page at the card's URL. */
public class CommunityFragment extends ChatUiBaseFragment {
    private static final String ARG_CONV_TYPE = "convType";
    private static final String ARG_CONV_ID = "convId";
    private static final String ARG_URL = "url";

    public static CommunityFragment newInstance(int convType, long convId, String url) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CONV_TYPE, convType);
        args.putLong(ARG_CONV_ID, convId);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(getPluginContext());
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
