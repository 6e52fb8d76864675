/*
 * Exercises pieces of the live-quality check in Robolectric: the status layout's view switching
 * for each QualityStatus, and the view model's network verdict. The view-model test seeds one
 * sampling result and observes both LiveData values forever, so they are computed without a
 * lifecycle owner. It then calls setNetQuality twice and idles the main looper before each read.
 */
package com.ke.common.live.trace.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.ke.common.live.utils.networksampling.NetworkSamplingResult;
import com.ke.live.basic.LiveInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveQualityTraceTest {

    @Test
    public void statusLayoutShowsOneViewPerState() {
        // Built with an empty attribute set, so the layout inflates without XML attributes.
        LiveQualityStatusLayout layout = new LiveQualityStatusLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        layout.setStatus(QualityStatus.SUCCESS);
        assertEquals(View.VISIBLE, layout.findViewById(com.ke.common.live.R.id.iv_qualified).getVisibility());
        layout.setStatus(QualityStatus.FAILED);
        assertEquals(View.GONE, layout.findViewById(com.ke.common.live.R.id.iv_qualified).getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(com.ke.common.live.R.id.iv_no_qualified).getVisibility());
        // CANCEL hides the pass image, the fail image and the progress view alike.
        layout.setStatus(QualityStatus.CANCEL);
        assertEquals(View.GONE, layout.findViewById(com.ke.common.live.R.id.iv_no_qualified).getVisibility());
        assertEquals(View.GONE, layout.findViewById(com.ke.common.live.R.id.progress).getVisibility());
    }

    @Test
    public void networkBelowGoodRateFailsAndSetsNoBit() {
        // The live SDK is initialised with the application before the view model is built.
        LiveInitializer.getInstance().init(RuntimeEnvironment.getApplication());
        LiveQualityViewModel vm = new LiveQualityViewModel();
        vm.getNetworkSamplingResults().add(new NetworkSamplingResult(300, false));
        vm.getNetQuality().observeForever(r -> { });
        vm.getLiveStatus().observeForever(s -> { });
        // 0.2 against 0.5 yields FAILED and a live status of 0. Below, 0.5 against 0.5 yields
        // SUCCESS and status 16, so a rate equal to the second argument passes.
        vm.setNetQuality(0.2f, 0.5f);
        ShadowLooper.idleMainLooper();
        QualityResource<List<NetworkSamplingResult>> r = vm.getNetQuality().getValue();
        assertEquals(QualityStatus.FAILED, r.getQualityStatus());
        assertEquals(Integer.valueOf(0), vm.getLiveStatus().getValue());

        vm.setNetQuality(0.5f, 0.5f);
        ShadowLooper.idleMainLooper();
        assertEquals(QualityStatus.SUCCESS, vm.getNetQuality().getValue().getQualityStatus());
        assertEquals(Integer.valueOf(16), vm.getLiveStatus().getValue());
        // The idle() factory carries no data.
        assertNull(QualityResource.Companion.<String>idle().getData());
    }
}
