package com.cydetec.link.platform.puzzle;

import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.utils.GetPhotoUtils;

/**
 * The entry of picture stitching: its start button offers to take a photo or pick one from the
 * album; the picture then goes to the template screen (PuzzleTemplateActivity).
 */
public class PuzzleEntryActivity extends PluginBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_activity_puzzle_entry);
        findViewById(R.id.btn_puzzle_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_puzzle_start) {
            GetPhotoUtils.showGetPictureDialog(this);
        }
    }
}
