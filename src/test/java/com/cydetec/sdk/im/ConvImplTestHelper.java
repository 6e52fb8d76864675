/*
 * Gives tests in this package ConvImpl's GSON serializer, to turn a Msg into a message body.
 */
package com.cydetec.sdk.im;

import com.cydetec.sdk.im.db.table.Msg;

final class ConvImplTestHelper {
    static String json(Msg msg) {
        return ConvImpl.GSON.toJson(msg);
    }
}
