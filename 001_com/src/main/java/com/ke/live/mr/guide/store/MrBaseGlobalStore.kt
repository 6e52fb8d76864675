/*
 * Extends BaseGlobalStore with one method that runs CleanLiveDataUtils on this store for a given
 * lifecycle owner.
 */
package com.ke.live.mr.guide.store

import androidx.lifecycle.LifecycleOwner

import com.ke.live.aopmodule.annotations.clean.CleanLiveData
import com.ke.live.mr.guide.utils.CleanLiveDataUtils
import com.ke.live.presenter.store.BaseGlobalStore

class MrBaseGlobalStore : BaseGlobalStore() {
    /**
     * 清理带有 CleanLiveData 注解的 LiveData
     */
    fun cleanLiveData(lifecycleOwner: LifecycleOwner) {
        // Argument order is target store, annotation class, owner.
        CleanLiveDataUtils.excuteCleanLiveData(
            this,
            CleanLiveData::class.java,
            lifecycleOwner
        )
    }
}
