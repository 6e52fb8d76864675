/*
 * Fills an existing object from a MessagePack map by reflection, matching each key to a field
 * declared on the object's class and picking the unpack call by the field's type. Any failure
 * returns null, though fields already set on the passed object keep their new values.
 */
package com.cydetec.sdk.longlink;

import android.support.annotation.NonNull;

import com.cydetec.common.utils.io.CloseableUtil;

import java.io.IOException;
import java.lang.reflect.Field;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageTypeException;
import org.msgpack.core.MessageUnpacker;

public class MsgPackParseUtil {

    /**
     * 解析MsgPack bytes,并且生成数据
     * @param bytes MsgPack 数据
     * @param object 待填充的对象
     * @param <T> 对象类型
     * @return 填充后的对象，解析失败时返回 null
     */
    public static <T> T parseMsgPack(@NonNull byte[] bytes, @NonNull T object) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bytes);
        try {
            // The header gives the number of key-value pairs, so the loop reads exactly that many
            // keys; an empty map returns the object unchanged.
            int length = unpacker.unpackMapHeader();
            Class<?> clz = object.getClass();
            for (int i = 0; i < length; ++i) {
                String keyName = unpacker.unpackString();
                // getDeclaredField searches only the object's own class, not its superclasses, and
                // throws for an unknown key, which ends the whole parse with null; keys must match
                // field names exactly.
                Field field = clz.getDeclaredField(keyName);
                if (field == null) {
                    unpacker.unpackString();
                    continue;
                }
                // Lets private fields be written.
                field.setAccessible(true);
                // Primitive types report plain names, such as "int", while String reports
                // "java.lang.String".
                String typeName = field.getType().getName();
                // The unpack call is chosen by the field's Java type. A packed value of an
                // incompatible msgpack type throws msgpack's unchecked type exception, which
                // makes the parse return null.
                if (typeName == int.class.getName()) {
                    int vaule = unpacker.unpackInt();
                    field.set(object, vaule);
                } else if (typeName == boolean.class.getName()) {
                    boolean vaule = unpacker.unpackBoolean();
                    field.set(object, vaule);
                } else if (typeName == String.class.getName()) {
                    String vaule = unpacker.unpackString();
                    field.set(object, vaule);
                } else if (typeName == long.class.getName()) {
                    long vaule = unpacker.unpackLong();
                    field.set(object, vaule);
                } else if (typeName == double.class.getName()) {
                    double vaule = unpacker.unpackDouble();
                    field.set(object, vaule);
                } else {
                    // Fields of any other type, such as Integer or a nested object, have the whole
                    // packed value read and discarded, so the next key stays aligned.
                    unpacker.unpackValue();
                }
            }
            return object;
        } catch (IOException | NoSuchFieldException | IllegalAccessException | MessageTypeException e) {
            return null;
        } finally {
            CloseableUtil.closeSilently(unpacker);
        }
    }
}
