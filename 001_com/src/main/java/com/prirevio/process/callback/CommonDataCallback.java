package com.prirevio.process.callback;

import android.os.Message;

/**
 * Answers a request Message (msg.what is the data type) with the data of one provider.
 */
public interface CommonDataCallback {
    Message getData(Message msg);
}
