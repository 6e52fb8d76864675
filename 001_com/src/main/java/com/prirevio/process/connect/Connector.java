package com.prirevio.process.connect;

import android.os.Message;

/**
 * The two ends of the cross-process message link.
 */
public interface Connector {

    /** The service side: handles a client's Message and calls the clients back. */
    interface ServerConnector {
        void onReceiveMessage(Message msg);

        Message onReceiveMessageWithReturn(Message msg);

        void callBackClient(Message message);
    }
}
