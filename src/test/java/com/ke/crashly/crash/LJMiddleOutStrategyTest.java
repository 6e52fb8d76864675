/*
 * Checks LJMiddleOutStrategy's trimming. With a limit of 5, a 10-frame trace keeps frames 0 to 2
 * and 8 to 9 as the very same objects, and a 3-frame trace comes back as the identical array.
 */
package com.ke.crashly.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class LJMiddleOutStrategyTest {

    /**
     * Builds n distinct frames whose method suffix and line number equal their index, so each
     * output slot can be traced to its input frame.
     */
    private static StackTraceElement[] frames(int n) {
        StackTraceElement[] s = new StackTraceElement[n];
        for (int i = 0; i < n; i++) {
            s[i] = new StackTraceElement("C", "m" + i, "C.java", i);
        }
        return s;
    }

    @Test
    public void keepsFrontAndBackDroppingTheMiddle() {
        StackTraceElement[] in = frames(10);
        StackTraceElement[] out = new LJMiddleOutStrategy(5).getTrimmedStackTrace(in);
        assertEquals(5, out.length);
        assertSame(in[0], out[0]);
        assertSame(in[2], out[2]);
        assertSame(in[8], out[3]);
        assertSame(in[9], out[4]);
    }

    @Test
    public void shortTraceIsReturnedAsIs() {
        StackTraceElement[] in = frames(3);
        assertSame(in, new LJMiddleOutStrategy(5).getTrimmedStackTrace(in));
    }
}
