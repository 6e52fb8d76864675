package com.cydetec.pluginupdatelib.transfer;

import com.cydetec.pluginupdatelib.model.UpdateResponse;

import java.util.List;

/**
 * Progress of a plug-in update check and download, reported by LanvaNixUpdateManager.
 */
public interface IUpdateStatusListener {
    void isNeedUpdate(boolean needUpdate);

    void startDownload();

    void updateProgress(int percent);

    void updateSuccess(String filePath);

    void updateFailed();

    void silentUpdate();

    void hasVersionUpdate(List<UpdateResponse> updateResponseList);
}
