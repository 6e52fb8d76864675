/*
 * Base fragment for code that may run from a plugin. It keeps the attached Activity, and in
 * onCreate it creates a themed inflater over the library context and a progress bar. getInflater
 * chooses between the host's inflater and a library-context inflater by comparing class loaders.
 * Activity results are also passed on as extras only.
 */
package com.torneza.newlink.libbase.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.view.MyProgressBar;

public class BaseFragment extends Fragment implements View.OnClickListener{
    protected Activity mActivity;
    public MyProgressBar mProgressBar;
    protected LayoutInflater mPluginThemeWrappedInflater;

    @Override
    public void onAttach(Activity activity) {
        // Kept for the class-loader check in getInflater, and null until the fragment is attached.
        mActivity = activity;
        super.onAttach(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPluginThemeWrappedInflater = ThemeHelper.getPluginThemeWrappedInflater(LibConfig.getContext());
        // Built on getActivity, so it exists only from onCreate onward.
        mProgressBar = new MyProgressBar(getActivity());
    }

    @Override
    public void onClick(View v) {

    }

    public Context getPluginContext() {
        return LibConfig.getContext();
    }

    public LayoutInflater getInflater(@NonNull LayoutInflater inflater) {
        // When the activity and this fragment share a class loader, the supplied inflater is
        // returned. Otherwise, including while mActivity is null, a new inflater over LibConfig's
        // context is returned.
        if (mActivity != null && mActivity.getClassLoader() == this.getClass().getClassLoader()) {
            return inflater;
        }
        return LayoutInflater.from(LibConfig.getContext());
    }

    public LayoutInflater getPluginLayoutInflater() {
        return LayoutInflater.from(LibConfig.getContext());
    }

    public Resources getPluginResources() {
        return LibConfig.getResources();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // As in the activity base, extras are read before super runs and passed to the Bundle
        // overload. They are null when data is null.
        Bundle extras = null;
        if (data != null) {
            extras = data.getExtras();
        }
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResult(requestCode, resultCode, extras);
    }

    protected void onActivityResult(int requestCode, int resultCode, Bundle extras) {
    }

    public static <T extends View> T findViewById(View view, int viewId) {
        // The return type is inferred from the caller's assignment, so a wrong target type fails
        // with ClassCastException.
        return view.findViewById(viewId);
    }
}
