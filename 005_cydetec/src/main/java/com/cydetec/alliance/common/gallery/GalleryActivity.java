/*
 * Both starters build an intent for this subclass with the extras from createBundle(maxCount), so
 * the picked images come back to the caller's result callback under requestCode. convert then
 * turns that result list into ImageItems.
 */
package com.cydetec.alliance.common.gallery;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.torneza.newlink.libcore.model.response.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The Link plug-ins' image picker: the library's gallery (libbase GalleryActivity), started with
 * the plug-ins' calls.
 */
public class GalleryActivity extends com.com.homelink.newlink.libbase.common.gallery.GalleryActivity {

    public static void startActivityForResult(Activity activity, int maxCount, int requestCode) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtras(createBundle(maxCount));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, int maxCount, int requestCode) {
        // Uses the fragment's activity as context, so the fragment must be attached.
        Intent intent = new Intent(fragment.getActivity(), GalleryActivity.class);
        intent.putExtras(createBundle(maxCount));
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The picked images of a gallery result (empty when none). */
    public static ArrayList<ImageItem> convert(List<?> picked) {
        ArrayList<ImageItem> list = new ArrayList<>();
        if (picked == null) {
            return list;
        }
        for (Object o : picked) {
            // Entries that are not ImageItem are dropped, nulls included: [image, "x", null] gives
            // [image].
            if (o instanceof ImageItem) {
                list.add((ImageItem) o);
            }
        }
        return list;
    }
}
