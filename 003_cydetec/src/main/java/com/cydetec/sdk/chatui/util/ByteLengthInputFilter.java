/*
 * Limits an Android text field by the encoded byte length of its content, not its character count.
 * The filter encodes the current text, the span being replaced and the incoming text in the chosen
 * charset, works out the bytes still free, and then accepts, rejects or cuts the insertion; a cut
 * is decoded by a decoder that drops malformed bytes, so a multi-byte character is never half
 * inserted.
 */
package com.cydetec.sdk.chatui.util;

import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

public class ByteLengthInputFilter implements InputFilter {

    private final int mMax;
    private final Charset mCharset;

    private final CharsetDecoder mCharsetDecoder;

    public ByteLengthInputFilter(int max) {
        this(max, Charset.defaultCharset());
    }

    public ByteLengthInputFilter(int max, @NonNull Charset charset) {
        this.mMax = max;
        this.mCharset = charset;
        // The decoder is built once here and reused for every cut.
        this.mCharsetDecoder = getCharsetDecoder(charset);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String destStringBeforeInsert = dest.toString();
        byte[] destBytesBeforeInsert = destStringBeforeInsert.getBytes(mCharset);
        String strShouldReplace = dest.subSequence(dstart, dend).toString();
        byte[] bytesShouldReplace = strShouldReplace.getBytes(mCharset);
        String strShouldInsert = source.subSequence(start, end).toString();
        byte[] bytesShouldInsert = strShouldInsert.getBytes(mCharset);
        //dest中剩余可用字节
        int remainedByteLength = mMax - (destBytesBeforeInsert.length - bytesShouldReplace.length);
        if (remainedByteLength <= 0) {
            return "";
        } else if (remainedByteLength >= bytesShouldInsert.length) {
            return null;
        } else {
            byte[] allBytes = bytesShouldInsert;
            try {
                // Example with UTF-8 and max 10: dest holds 8 bytes and the input is one 3-byte
                // Chinese character, so 2 bytes remain; those 2 bytes form an incomplete sequence
                // the decoder ignores, giving "".
                return decodeString(allBytes, 0, remainedByteLength);
            } catch (CharacterCodingException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    private static CharsetDecoder getCharsetDecoder(Charset charset) {
        return charset.newDecoder()
                .onMalformedInput(CodingErrorAction.IGNORE)
                .onUnmappableCharacter(CodingErrorAction.IGNORE);
    }

    private String decodeString(byte[] bytes, int offset, int len) throws CharacterCodingException {
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes, offset, len);
        CharBuffer charBuffer = mCharsetDecoder.decode(byteBuffer);
        return charBuffer.toString();
    }
}
