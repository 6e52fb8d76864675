package com.prirevio.process.utils;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Builds the Messages that carry process data: what is the data type, the value goes in the
 * Message's data Bundle under KEY_VALUE.
 */
public class MessageUtils {

    public static final String KEY_VALUE = "value";

    public static Message fillMsg(int type, Object value) {
        Message msg = Message.obtain();
        msg.what = type;
        Bundle data = new Bundle();
        if (value instanceof String) {
            data.putString(KEY_VALUE, (String) value);
        } else if (value instanceof Integer) {
            data.putInt(KEY_VALUE, (Integer) value);
        } else if (value instanceof Long) {
            data.putLong(KEY_VALUE, (Long) value);
        } else if (value instanceof Boolean) {
            data.putBoolean(KEY_VALUE, (Boolean) value);
        } else if (value instanceof Parcelable) {
            data.putParcelable(KEY_VALUE, (Parcelable) value);
        } else if (value instanceof Serializable) {
            data.putSerializable(KEY_VALUE, (Serializable) value);
        }
        msg.setData(data);
        return msg;
    }
}
