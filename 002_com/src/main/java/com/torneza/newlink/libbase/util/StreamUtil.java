/*
 * Reads a stream whole into memory and decodes it as UTF-8. get feeds it a raw resource.
 */
package com.torneza.newlink.libbase.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a raw resource or a stream whole into a UTF-8 string.
 */
public class StreamUtil {

    public static String get(Context context, int rawId) {
        // try-with-resources closes the resource stream. Any failure, such as an unknown id,
        // yields null.
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            return read(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Does not close the stream, which the caller owns. All bytes are collected before decoding,
     * so a character split across 4096-byte reads still decodes correctly.
     */
    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
