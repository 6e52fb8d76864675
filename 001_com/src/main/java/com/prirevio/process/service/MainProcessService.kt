/*
 * Serves main-process data: each incoming message's what is looked up in ProcessDataProvider's
 * main-process table.
 */
package com.prirevio.process.service

import android.os.Message
import com.prirevio.process.provider.ProcessDataProvider

open class MainProcessService : BaseAidlService() {

  override fun onReceiveMessage(msg: Message) {
    ProcessDataProvider.getMainDataFromProvider(msg)
  }

  override fun onReceiveMessageWithReturn(msg: Message): Message? {
    return ProcessDataProvider.getMainDataFromProvider(msg)
  }
}
