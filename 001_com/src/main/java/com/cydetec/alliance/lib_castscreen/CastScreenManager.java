/*
 * Lazily created singleton that forwards every ICastScreenProxy call unchanged to a single backing
 * implementation, a LePlayCastScreenImpl built in the constructor. The only state the manager
 * keeps is that proxy reference. Each method hands its arguments straight to the proxy and returns
 * whatever the proxy returns, so results, nulls and exceptions come from the backing
 * implementation.
 */
package com.cydetec.alliance.lib_castscreen;

import android.content.Context;

import com.cydetec.alliance.lib_castscreen.clients.leplay.LePlayCastScreenImpl;
import com.cydetec.alliance.lib_castscreen.interfaces.CastScreenListener;
import com.cydetec.alliance.lib_castscreen.model.CastScreenServiceModel;
import com.cydetec.alliance.lib_castscreen.model.CastState;
import com.cydetec.alliance.lib_castscreen.model.PlayInfoModel;
import com.cydetec.alliance.lib_castscreen.model.PlayListModel;
import com.cydetec.alliance.lib_castscreen.proxy.ICastScreenProxy;

import java.util.List;
import java.util.Map;

public class CastScreenManager implements ICastScreenProxy {

    /**
     * Set once in the constructor and never reassigned, so every call on this instance reaches the
     * same backing object.
     */
    private ICastScreenProxy mProxy;
    /**
     * Volatile so that a thread reading this field outside the lock sees a fully constructed
     * instance under double-checked locking.
     */
    private static volatile CastScreenManager sCastMgr;

    /**
     * The constructor is public, so callers can create instances besides the shared one. Each such
     * instance gets its own LePlayCastScreenImpl, with state separate from the singleton's.
     */
    public CastScreenManager() {
        mProxy = new LePlayCastScreenImpl();
    }

    public static CastScreenManager getInstance() {
        // This first check skips the lock once the instance exists. The second check inside the
        // lock stops two racing threads from both constructing an instance.
        if (sCastMgr == null) {
            synchronized (CastScreenManager.class) {
                if (sCastMgr == null) {
                    sCastMgr = new CastScreenManager();
                }
            }
        }
        return sCastMgr;
    }

    @Override
    public void init(Context ctx, Map<String, Object> params) {
        mProxy.init(ctx, params);
    }

    @Override
    public void startScan() {
        mProxy.startScan();
    }

    @Override
    public void connect(CastScreenServiceModel serviceInfo) {
        mProxy.connect(serviceInfo);
    }

    @Override
    public List<CastScreenServiceModel> getConnectedInfos() {
        return mProxy.getConnectedInfos();
    }

    @Override
    public void disconnect(CastScreenServiceModel serviceInfo) {
        mProxy.disconnect(serviceInfo);
    }

    @Override
    public void disconnectAll() {
        mProxy.disconnectAll();
    }

    @Override
    public void startMirror() {
        mProxy.startMirror();
    }

    @Override
    public void stopMirror() {
        mProxy.stopMirror();
    }

    @Override
    public void startPlay(PlayInfoModel info) {
        mProxy.startPlay(info);
    }

    @Override
    public void stopPlay() {
        mProxy.stopPlay();
    }

    @Override
    public void pause() {
        mProxy.pause();
    }

    @Override
    public void resume() {
        mProxy.resume();
    }

    @Override
    public void seekTo(int ms) {
        mProxy.seekTo(ms);
    }

    @Override
    public void setPlayList(PlayListModel playList) {
        mProxy.setPlayList(playList);
    }

    @Override
    public PlayListModel getPlayList() {
        return mProxy.getPlayList();
    }

    @Override
    public void addVolume() {
        mProxy.addVolume();
    }

    @Override
    public void subVolume() {
        mProxy.subVolume();
    }

    @Override
    public Map<String, Object> parseParams(String serviceInfo) {
        return mProxy.parseParams(serviceInfo);
    }

    @Override
    public void defaultAction(Map<String, Object> serviceInfo) {
        mProxy.defaultAction(serviceInfo);
    }

    @Override
    public void stopScan() {
        mProxy.stopScan();
    }

    @Override
    public CastState getCurrentState() {
        return mProxy.getCurrentState();
    }

    @Override
    public void registerListener(CastScreenListener listener) {
        mProxy.registerListener(listener);
    }

    @Override
    public void release(CastScreenListener listener) {
        mProxy.release(listener);
    }
}
