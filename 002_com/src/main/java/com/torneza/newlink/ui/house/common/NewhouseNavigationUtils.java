package com.torneza.newlink.ui.house.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.com.homelink.newlink.libbase.util.BDLocationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Navigation to a house with the map apps on the device (Baidu, Tencent, Gaode): finds which are
 * installed, locates the user (the start) through BDLocationUtil, and opens the chosen app on the
 * route to the end place.
 */
public class NewhouseNavigationUtils {
    public static final String BAIDU = "com.baidu.BaiduMap";
    public static final String TENCENT = "com.tencent.map";
    public static final String GAODE = "com.autonavi.minimap";
    private static final String[] PACKAGES = {BAIDU, TENCENT, GAODE};
    private static final String[] NAMES = {"百度地图", "腾讯地图", "高德地图"};

    private final Context mContext;
    private final BDLocationUtil mLocationUtil;
    private LocationUtils mStart;
    private LocationUtils mEnd;
    private boolean mIsNewhouseDetailDig;
    private String mDigProjectName;

    public NewhouseNavigationUtils(Context context, BDLocationUtil.LocationListener listener) {
        mContext = context;
        mLocationUtil = BDLocationUtil.newInstance(listener);
        mLocationUtil.start();
    }

    /** The map apps of PACKAGES that are installed, in that order. */
    public static List<String> getInstallPackage(Context context) {
        List<String> installed = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (String p : PACKAGES) {
            try {
                pm.getPackageInfo(p, 0);
                installed.add(p);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return installed;
    }

    public boolean isInstallNavigationApp() {
        return !getInstallPackage(mContext).isEmpty();
    }

    public void setStartData(LocationUtils start) {
        mStart = start;
    }

    public void setEndData(LocationUtils end) {
        mEnd = end;
    }

    public void setIsNewhouseDetailDig(boolean isNewhouseDetailDig) {
        mIsNewhouseDetailDig = isNewhouseDetailDig;
    }

    public void setDigProjectName(String projectName) {
        mDigProjectName = projectName;
    }

    /** A list of the installed map apps; choosing one opens it on the route to the end place. */
    public void showNavigationDialog() {
        final List<String> apps = getInstallPackage(mContext);
        String[] labels = new String[apps.size()];
        for (int i = 0; i < apps.size(); i++) {
            for (int j = 0; j < PACKAGES.length; j++) {
                if (PACKAGES[j].equals(apps.get(i))) {
                    labels[i] = NAMES[j];
                }
            }
        }
        new AlertDialog.Builder(mContext).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                navigate(apps.get(which));
            }
        }).show();
    }

    /** The address that opens the app's route from the start (or the user's place) to the end. */
    public Uri routeUri(String app) {
        double lat = mEnd == null ? 0 : mEnd.getLatitude();
        double lng = mEnd == null ? 0 : mEnd.getLongitude();
        String name = mEnd == null || mEnd.getName() == null ? "" : mEnd.getName();
        if (BAIDU.equals(app)) {
            return Uri.parse(String.format(Locale.US, "baidumap://map/direction?destination=latlng:%f,%f|name:%s&mode=driving",
                    lat, lng, Uri.encode(name)));
        } else if (TENCENT.equals(app)) {
            return Uri.parse(String.format(Locale.US, "qqmap://map/routeplan?type=drive&to=%s&tocoord=%f,%f",
                    Uri.encode(name), lat, lng));
        }
        return Uri.parse(String.format(Locale.US, "androidamap://route?sourceApplication=newhouse&dlat=%f&dlon=%f&dname=%s&dev=0&t=0",
                lat, lng, Uri.encode(name)));
    }

    private void navigate(String app) {
        Intent intent = new Intent(Intent.ACTION_VIEW, routeUri(app));
        intent.setPackage(app);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void destroyResource() {
        mLocationUtil.stop();
    }
}
