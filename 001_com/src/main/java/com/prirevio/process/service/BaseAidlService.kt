/*
 * Bound service base that returns an IMessageInterface binder from onBind and forwards each
 * incoming Message to onReceiveMessage or onReceiveMessageWithReturn in the subclass. Clients
 * register IDataChangeListener instances through the same binder. callBackClient later pushes a
 * Message to every listener still registered. Restarts redeliver the last intent.
 */
package com.prirevio.process.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Message
import android.os.Parcel
import android.os.RemoteCallbackList
import android.os.RemoteException
import com.prirevio.process.aidl.IDataChangeListener
import com.prirevio.process.aidl.IMessageInterface
import com.prirevio.process.connect.Connector
import com.cydetec.ljlog.protocol.KeLog

abstract class BaseAidlService : Service(), Connector.ServerConnector {
  val TAG = BaseAidlService::class.java.canonicalName
  /**
   * RemoteCallbackList drops a listener when its hosting process dies and matches listeners by
   * their binder, so unregister works with a new proxy for the same remote object.
   */
  private val mMessageListener = RemoteCallbackList<IDataChangeListener>()

  private val mBinder: IBinder = object : IMessageInterface.Stub() {
    override fun registerListener(listener: IDataChangeListener) {
      mMessageListener.register(listener)
    }

    override fun unregisterListener(listener: IDataChangeListener) {
      mMessageListener.unregister(listener)
    }

    override fun handlerMessage(message: Message) = onReceiveMessage(message)

    override fun handleMessageWithReturn(message: Message): Message? = onReceiveMessageWithReturn(message)

    /**
     * 在此接住onTransact中抛出的运行时异常并记录, 返回false。
     */
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
      // A RuntimeException from a handler is logged and the call is reported as unhandled, instead
      // of escaping onTransact.
      return try {
        super.onTransact(code, data, reply, flags)
      } catch (e: RuntimeException) {
        KeLog.release(e)
        e.printStackTrace()
        false
      }
    }

  }

  /**
   * Needed because a RemoteCallbackList allows only one broadcast at a time; a nested
   * beginBroadcast throws IllegalStateException.
   */
  @Synchronized
  override fun callBackClient(message: Message?) {
    if (message == null) return
    // beginBroadcast returns the size of a snapshot, and getBroadcastItem is valid only for
    // indices 0 to pos - 1 until finishBroadcast.
    val pos = mMessageListener.beginBroadcast()
    try {
      (0 until pos).forEach {
        try {
          // A RemoteException from one listener is logged, and the loop goes on to the rest.
          mMessageListener.getBroadcastItem(it)?.dispatchMessage(message)
        } catch (e: RemoteException) {
          KeLog.release(e)
          e.printStackTrace()
        }
      }
    } finally {
      // Always closes the broadcast, even if a dispatch throws.
      mMessageListener.finishBroadcast()
    }
  }

  override fun onBind(intent: Intent): IBinder? {
    return mBinder
  }

  override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
    return Service.START_REDELIVER_INTENT
  }
}
