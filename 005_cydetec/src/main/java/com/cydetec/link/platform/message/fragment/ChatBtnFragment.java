package com.cydetec.link.platform.message.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.newim.ChatBtnPresenter;

/**
 * The chat button that function pages put in their title bar: a click opens the home page on its
 * message tab (ChatBtnPresenter holds the button and its click).
 */
public class ChatBtnFragment extends Fragment {
    private ChatBtnPresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mPresenter = new ChatBtnPresenter(getActivity());
        return mPresenter.getViewBtn();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.unbind();
            mPresenter = null;
        }
    }
}
