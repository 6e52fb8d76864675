/*
 * subscribe starts a load on the io scheduler. load queries MediaStore for image paths ordered by
 * modification date, and group turns them into a FolderEntity list that the subscriber receives on
 * the main thread. Only one load is held at a time, because subscribe first cancels the previous
 * one. unsubscribe cancels the current one and is safe to call when nothing is running.
 */
package com.com.homelink.newlink.libbase.common.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.torneza.newlink.libbase.model.FolderEntity;
import com.torneza.newlink.libcore.model.response.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the device's images from MediaStore, newest first, grouped by folder. The first folder is
 * always "all images" (checked); the others follow in the order their newest image appears.
 * Loading runs off the main thread and the result arrives on it.
 */
public class GalleryUseCase {
    private final ContentResolver mResolver;
    private Subscription mSubscription;

    private GalleryUseCase(Context context) {
        // Keeping the application context's resolver, not the passed context, means this object
        // holds no reference to an activity.
        mResolver = context.getApplicationContext().getContentResolver();
    }

    public static GalleryUseCase createdUseCase(Context context) {
        return new GalleryUseCase(context);
    }

    public void subscribe(Subscriber<List<FolderEntity>> subscriber) {
        // Cancelling first means that a second subscribe drops the earlier subscriber's pending
        // result.
        unsubscribe();
        mSubscription = Observable.fromCallable(this::load)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void unsubscribe() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = null;
    }

    List<FolderEntity> load() {
        List<String> paths = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // A null cursor yields no paths, so group returns only the empty all-images folder.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    paths.add(path);
                }
            }
        } finally {
            // Runs in the finally block, so the cursor is closed even when reading throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return group(paths);
    }

    /** Groups image paths (newest first) into the "all images" folder and one folder per directory. */
    static List<FolderEntity> group(List<String> paths) {
        FolderEntity all = new FolderEntity();
        all.setChecked(true);
        all.setImageEntities(new ArrayList<ImageItem>());
        // The LinkedHashMap's insertion order is what sets the order of the directory folders in
        // the result.
        Map<String, FolderEntity> folders = new LinkedHashMap<>();
        for (String path : paths) {
            ImageItem item = new ImageItem();
            item.setImagePath(path);
            all.addImage(item);
            // Example: /sdcard/DCIM/a.jpg goes under key /sdcard/DCIM with name DCIM; a path with
            // no parent goes under key "" with an empty name.
            File dir = new File(path).getParentFile();
            String dirPath = dir == null ? "" : dir.getPath();
            FolderEntity folder = folders.get(dirPath);
            if (folder == null) {
                folder = new FolderEntity();
                folder.setFolderName(dir == null ? "" : dir.getName());
                folder.setFolderPath(dirPath);
                // The first path met for a directory is its newest, so it becomes that folder's
                // thumbnail.
                folder.setThumbPath(path);
                folders.put(dirPath, folder);
            }
            // The same ImageItem object is added to both the all-images folder and its directory's
            // folder.
            folder.addImage(item);
        }
        // With no images, the all-images folder has no thumbnail and is the only entry in the
        // result.
        if (!paths.isEmpty()) {
            all.setThumbPath(paths.get(0));
        }
        List<FolderEntity> result = new ArrayList<>();
        result.add(all);
        result.addAll(folders.values());
        return result;
    }
}
