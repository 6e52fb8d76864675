/*
 * Stand-in for Tencent TRTC's TRTCStatistics (the TRTC SDK can't be had).
 */
package com.tencent.trtc;

public class TRTCStatistics {
    public int upLoss;
    public int downLoss;
    public int rtt;
    public long sendBytes;
    public long receiveBytes;
}
