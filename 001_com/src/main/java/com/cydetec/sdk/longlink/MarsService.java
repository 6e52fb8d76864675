/*
 * Connects the app to the Mars long-link stack by implementing its network, signal-detect and app
 * callbacks. On connect it packs an identity request from IMParam with MessagePack and reads the
 * server's reply: errno 0 posts message 2551 to the handler, while errno 10102 is broadcast over
 * IPCEventBus as a LoginInvalidInfo. Pushes with cmdid 256 or 258 are decoded and posted to the
 * same handler with the cmdid as Message.what. Account, device and client version are held here
 * for Mars to read and can be replaced through the setters.
 */
package com.cydetec.sdk.longlink;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.bean.VRNoticeBean;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.svcmanager.ipceventbus.IPCEventBus;
import com.tencent.mars.app.AppLogic;
import com.tencent.mars.sdt.SdtLogic;
import com.tencent.mars.stn.StnLogic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Random;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class MarsService implements StnLogic.ICallBack, SdtLogic.ICallBack, AppLogic.ICallBack {
    /**
     * Process-name suffix that makes getAppFilePath use the plain files directory.
     */
    private static final String COREPROCRSS_NAME_SUFFIX = "coreservice";
    private static final String TAG = "MarsService";
    private Context mContext;
    public static final String DEVICE_NAME = Build.MANUFACTURER + "-" + Build.MODEL;
    /**
     * Not final, unlike DEVICE_NAME, but mDeviceInfo copies it when each instance is created, so
     * reassigning it later leaves existing instances unchanged.
     */
    public static String DEVICE_TYPE = "android-" + Build.VERSION.SDK_INT;
    /**
     * Until setmAccountInfo is called, Mars sees a random int id named "anonymous"; the seed is
     * the current time in seconds, so two instances created in the same second get the same id.
     */
    private AppLogic.AccountInfo mAccountInfo = new AppLogic.AccountInfo(new Random(System.currentTimeMillis() / 1000).nextInt(), "anonymous");
    private AppLogic.DeviceInfo mDeviceInfo = new AppLogic.DeviceInfo(DEVICE_NAME, DEVICE_TYPE);
    private int mClientVersion = 1;
    private Handler mHandler;
    private IMParam mImParam;

    /**
     * The handler must be non-null, because onPush and onLongLinkIdentifyResp post to it without a
     * check; a null IMParam only makes the identity check return ECHECK_NEXT.
     */
    public MarsService(Context context, IMParam mImParam, Handler handler) {
        this.mContext = context;
        this.mImParam = mImParam;
        this.mHandler = handler;
    }

    @Override
    public boolean makesureAuthed() {
        return true;
    }

    @Override
    public String[] onNewDns(String host) {
        return null;
    }

    @Override
    public void onPush(int cmdid, byte[] data) {
        Log.d(TAG, "longlink onPush,cmdid = " + cmdid);
        if (data == null) {
            return;
        }
        Object msg = null;
        // Only 256 and 258 produce a message; any other cmdid, including the 10002, 10004 and
        // 10005 reports routed here, is logged and goes no further.
        switch (cmdid) {
            case 256: {
                // IM 消息通知
                msg = parseIMMsg(data);
                break;
            }
            case 258: {
                // VR 通知
                VRNoticeBean vrNoticeBean = new VRNoticeBean();
                // parseMsgPack returns null on any decode error, and then no message is sent.
                msg = MsgPackParseUtil.parseMsgPack(data, vrNoticeBean);
                break;
            }
            default:
                break;
        }
        if (msg != null) {
            Message message = Message.obtain();
            message.obj = msg;
            message.what = cmdid;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Reads only the first map entry: its key is skipped and its value is read as a long, so a map
     * whose first pair holds 42 yields 42, and later entries are ignored.
     */
    private long parseIMMsg(byte[] data) {
        long msgId = 0;
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
        try {
            unpacker.unpackMapHeader();
            unpacker.unpackString();
            msgId = unpacker.unpackLong();
        } catch (IOException e) {
            Log.e(TAG, "onPush: ", e);
        } finally {
            CloseableUtil.closeSilently(unpacker);
        }
        return msgId;
    }

    @Override
    public void trafficData(int send, int recv) {
        // Packs the counts as UTF-8 text "send,recv", so 120 sent and 3400 received become
        // "120,3400".
        onPush(10002, String.format("%d,%d", send, recv).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public void reportConnectInfo(int status, int longlinkStatus) {

    }

    @Override
    public int getLongLinkIdentifyCheckBuffer(ByteArrayOutputStream identifyReqBuf, ByteArrayOutputStream hashCodeBuffer, int[] reqRespCmdID) {
        Log.d(TAG, "getLongLinkIdentifyCheckBuffer start");
        if (mImParam == null) {
            return StnLogic.ECHECK_NEXT;
        }
        // Tells Mars the identity request uses command id 255.
        reqRespCmdID[0] = 255;
        MessageBufferPacker pack = MessagePack.newDefaultBufferPacker();
        try {
            //身份校验请求：user_agent、app_id、device_id、access_token、ucid
            pack.packMapHeader(5);
            pack.packString("user_agent");
            pack.packString(mImParam.ua);
            pack.packString("app_id");
            pack.packString(mImParam.appId);
            pack.packString("device_id");
            pack.packString(mImParam.deviceId);
            pack.packString("access_token");
            pack.packString(mImParam.token);
            pack.packString("ucid");
            pack.packString(mImParam.ucid);
            // The MD5 is taken over exactly the bytes written to identifyReqBuf, so the hash
            // always matches the request.
            byte[] req = pack.toByteArray();
            identifyReqBuf.write(req);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            hashCodeBuffer.write(digest.digest(req));
        } catch (Exception e) {
            Log.e(TAG, "getLongLinkIdentifyCheckBuffer", e);
            return StnLogic.ECHECK_NEXT;
        } finally {
            CloseableUtil.closeSilently(pack);
        }
        return StnLogic.ECHECK_NOW;
    }

    @Override
    public boolean onLongLinkIdentifyResp(byte[] buffer, byte[] hash) {
        // The reply is read by position: the first pair must hold an integer errno and the second
        // a string message; key names are only logged, never checked.
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(buffer);
        try {
            unpacker.unpackMapHeader();
            // errno
            String key_errno = unpacker.unpackString();
            int vaule_errno = unpacker.unpackInt();
            String key_error = unpacker.unpackString();
            String vaule_error = unpacker.unpackString();
            Log.d(TAG, key_errno + " = " + vaule_errno);
            Log.d(TAG, key_error + " = " + vaule_error);
            if (vaule_errno == 0) {
                // Removes every pending callback and message, including push messages still
                // queued, before posting 2551, so nothing queued earlier runs after a successful
                // identify.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessage(2551);
            } else {
                // Any non-zero errno fails the identify; only 10102 also triggers a broadcast.
                loginInaliad(vaule_errno, vaule_error);
                return false;
            }
        } catch (IOException e) {
            // An unreadable reply counts as a failed identify, with no broadcast.
            return false;
        } finally {
            CloseableUtil.closeSilently(unpacker);
        }
        return true;
    }

    private void loginInaliad(int vaule_errno, String vaule_error) {
        switch (vaule_errno) {
            case 10102: {
                // token 失效
                LoginInvalidInfo invalidInfo = new LoginInvalidInfo(vaule_errno, vaule_error);
                IPCEventBus.ipcPost(invalidInfo);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void requestDoSync() {

    }

    @Override
    public String[] requestNetCheckShortLinkHosts() {
        return new String[0];
    }

    @Override
    public boolean isLogoned() {
        return false;
    }

    @Override
    public int onTaskEnd(int taskID, Object userContext, int errType, int errCode) {
        return 0;
    }

    @Override
    public boolean req2Buf(int taskID, Object userContext, ByteArrayOutputStream reqBuffer, int[] errCode, int channelSelect) {
        return false;
    }

    @Override
    public int buf2Resp(int taskID, Object userContext, byte[] respBuffer, int[] errCode, int channelSelect) {
        return StnLogic.RESP_FAIL_HANDLE_TASK_END;
    }

    @Override
    public void reportTaskProfile(String reportString) {
        onPush(10004, reportString.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public void reportSignalDetectResults(String reportString) {
        onPush(10005, reportString.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public String getAppFilePath() {
        if (null == mContext) {
            return null;
        }
        String dir = null;
        // The core service process, whose name ends with the suffix, uses the files directory
        // itself; every other process gets a "mars2" subdirectory so its Mars files stay apart. A
        // null context or any exception yields null.
        if (AppUtil.currentProcessName(mContext.getApplicationContext()).endsWith(
                COREPROCRSS_NAME_SUFFIX)) {
            try {
                File dirFile = mContext.getFilesDir();
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                dir = dirFile.toString();
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        } else {
            try {
                File dirFile = mContext.getFilesDir();
                File privateMarsDir = new File(dirFile.getAbsolutePath() + File.separator + "mars2");
                if (!privateMarsDir.exists()) {
                    privateMarsDir.mkdirs();
                }
                dir = privateMarsDir.toString();
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }
        return dir;
    }

    @Override
    public AppLogic.AccountInfo getmAccountInfo() {
        return mAccountInfo;
    }

    @Override
    public int getmClientVersion() {
        return mClientVersion;
    }

    @Override
    public AppLogic.DeviceInfo getDeviceType() {
        return mDeviceInfo;
    }

    /**
     * These setters replace the values the getters above hand to Mars.
     */
    public void setmAccountInfo(AppLogic.AccountInfo mAccountInfo) {
        this.mAccountInfo = mAccountInfo;
    }

    public void setmClientVersion(int mClientVersion) {
        this.mClientVersion = mClientVersion;
    }

    public void setmDeviceInfo(AppLogic.DeviceInfo mDeviceInfo) {
        this.mDeviceInfo = mDeviceInfo;
    }
}
