// Stand-in for Tencent Mars's signal-detect logic (com.tencent.mars.sdt.SdtLogic). No Mars core here.
package com.tencent.mars.sdt;

public class SdtLogic {

    public interface ICallBack {
        void reportSignalDetectResults(String reportString);
    }

    private static ICallBack sCallBack;

    public static void setCallBack(ICallBack callBack) {
        sCallBack = callBack;
    }
}
