package com.cydetec.alliance.common.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cydetec.alliance.common.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The Link plug-ins' image picker: the library's gallery (libbase GalleryActivity) whose result
 * ("data") holds the common library's ImageItem, as the plug-in pages read it.
 */
public class GalleryActivity extends com.com.homelink.newlink.libbase.common.gallery.GalleryActivity {

    public static void startActivityForResult(Activity activity, int maxCount, int requestCode) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtras(createBundle(maxCount));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, int maxCount, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), GalleryActivity.class);
        intent.putExtras(createBundle(maxCount));
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The picked images of a result as the common library's ImageItem (empty when none). */
    public static ArrayList<ImageItem> convert(List<?> picked) {
        ArrayList<ImageItem> list = new ArrayList<>();
        if (picked == null) {
            return list;
        }
        for (Object o : picked) {
            if (o instanceof ImageItem) {
                list.add((ImageItem) o);
            } else if (o instanceof com.torneza.newlink.libcore.model.response.ImageItem) {
                com.torneza.newlink.libcore.model.response.ImageItem src =
                        (com.torneza.newlink.libcore.model.response.ImageItem) o;
                ImageItem item = new ImageItem();
                item.setImagePath(src.getImagePath());
                item.setImageUrl(src.getImageUrl());
                item.setSelected(src.isSelected());
                list.add(item);
            }
        }
        return list;
    }

    /** Hands the picked images back as the common library's ImageItem, with the launch tag. */
    @Override
    protected void onSendClick() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", convert(getSelectedImages()));
        bundle.putString("tag", getIntent().getStringExtra("tag"));
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
