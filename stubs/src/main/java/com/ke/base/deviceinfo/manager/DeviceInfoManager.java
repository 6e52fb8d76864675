// Stand-in for the maker's device-info SDK (com.ke.base.deviceinfo, not served): the real one uploads
// device data to an analytics server; here uploads are kept in memory only.
package com.ke.base.deviceinfo.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfoManager {
    private static DeviceInfoManager sInstance;
    private final List<Map<String, Object>> mUploads = new ArrayList<>();

    public static synchronized DeviceInfoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceInfoManager();
        }
        return sInstance;
    }

    public void upload(HashMap<String, Object> params) {
        mUploads.add(new HashMap<>(params));
    }

    public List<Map<String, Object>> getUploads() {
        return mUploads;
    }
}
