/*
 * Plain JUnit tests of AdvertisementManager's static helpers, with no Android runtime.
 * validAdvertisements keeps the ads whose file exists and whose time window holds the given
 * moment. pick chooses among ads by weight, using a Random the caller passes in, so a fixed
 * sequence makes the choice predictable.
 */
package com.cydetec.link.login.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cydetec.alliance.common.model.AdvertisementVo;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Which start-up ads may show: downloaded, inside their time window; picked by weight. */
public class AdvertisementManagerTest {

    /**
     * Builds an ad from the file name, the window bounds in milliseconds and the weight.
     */
    private static AdvertisementVo ad(String file, long start, long end, double weight) {
        AdvertisementVo ad = new AdvertisementVo();
        ad.fileName = file;
        ad.startTimeMills = start;
        ad.endTimeMills = end;
        ad.weight = weight;
        return ad;
    }

    @Test
    public void onlyDownloadedAdsInsideTheirWindowAreValid() throws Exception {
        // A real temporary file makes the file-exists check pass.
        String file = File.createTempFile("startad", ".png").getAbsolutePath();
        AdvertisementVo open = ad(file, 0, 0, 1);
        AdvertisementVo running = ad(file, 100, 300, 1);
        AdvertisementVo expired = ad(file, 10, 150, 1);
        AdvertisementVo future = ad(file, 250, 0, 1);
        AdvertisementVo notDownloaded = ad(file + ".missing", 0, 0, 1);
        // At moment 200: open has bounds 0 and 0 and is kept, so 0 works as no bound. running (100
        // to 300) is kept. expired ends at 150, before 200. future starts at 250, after 200. The
        // missing file and the null entry are dropped, and input order is kept.
        List<AdvertisementVo> valid = AdvertisementManager.validAdvertisements(
                Arrays.asList(open, running, expired, future, notDownloaded, null), 200);
        assertEquals(Arrays.asList(open, running), valid);
        // A null list gives an empty list rather than null.
        assertEquals(0, AdvertisementManager.validAdvertisements(null, 200).size());
    }

    @Test
    public void pickFollowsTheWeights() {
        AdvertisementVo light = ad("a", 0, 0, 1);
        AdvertisementVo heavy = ad("b", 0, 0, 3);
        // Returns 0.1, 0.5 and 0.9 in turn, one for each non-empty pick. The array has no fourth
        // value.
        Random fixed = new Random() {
            private final double[] values = {0.1, 0.5, 0.9};
            private int i;

            @Override
            public double nextDouble() {
                return values[i++];
            }
        };
        // Total weight is 4. Each draw is scaled by the total and compared with the running sum of
        // weights, which is 1 after light.
        List<AdvertisementVo> both = Arrays.asList(light, heavy);
        assertSame(light, AdvertisementManager.pick(both, fixed)); // 0.4 < 1
        assertSame(heavy, AdvertisementManager.pick(both, fixed)); // 2.0 >= 1
        // 0.9 × 4 = 3.6, which is past 1, so heavy again.
        assertSame(heavy, AdvertisementManager.pick(both, fixed));
        // An empty list gives null.
        assertNull(AdvertisementManager.pick(Collections.<AdvertisementVo>emptyList(), fixed));
    }
}
