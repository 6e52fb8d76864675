/*
 * Detects main-thread stalls by posting a counter-increment runnable to the main looper, sleeping
 * for the timeout, and checking whether the counter moved. When it has not moved and a listener is
 * set, the watchdog polls the system's process error state up to five times, one second apart. It
 * passes the first error that belongs to this process to the listener, and then the thread ends.
 * The tick counter is the only state shared between the main thread and the watchdog thread. The
 * listener and the debugger flag are plain fields that the watchdog thread reads on each stall.
 */
package com.ke.crashly.crash.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.ke.crashly.LJCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 主线程 ANR 监控
 * <p>
 * 定时向主线程投递计数任务，超时后计数未变化则视为主线程卡顿，并校验当前进程是否处于 ANR 状态。
 */
public class LJCANRWatchDog extends Thread {

    public interface ANRListener {
        void onANR(ActivityManager.ProcessErrorStateInfo error);
    }


    /**
     * Default stall timeout in milliseconds; a stall is reported only if the main thread misses a
     * whole interval.
     */
    private static final int DEFAULT_ANR_TIMEOUT = 5000;
    /**
     * Together with WAIT_ANR_SHOW_LOOP_COUNT this gives the system about five seconds, 5 × 1000
     * ms, to publish the ANR error state before this stall is given up.
     */
    private static final int WAIT_ANR_SHOW_INTERVAL = 1000;
    private static final int WAIT_ANR_SHOW_LOOP_COUNT = 5;
    /**
     * Robust hot-patch hook; when a patch is installed, PatchProxy can take over a method, and the
     * method returns right after the proxy call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ANRListener _anrListener = null;
    private final Handler _uiHandler = new Handler(Looper.getMainLooper());
    private boolean _logThreadsWithoutStackTrace = false;
    private boolean _ignoreDebugger = false;

    private final int _timeoutInterval;

    /**
     * Written only by _ticker on the main thread and read by the watchdog thread; the
     * AtomicInteger makes each increment visible across the two threads.
     */
    private AtomicInteger _tick = new AtomicInteger();

    public LJCANRWatchDog(Context context, int timeoutInterval) {
        this.mContext = context;
        _timeoutInterval = timeoutInterval;
    }

    // Default 5 second timeout
    public LJCANRWatchDog(Context context) {
        this(context, DEFAULT_ANR_TIMEOUT);
    }

    public LJCANRWatchDog setANRListener(ANRListener listener) {
        _anrListener = listener;
        return this;
    }

    public LJCANRWatchDog setIgnoreDebugger(boolean ignoreDebugger) {
        _ignoreDebugger = ignoreDebugger;
        return this;
    }

    /**
     * Runs on the main looper; if the main thread is blocked, this never runs and the tick stays
     * unchanged for the whole sleep.
     */
    private final Runnable _ticker = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 666, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The modulo keeps the value non-negative: MAX_VALUE - 1 plus one gives MAX_VALUE,
            // which becomes 0, so a tick can never equal the initial lastReportedTick of -1.
            _tick.set((_tick.get() + 1) % Integer.MAX_VALUE);
        }
    };

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 664, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            setName("|HaiShen-ANR-WatchDog|");
            int lastTick;
            // -1 is never a tick value, so the first stall ignored because of the debugger is
            // always logged.
            int lastReportedTick = -1;
            while (!isInterrupted()) {
                lastTick = _tick.get();
                _uiHandler.post(_ticker);
                try {
                    Thread.sleep(_timeoutInterval);
                } catch (Throwable e) {
                    LJCLog.w("thread sleep exception %s", e.toString());
                    // An interrupt during sleep arrives as an exception that clears the
                    // interrupted flag, so the loop must break here rather than rely on
                    // isInterrupted().
                    break;
                }

                // If the main thread has not handled _ticker, it is blocked. ANR.
                if (_tick.get() == lastTick) {
                    // An ANR is captured. However, if a debugger is connected, we will count this ANR as "ignore".
                    if (!_ignoreDebugger && Debug.isDebuggerConnected()) {
                        // While the main thread stays blocked the tick keeps the value stored
                        // below, so the ignore message is logged once per stall rather than once
                        // per interval.
                        if (_tick.get() != lastReportedTick) {
                            LJCLog.i("An ANR was detected but ignored because the debugger is connected (you can prevent this with setIgnoreDebugger(true))");
                        }

                        lastReportedTick = _tick.get();
                        continue;
                    }
                    LJCLog.i("ANRWatchdog An UI-Block Event was detected. _tick:%d,lastTick:%d", _tick.get(), lastTick);
                    if (_anrListener != null) {
                        // Try 5 times for waiting the process state to track crash in stackTrace invoker,otherwise crash record info will lack information because of unvisiable info!
                        int retryCount = 0;
                        // The watchdog keeps polling while the system writes its ANR record; after
                        // five misses it falls back to the main loop and samples again.
                        do {
                            ActivityManager.ProcessErrorStateInfo errorState = verifyANR();
                            if (errorState != null) {

                                _anrListener.onANR(errorState);
                                // Returning ends the watchdog thread, so at most one ANR is
                                // reported per thread.
                                return;
                            } else {

                                retryCount++;

                                try {
                                    Thread.sleep(WAIT_ANR_SHOW_INTERVAL);
                                } catch (Throwable e) {

                                    LJCLog.w("thread sleep exception2 %s", e.toString());
                                    return;
                                }
                            }
                        } while (retryCount < WAIT_ANR_SHOW_LOOP_COUNT);
                    }
                }

            }
        } catch (Throwable t) {
            // Catches anything thrown by the listener or the system lookup so the watchdog never
            // crashes the app; the thread simply ends.
            LJCLog.w("LJCANRWatchDog exception:" + t.toString());
        }
    }

    /**
     * 检查当前进程ANR信息是否准备就绪！
     */
    private ActivityManager.ProcessErrorStateInfo verifyANR() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 665, new Class[0],
                ActivityManager.ProcessErrorStateInfo.class);
        if (proxyResult.isSupported) {
            return (ActivityManager.ProcessErrorStateInfo) proxyResult.result;
        }


        // A null result is treated as the system not yet showing an ANR for us, which may be only
        // a UI block.
        ActivityManager.ProcessErrorStateInfo errorStateInfo = LJCANRHandler.getProcessInANRState(mContext, Process.SIGNAL_QUIT);
        if (errorStateInfo == null) {
            LJCLog.i("[verifyANR] proc state is unvisiable!,it maybe a ui-block");
        } else {

            // An error record for another process is logged and ignored, so the caller keeps
            // retrying for its own pid.
            if (errorStateInfo.pid == Process.myPid()) {
                LJCLog.i("[verifyANR] found visiable anr , start processing!");
                return errorStateInfo;
            } else {

                LJCLog.i("[verifyANR] not mind proc! %s", errorStateInfo.processName);
            }
        }
        return null;
    }

    private Context mContext;
}
