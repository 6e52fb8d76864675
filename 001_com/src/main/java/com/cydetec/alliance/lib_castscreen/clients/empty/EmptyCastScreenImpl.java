/*
 * No-op ICastScreenProxy with no fields. Every void method returns without doing anything. Each of
 * the four methods that return a value (getConnectedInfos, getPlayList, parseParams and
 * getCurrentState) returns null.
 */
package com.cydetec.alliance.lib_castscreen.clients.empty;

import android.content.Context;

import com.cydetec.alliance.lib_castscreen.interfaces.CastScreenListener;
import com.cydetec.alliance.lib_castscreen.model.CastScreenServiceModel;
import com.cydetec.alliance.lib_castscreen.model.CastState;
import com.cydetec.alliance.lib_castscreen.model.PlayInfoModel;
import com.cydetec.alliance.lib_castscreen.model.PlayListModel;
import com.cydetec.alliance.lib_castscreen.proxy.ICastScreenProxy;

import java.util.List;
import java.util.Map;

public class EmptyCastScreenImpl implements ICastScreenProxy {

    /**
     * Ignores the context and params. Nothing is stored, so later calls behave the same whether or
     * not init ran.
     */
    @Override
    public void init(Context ctx, Map<String, Object> params) {

    }

    @Override
    public void startScan() {

    }

    @Override
    public void connect(CastScreenServiceModel serviceInfo) {

    }

    @Override
    public List<CastScreenServiceModel> getConnectedInfos() {
        // Returns null rather than an empty list, so a caller that iterates the result must check
        // for null first.
        return null;
    }

    @Override
    public void disconnect(CastScreenServiceModel serviceInfo) {

    }

    @Override
    public void disconnectAll() {

    }

    @Override
    public void startMirror() {

    }

    @Override
    public void stopMirror() {

    }

    @Override
    public void startPlay(PlayInfoModel info) {

    }

    @Override
    public void stopPlay() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void seekTo(int ms) {

    }

    @Override
    public void setPlayList(PlayListModel playList) {

    }

    @Override
    public PlayListModel getPlayList() {
        return null;
    }

    @Override
    public void addVolume() {

    }

    @Override
    public void subVolume() {

    }

    @Override
    public Map<String, Object> parseParams(String serviceInfo) {
        // The input string is never read, so any value, including null, gives null.
        return null;
    }

    @Override
    public void defaultAction(Map<String, Object> serviceInfo) {

    }

    @Override
    public void stopScan() {

    }

    @Override
    public CastState getCurrentState() {
        // No connection or playback state is kept, so there is nothing to report here.
        return null;
    }

    @Override
    public void registerListener(CastScreenListener listener) {

    }

    @Override
    public void release(CastScreenListener listener) {

    }

}
