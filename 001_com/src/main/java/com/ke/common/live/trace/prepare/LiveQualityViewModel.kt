/*
 * Tracks the pre-live device and network quality checks and publishes their state as LiveData.
 * Each start method runs on an IO executor, posts a loading state, waits a random 1–2 seconds,
 * then posts success or failure; the network path finishes through setNetQuality. Each passed
 * check sets a bit in traceStatus, and setNetQuality publishes that value through liveStatus.
 * setNetQuality stores the threshold it is given in netGoodRate, and startNetQualitySampling
 * reuses that stored threshold.
 */
package com.ke.common.live.trace.prepare

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.ke.common.live.utils.networksampling.NetworkSamplingResult
import com.ke.live.basic.LiveInitializer
import com.ke.live.basic.utils.AppExecutors
import java.util.LinkedList

class LiveQualityViewModel : ViewModel() {


    /**
     * Bits are only ever ORed in, never cleared. Once the device check (1) and the network check
     * (16) have both passed, the value stays 17.
     */
    private var traceStatus = 0 // 位标记：0x1 设备检测通过，0x10 网络检测通过
    val networkSamplingResults: LinkedList<NetworkSamplingResult> = LinkedList()
    private val innerLiveStatus = MutableLiveData<Int>()
    /**
     * These identity maps expose the private mutable sources as read-only LiveData.
     */
    val liveStatus = Transformations.map(innerLiveStatus) {
        it
    }
    private val innerNetQualityResource = MutableLiveData<QualityResource<List<NetworkSamplingResult>>>()
    val netQuality = Transformations.map(innerNetQualityResource) {
        it
    }

    private val innerDeviceQualityResource = MutableLiveData<QualityResource<Boolean>>()
    val deviceQuality = Transformations.map(innerDeviceQualityResource) {
        it
    }

    /**
     * startNetQualitySampling scores against this value, which stays 0.5 until setNetQuality
     * stores a caller-supplied threshold.
     */
    private var netGoodRate = 0.5f


    //采样合格比例不低于 netGoodRate 则认为合格，sample 包始终合格
    fun setNetQuality(goodRate: Float, netGoodRate: Float) {
        this.netGoodRate = netGoodRate
        if (LiveInitializer.getInstance().getGlobalContext().packageName == ("com.ke.live.sample")) {
            // Under package com.ke.live.sample the network check passes whatever goodRate is.
            innerNetQualityResource.postValue(QualityResource.success(networkSamplingResults))
            traceStatus = traceStatus or (1 shl 4);
        } else if (goodRate >= netGoodRate) {
            innerNetQualityResource.postValue(QualityResource.success(networkSamplingResults))
            traceStatus = traceStatus or (1 shl 4);
        } else {
            innerNetQualityResource.postValue(QualityResource.fail(networkSamplingResults))
        }
        // liveStatus is posted only here, so the device bit reaches observers only after a later
        // network result.
        innerLiveStatus.postValue(traceStatus)
    }


    fun startDeviceQualitySampling(isSuccess: Boolean, finish: () -> Unit) {
        AppExecutors.IO().execute {
            // The device check goes to loading and the network check is reset to idle, so a new
            // device run clears any earlier network display.
            innerDeviceQualityResource.postValue(QualityResource.loading())
            innerNetQualityResource.postValue(QualityResource.idle())
            Thread.sleep((1000L..2000L).random())

            if (isSuccess) {
                innerDeviceQualityResource.postValue(QualityResource.success(isSuccess))
                traceStatus = traceStatus or 1
            } else {
                innerDeviceQualityResource.postValue(QualityResource.fail(isSuccess))
            }
            // finish is called on the IO thread after the result is posted.
            finish()
        }

    }

    fun startNetQualitySampling(
        isNetEnable: Int,
        isNetSamplingFinished: Boolean,
        goodRate: Float
    ) {
        AppExecutors.IO().execute {
            innerNetQualityResource.postValue(QualityResource.loading())
            // When the network check is disabled, it is scored with rate 1 after the delay, which
            // passes for any netGoodRate up to 1.
            if (isNetEnable == 0) {
                Thread.sleep((1000L..2000L).random())
                setNetQuality(1f, netGoodRate)
            } else if (isNetSamplingFinished) {
                Thread.sleep((1000L..2000L).random())
                setNetQuality(goodRate, netGoodRate)
            }
        }
    }

}
