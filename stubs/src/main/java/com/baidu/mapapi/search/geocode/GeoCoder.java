/*
 * Stand-in for the Baidu map SDK (not served; the map cannot be had here): geocoding. The address
 * of a position is asked of the device's own geocoder (android.location.Geocoder, with the context
 * that SDKInitializer keeps) off the main thread: the first address gives the address, its position
 * and region, and each address a place. With no geocoder, no address or an error the answer says
 * RESULT_NOT_FOUND (the screens then keep what the location service told). Answers come on the main
 * looper.
 */
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        final OnGetGeoCoderResultListener listener = mListener;
        if (listener == null) {
            return false;
        }
        new Thread(() -> {
            ReverseGeoCodeResult result = reverse(option.location);
            new Handler(Looper.getMainLooper()).post(() -> listener.onGetReverseGeoCodeResult(result));
        }, "GeoCoder").start();
        return true;
    }

    private static ReverseGeoCodeResult reverse(LatLng point) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = point;
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        Context context = SDKInitializer.getContext();
        if (context == null || point == null || !Geocoder.isPresent()) {
            return result;
        }
        List<Address> addresses;
        try {
            addresses = new Geocoder(context).getFromLocation(point.latitude, point.longitude, 10);
        } catch (IOException e) {
            return result;
        }
        if (addresses == null || addresses.isEmpty()) {
            return result;
        }
        for (Address address : addresses) {
            PoiInfo place = new PoiInfo();
            place.name = address.getFeatureName();
            place.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
            place.city = address.getLocality();
            place.province = address.getAdminArea();
            place.area = address.getSubLocality();
            place.location = address.hasLatitude() && address.hasLongitude()
                    ? new LatLng(address.getLatitude(), address.getLongitude()) : point;
            result.poiList.add(place);
        }
        PoiInfo first = result.poiList.get(0);
        result.error = SearchResult.ERRORNO.NO_ERROR;
        result.address = first.address;
        result.location = first.location;
        result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
        result.addressDetail.city = first.city;
        result.addressDetail.province = first.province;
        result.addressDetail.district = first.area;
        return result;
    }

    public void destroy() {
        mListener = null;
    }
}
