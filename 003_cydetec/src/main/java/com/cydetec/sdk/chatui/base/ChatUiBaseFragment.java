package com.cydetec.sdk.chatui.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

/**
 * Base of the chat UI's fragments. getPluginContext gives the context whose resources the chat
 * UI's layouts come from; subclasses that are shown inside the host override it.
 */
public class ChatUiBaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();

    public Context getPluginContext() {
        return getContext();
    }

    public LayoutInflater getPluginLayoutInflater() {
        return LayoutInflater.from(getPluginContext());
    }

    /** Whether the fragment is attached and its activity still alive. */
    public boolean isAlive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }
}
