/*
 * Answers cross-process data requests by mapping a message's what code to a callback that builds
 * the reply Message, with one table for the main process and another for the sub process. A type
 * gets its callback either directly or from a map of default values; the map form stores the
 * values and installs a callback that wraps the stored value with MessageUtils.fillMsg. Lookups
 * fall back to an empty Message when no callback is registered. The maps are plain mutable maps
 * with no locking.
 */
package com.prirevio.process.provider

import android.os.Message
import com.prirevio.process.callback.CommonDataCallback
import com.prirevio.process.utils.MessageUtils

object ProcessDataProvider {
  private val mainProviderMap by lazy { mutableMapOf<Int, CommonDataCallback>() }
  private val mainValueMap by lazy { mutableMapOf<Int, Any?>() }
  private val subProviderMap by lazy { mutableMapOf<Int, CommonDataCallback>() }
  private val subValueMap by lazy { mutableMapOf<Int, Any?>() }

  // ================= 获取数据 =================
  /**
   * 从注册的Provider中获取主进程数据
   */
  fun getMainDataFromProvider(msg: Message): Message {
    // An unregistered what yields a fresh, empty Message from Message.obtain() rather than null.
    return mainProviderMap[msg.what]?.getData(msg) ?: Message.obtain()
  }

  /**
   * 从注册的Provider中获取子进程数据
   */
  fun getSubDataFromProvider(msg: Message): Message {
    return subProviderMap[msg.what]?.getData(msg) ?: Message.obtain()
  }

  // ================= 注册数据 =================
  /**
   * 注册主进程Provider
   */
  fun registerMainDataProvider(@ProviderType type: Int, callback: CommonDataCallback) {
    mainProviderMap[type] = callback
  }

  /**
   * 用于主进程定义默认值
   */
  fun registerMainDataProvider(map: Map<Int, Any?>) {
    // Whichever registration for a type runs last wins, since both overloads write to the same
    // callback map.
    mainValueMap.putAll(map)
    map.forEach { (sType, _) ->
      mainProviderMap[sType] = object : CommonDataCallback {
        override fun getData(msg: Message): Message {
          // The value is read when the callback runs, so a later putAll for the same type changes
          // the reply.
          return MessageUtils.fillMsg(sType, mainValueMap[sType])
        }
      }
    }
  }

  /**
   * 注册子进程Provider
   */
  fun registerSubDataProvider(@ProviderType type: Int, callback: CommonDataCallback) {
    subProviderMap[type] = callback
  }

  /**
   * 用于子进程定义默认值
   */
  fun registerSubDataProvider(map: Map<Int, Any?>) {
    subValueMap.putAll(map)
    map.forEach { (sType, _) ->
      subProviderMap[sType] = object : CommonDataCallback {
        override fun getData(msg: Message): Message {
          return MessageUtils.fillMsg(sType, subValueMap[sType])
        }
      }
    }
  }

  // ================= 注销数据 =================
  fun unregisterMainDataProvider(@ProviderType type: Int) {
    // Only the callback is removed; any default value stays in mainValueMap.
    mainProviderMap.remove(type)
  }

  fun unregisterSubDataProvider(@ProviderType type: Int) {
    subProviderMap.remove(type)
  }
}
