/*
 * Chooses a camera size from a device's supported list. pick copies the list and sorts it by
 * width, then height, and returns the first size at least minWidth wide whose width/height ratio
 * is within 0.03 of the wanted rate. With no such size it returns the last, largest one. The
 * preview and picture getters share this rule, and the print methods only log what the camera
 * supports.
 */
package com.cydetec.link.platform.contract;

import android.hardware.Camera;

import com.cydetec.common.log.Logg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks camera picture and preview sizes for the contract camera: among the sizes whose long /
 * short side ratio matches the screen's (height / width) rate, the smallest whose width is at
 * least minWidth; without a match, the largest size.
 */
public class CamParaUtil {
    private static final String TAG = "CamParaUtil";
    private static final CamParaUtil INSTANCE = new CamParaUtil();

    /**
     * Orders by width, with ties broken by height, so the first match in pick is the narrowest and
     * the fallback is the widest.
     */
    private final Comparator<Camera.Size> mByWidth = new Comparator<Camera.Size>() {
        @Override
        public int compare(Camera.Size a, Camera.Size b) {
            return a.width == b.width ? a.height - b.height : a.width - b.width;
        }
    };

    private CamParaUtil() {
    }

    public static CamParaUtil getInstance() {
        return INSTANCE;
    }

    public Camera.Size getPropPreviewSize(List<Camera.Size> list, float th, int minWidth) {
        return pick(list, th, minWidth);
    }

    public Camera.Size getPropPictureSize(List<Camera.Size> list, float th, int minWidth) {
        return pick(list, th, minWidth);
    }

    private Camera.Size pick(List<Camera.Size> list, float th, int minWidth) {
        // Sorting a copy leaves the caller's list in its own order; an empty list reaches get(-1)
        // below, which throws IndexOutOfBoundsException.
        List<Camera.Size> sizes = new ArrayList<>(list);
        Collections.sort(sizes, mByWidth);
        for (Camera.Size s : sizes) {
            if (s.width >= minWidth && equalRate(s, th)) {
                return s;
            }
        }
        return sizes.get(sizes.size() - 1);
    }

    public boolean equalRate(Camera.Size s, float rate) {
        // Example: 1920x1080 gives 1.778 and matches a rate of 1.777, while 1440x1080 gives 1.333
        // and does not.
        float r = (float) s.width / (float) s.height;
        return Math.abs(r - rate) <= 0.03;
    }

    public void printSupportPreviewSize(Camera.Parameters params) {
        for (Camera.Size s : params.getSupportedPreviewSizes()) {
            Logg.i(TAG, "previewSizes:width = " + s.width + " height = " + s.height);
        }
    }

    public void printSupportPictureSize(Camera.Parameters params) {
        for (Camera.Size s : params.getSupportedPictureSizes()) {
            Logg.i(TAG, "pictureSizes:width = " + s.width + " height = " + s.height);
        }
    }

    public void printSupportFocusMode(Camera.Parameters params) {
        for (String mode : params.getSupportedFocusModes()) {
            Logg.i(TAG, "focusModes--" + mode);
        }
    }
}
