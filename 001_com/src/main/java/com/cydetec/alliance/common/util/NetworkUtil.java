/*
 * Finds the device's IPv4 address as text. Over Wi-Fi it converts the integer address from
 * WifiInfo; otherwise it scans the network interfaces for the first non-loopback IPv4 address.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {

    public static String getIpAddress(Context context) {
            if (com.cydetec.common.utils.base.NetworkUtil.isWifiConnected(context)) {
                return getWifiIpAddress(context);
            }
        return getLocalIpAddress();
        }

    /**
     * Returns the first match in interface enumeration order, or null when there is none or
     * enumeration fails; a SocketException is both uploaded and passed to ExceptionUtil.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            CustomerErrorUtil.simpleUpload("getLocalIpAddress",
                    "AlliancePlugin/m_common/NetworkUtil",
                    "Socket Exception",
                    ex);
            ExceptionUtil.handException("NetworkUtil.getLocalIpAddress()", ex.getMessage());
        }
        return null;
    }

    public static String getWifiIpAddress(Context context) {
        WifiInfo wifiInfo = com.cydetec.common.utils.base.NetworkUtil.getWifiInfo(context);
        // A missing WifiInfo and an address of 0 both give an empty string, unlike the null
        // returned by getLocalIpAddress.
        int ipAddress = wifiInfo != null ? wifiInfo.getIpAddress() : 0;
        return (ipAddress == 0) ? "" : intToIp(ipAddress);
    }

    // The lowest byte holds the first octet
    private static String intToIp(int i) {
        // Masking with 0xFF after each shift keeps every octet in 0..255 even when the int is
        // negative; for example 0x0101A8C0 gives 192.168.1.1.
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }
}
