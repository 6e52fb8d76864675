/*
 * Turns reducer output for room config, room init, business status, share info and the expound
 * list into LiveData that views observe. onCreate binds each reducer to a numeric action id and
 * then subscribes to its observable. A successful emission with non-null nested data stores that
 * payload, and three of the streams also post a LoadingState built from actionAsync, the payload
 * and metadata on every emission. onRelease runs the no-argument cleanLiveData after the base
 * release.
 */
package com.ke.live.mr.guide.store

import androidx.lifecycle.LMutableLiveData

import com.ke.live.architecture.store.ObservableReducer
import com.ke.live.controller.network.Result
import com.ke.live.livehouse.store.base.CommonObservableReducer
import com.ke.live.mr.guide.model.MRShareInfo
import com.ke.live.mr.guide.model.MrBizStatus
import com.ke.live.mr.guide.model.MrExpoundEntity
import com.ke.live.mr.guide.model.MrExpoundResult
import com.ke.live.mr.guide.model.MrLiveConfig
import com.ke.live.mr.guide.model.MrRoomInit
import com.ke.live.presenter.action.data.LoadingState
import com.ke.live.presenter.action.data.StateData
import com.ke.live.presenter.store.BaseGlobalStore

class MrLiveGlobalStore : BaseGlobalStore() {
    val liveConfigLD = LMutableLiveData<MrLiveConfig>()
    /**
     * First is the flag parsed from the emission token, second the loading state; room init uses
     * the same shape.
     */
    val liveConfigLoadingLD = LMutableLiveData<Pair<Boolean, LoadingState>>()
    val roomInitDataLD = LMutableLiveData<MrRoomInit>()
    val roomInitLoadingLD = LMutableLiveData<Pair<Boolean, LoadingState>>()
    val mrBizStatusLD = LMutableLiveData<MrBizStatus>()
    val mrShareInfoLD = LMutableLiveData<MRShareInfo>()
    /**
     * Holds expoundList taken out of MrExpoundResult, not the whole result.
     */
    val houseListDataLD = LMutableLiveData<List<MrExpoundEntity>>()
    val houseListLoadingLD = LMutableLiveData<LoadingState>()

    /**
     * Each reducer is keyed by String and carries the network Result inside StateData; its
     * observable is subscribed in onCreate.
     */
    private val mrLiveConfigReducer: ObservableReducer<String, StateData<String, Result<MrLiveConfig>>> =
        CommonObservableReducer<String, StateData<String, Result<MrLiveConfig>>>().generateReducer()
    private val mrRoomInitReducer: ObservableReducer<String, StateData<String, Result<MrRoomInit>>> =
        CommonObservableReducer<String, StateData<String, Result<MrRoomInit>>>().generateReducer()
    private val mrBizStatusReducer: ObservableReducer<String, StateData<String, Result<MrBizStatus>>> =
        CommonObservableReducer<String, StateData<String, Result<MrBizStatus>>>().generateReducer()
    private val mrShareInfoReducer: ObservableReducer<String, StateData<String, Result<MRShareInfo>>> =
        CommonObservableReducer<String, StateData<String, Result<MRShareInfo>>>().generateReducer()
    private val mrHouseListReducer: ObservableReducer<String, StateData<String, Result<MrExpoundResult>>> =
        CommonObservableReducer<String, StateData<String, Result<MrExpoundResult>>>().generateReducer()

    override fun onCreate() {
        // Base setup runs before any action is bound or observed.
        super.onCreate()
        // 按 action 类型注册对应的 reducer
        subscribeAction(8193 to mrLiveConfigReducer)
        subscribeAction(8194 to mrRoomInitReducer)
        subscribeAction(8195 to mrBizStatusReducer)
        subscribeAction(8197 to mrShareInfoReducer)
        subscribeAction(8199 to mrHouseListReducer)

        mrLiveConfigReducer.observable.subscribe {
            // A failure, or a success whose Result holds null data, posts nothing, so the previous
            // config stays in place.
            if (it.isSuccess()) {
                it.data?.data?.run {
                    liveConfigLD.postValue(this)
                }
            }
            // Posted on every emission, failures included; the token goes through Kotlin
            // toBoolean, so "true" in any letter case gives true, "0" or "no" gives false, and a
            // null token falls back to true.
            liveConfigLoadingLD.postValue(
                Pair(
                    it.token?.toBoolean() ?: true,
                    LoadingState.fromAsync(
                        it.actionAsync,
                        it.data?.data,
                        it.metadata
                    )
                )
            )
        }
        mrRoomInitReducer.observable.subscribe {
            if (it.isSuccess()) {
                it.data?.data?.run {
                    roomInitDataLD.postValue(this)
                }
            }
            roomInitLoadingLD.postValue(
                Pair(
                    it.token?.toBoolean() ?: true,
                    LoadingState.fromAsync(
                        it.actionAsync,
                        it.data?.data,
                        it.metadata
                    )
                )
            )
        }
        // Business status and share info post data only, with no loading signal, so a failed
        // request emits nothing to observers.
        mrBizStatusReducer.observable.subscribe {
            if (it.isSuccess()) {
                it.data?.data?.run {
                    mrBizStatusLD.postValue(this)
                }
            }
        }
        mrShareInfoReducer.observable.subscribe {
            if (it.isSuccess()) {
                it.data?.data?.run {
                    mrShareInfoLD.postValue(this)
                }
            }
        }
        mrHouseListReducer.observable.subscribe {
            if (it.isSuccess()) {
                it.data?.data?.run {
                    // Assigned through value, unlike the postValue calls used for every other
                    // field.
                    houseListDataLD.value = this.expoundList
                }
            }
            // Loading state alone, without the token flag that the config and room-init pairs
            // carry.
            houseListLoadingLD.postValue(
                LoadingState.fromAsync(
                    it.actionAsync,
                    it.data?.data,
                    it.metadata
                )
            )
        }
    }

    override fun onRelease() {
        super.onRelease()
        // Called with no lifecycle owner, unlike the MrBaseGlobalStore variant, which takes one.
        cleanLiveData()
    }


}
