package com.cydetec.link.login.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cydetec.alliance.common.model.AdvertisementVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The start-up ads the server handed out (kept by SpInfoUtils per agent). An ad is valid while now
 * lies between its start and end times (0: open) and its image file has been downloaded; one of the
 * valid ads is picked at random, weighted by weight.
 */
public class AdvertisementManager {
    private static final Random RANDOM = new Random();

    static List<AdvertisementVo> validAdvertisements(List<AdvertisementVo> all, long now) {
        List<AdvertisementVo> valid = new ArrayList<>();
        if (all == null) {
            return valid;
        }
        for (AdvertisementVo ad : all) {
            if (ad == null || ad.fileName == null || !new File(ad.fileName).isFile()) {
                continue;
            }
            if (ad.startTimeMills > 0 && now < ad.startTimeMills) {
                continue;
            }
            if (ad.endTimeMills > 0 && now > ad.endTimeMills) {
                continue;
            }
            valid.add(ad);
        }
        return valid;
    }

    public static boolean hasValidAdvertisement() {
        return !validAdvertisements(SpInfoUtils.getOpenAdListConfig(), System.currentTimeMillis()).isEmpty();
    }

    /** A valid ad, weighted by weight (ads without weight count as 1); null when there is none. */
    public static AdvertisementVo getRandomAdvertisement() {
        return pick(validAdvertisements(SpInfoUtils.getOpenAdListConfig(), System.currentTimeMillis()), RANDOM);
    }

    static AdvertisementVo pick(List<AdvertisementVo> valid, Random random) {
        if (valid.isEmpty()) {
            return null;
        }
        double total = 0;
        for (AdvertisementVo ad : valid) {
            total += ad.weight > 0 ? ad.weight : 1;
        }
        double r = random.nextDouble() * total;
        for (AdvertisementVo ad : valid) {
            r -= ad.weight > 0 ? ad.weight : 1;
            if (r < 0) {
                return ad;
            }
        }
        return valid.get(valid.size() - 1);
    }

    /**
     * The ad image scaled to the view's width, keeping its aspect ratio; the bitmap itself when the
     * view is not laid out yet or already has that width.
     */
    public static Bitmap getScaledBitmap(ImageView view, Bitmap bitmap) {
        if (view == null || bitmap == null || view.getWidth() <= 0 || bitmap.getWidth() == view.getWidth()) {
            return bitmap;
        }
        int width = view.getWidth();
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
