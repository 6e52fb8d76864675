/*
 * Opens the gallery and, when a picked image comes back whose file exists on disk, starts the
 * puzzle template screen with that path. The activity finishes itself after any result: a pick, a
 * cancel, or data it cannot use.
 */
package com.cydetec.link.platform.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.gallery.GalleryActivity;
import com.torneza.newlink.libcore.model.response.ImageItem;
import com.cydetec.link.platform.puzzle.PuzzleTemplateActivity;

import java.io.File;
import java.util.List;

public class SelectPictureHandlerActivity extends PluginBaseActivity {
    /**
     * This is the only request code handled in onActivityResult; any other code skips straight to
     * finish.
     */
    private static final int REQUEST_CODE_PUZZLE = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the gallery is open: wait for its result instead of opening it again.
        if (savedInstanceState == null) {
            GalleryActivity.startActivityForResult(this, 1, REQUEST_CODE_PUZZLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PUZZLE:
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The picked images arrive as a serializable list under the "data" extra;
                        // only the first element is used and the rest are ignored.
                        List<ImageItem> list = (List<ImageItem>) extras.getSerializable("data");
                        if (list != null && list.size() > 0) {
                            ImageItem item = list.get(0);
                            if (item != null && item.getImagePath() != null) {
                                File f = new File(item.getImagePath());
                                // The path is forwarded only if the file really exists, so a
                                // missing file ends in finish with nothing started.
                                if (f.exists()) {
                                    PuzzleTemplateActivity.startActivityWithFile(this, item.getImagePath());
                                }
                            }
                        }
                    }
                    break;
            }
        }
        // Runs for every result, including a cancel or an unknown request code, so this activity
        // never stays on screen once the gallery returns.
        finish();
    }
}
