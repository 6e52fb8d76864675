/*
 * Opens a full-screen web preview of a file. onCreate copies the file name and URL extras into the
 * title and url keys that the fragment reads, then hosts a FileWebPeviewFragment in the content
 * view. Back presses go to fragments first, and the activity finishes only when no fragment
 * handles them.
 */
package com.torneza.newlink.ui.house.file.preview;

import android.os.Bundle;

import com.torneza.newlink.libbase.base.BaseActivity;
import com.com.homelink.newlink.libbase.config.FragmentBackHelper;
import com.com.homelink.newlink.libbase.config.FragmentHelp;
import com.cydetec.router2.annotation.Route;

@Route(value = "lianjiaatom://newhouse/datum/file/preview")
public class FilePreviewActivity extends BaseActivity {

    public static final String FILE_NAME = "fileName";
    public static final String FILE_URL = "fileUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentHelp helper = FragmentHelp.newInstance(getSupportFragmentManager());
        // After recreation the fragment manager restores the fragment by itself, so this guard
        // keeps a second copy from being added on top.
        if (!helper.checkFragmentExist(FileWebPeviewFragment.class)) {
            mIntentData.putString("title", mIntentData.getString(FILE_NAME));
            mIntentData.putString("url", mIntentData.getString(FILE_URL));
            helper.addFragment(android.R.id.content,
                    FileWebPeviewFragment.newInstance(mIntentData), true);
        }
    }

    @Override
    public void onBackPressed() {
        if (!FragmentBackHelper.handleBackPress(getSupportFragmentManager()))
            finish();
    }

    @Override
    protected boolean isFull() {
        return true;
    }
}
