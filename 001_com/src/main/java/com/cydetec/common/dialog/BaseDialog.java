package com.cydetec.common.dialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog fragment shown from its layout: subclasses name the layout (getLayoutRes) and fill it
 * (bindView), and may set a style by overriding getTheme(). show(manager) adds it under its class
 * name; getTaskTag() names the delayed tasks it posts, so they can be cancelled together.
 */
public abstract class BaseDialog extends DialogFragment {

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void bindView(View contentView);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        bindView(view);
        return view;
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getName());
    }

    /** The tag of the tasks this dialog posts (one per dialog). */
    public String getTaskTag() {
        return getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }
}
