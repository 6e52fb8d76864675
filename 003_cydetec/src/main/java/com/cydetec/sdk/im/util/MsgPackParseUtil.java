/*
 * Converts between MessagePack byte arrays and Java values. One method packs a string map, one
 * fills an object's fields from a packed map by reflection, and two scan a packed map for a single
 * key. Each method reads or writes a map at the top level and closes its packer or unpacker in
 * finally.
 */
package com.cydetec.sdk.im.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.cydetec.common.utils.io.CloseableUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageTypeException;
import org.msgpack.core.MessageUnpacker;

public class MsgPackParseUtil {
    private static final String TAG = "MsgPackParseUtil";

    /**
     * Each map key is looked up as a declared field of t's own runtime class, so inherited fields
     * are not matched. A key with no such field makes getDeclaredField throw NoSuchFieldException,
     * and the call then returns null, leaving any fields already set on t. Values whose field type
     * is not one of the five listed are read and dropped.
     */
    public static <T> T parseMsgPack(@NonNull byte[] data, @NonNull T t) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
        try {
            // The data must start with a map header; anything else throws and is handled by the
            // catches below.
            int n = unpacker.unpackMapHeader();
            Class<?> clazz = t.getClass();
            for(int i = 0; i < n; i++) {
                String key = unpacker.unpackString();
                Field field = clazz.getDeclaredField(key);
                if (field == null) {
                    // 去掉不用字段
                    unpacker.unpackValue();
                } else {
                    field.setAccessible(true);
                    String type = field.getType().getName();
                    if (type == int.class.getName()) {
                        field.set(t, unpacker.unpackInt());
                    } else if (type == boolean.class.getName()) {
                        field.set(t, unpacker.unpackBoolean());
                    } else if (type == String.class.getName())  {
                        field.set(t, unpacker.unpackString());
                    } else if (type == long.class.getName()) {
                        field.set(t, unpacker.unpackLong());
                    } else if (type == double.class.getName()) {
                        field.set(t, unpacker.unpackDouble());
                    } else {
                        unpacker.unpackValue();
                    }
                }
            }
            return t;
        } catch (IOException e) {
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        } catch (MessageTypeException e) {
        } finally {
            CloseableUtil.closeSilently(unpacker);
        }
        return null;
    }

    /**
     * Null or empty input returns null rather than an empty map. For example, {"a":"b"} packs as a
     * one-entry map header followed by the strings "a" and "b".
     */
    public static byte[] toMsgPackData(Map<String, String> dataMap) {
        if (dataMap == null || dataMap.isEmpty()) {
            return null;
        }
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            Set<String> keys = dataMap.keySet();
            packer.packMapHeader(keys.size());
            for (String key : keys) {
                packer.packString(key);
                packer.packString(dataMap.get(key));
            }
            return packer.toByteArray();
        } catch (Exception e) {
            Log.e(TAG,"getMarsLongLinkIdentify", e);
        } finally {
            CloseableUtil.closeSilently(packer);
        }
        return null;
    }

    /**
     * Returns the first "latest_seq" value as a long, and returns 0 for a null buffer, a missing
     * key or an IOException.
     */
    public static long parseIMMsgSyncData(byte[] buffer) {
        if (buffer == null) {
            return 0;
        }
        final String str = "latest_seq";
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(buffer);
        try {
            for(int i = 0, n = unpacker.unpackMapHeader(); i < n; i++) {
                String key = unpacker.unpackString();
                if (TextUtils.equals(key, str)) {
                    return unpacker.unpackLong();
                }
                // Skips the value of a key that does not match, so the next read lands on a key
                // again.
                unpacker.unpackValue();
            }
            return 0;
        } catch (IOException e) {
            Log.e(TAG,"parseIMMsgSyncData error: ", e);
        } finally {
            CloseableUtil.closeSilently(unpacker);
        }
        return 0;
    }

    /**
     * Same scan as parseIMMsgSyncData, but the key match is exact and case-sensitive, the value is
     * read as a string, and the default is null.
     */
    public static String parseXRequestId(byte[] buffer) {
        if (buffer == null) {
            return null;
        }
        final String x_Request_Id = "x-Request-Id";
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(buffer);
        try {
            for(int i = 0, n = unpacker.unpackMapHeader(); i < n; i++) {
                String key = unpacker.unpackString();
                if (TextUtils.equals(key, x_Request_Id)) {
                    return unpacker.unpackString();
                }
                unpacker.unpackValue();
            }
            return null;
        } catch (IOException e) {
            Log.e(TAG,"parseXRequestId error: ", e);
        } finally {
            CloseableUtil.closeSilently(unpacker);
        }
        return null;
    }
}
