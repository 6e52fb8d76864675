/*
 * Packs tracking parameters into a DigActionBean by adding page key and referrer entries to the
 * given map and turning it into bytes with Java object serialization, and unpacks such a bean back
 * into a map enriched with a product id and device identifiers. The three getActionBeanNew
 * variants differ only in where the key, referrer and referrer class name come from: DigUtils or
 * the arguments. Serialization failures are swallowed and give a null bean, which getActionMap
 * turns into an empty map.
 */
package com.prirevio.flutter.base.plugins.statistics.statistics;

import com.prirevio.flutter.base.plugins.statistics.bean.DigActionBean;
import com.prirevio.flutter.base.plugins.statistics.config.FlutterAppConfigHelper;
import com.prirevio.flutter.base.plugins.statistics.utils.DeviceUtil;
import com.prirevio.flutter.base.plugins.statistics.utils.DigUtils;
import com.cydetec.sdk.analytics.AnalyticsSdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

public class DigActionWrapper {
    /**
     * Keys used in the action maps; of these, this class itself writes only the page key,
     * referrer, referrer class name, pid, udid, uuid and channel.
     */
    public static final String USER_LNG = "longitude";
    public static final String USER_LAT = "latitude";
    public static final String DIG_VERSION = "v";
    public static final String DIG_SSID = "ssid";
    public static final String DIG_TS = "ts";
    public static final String DIG_PAGESCHEMA_KEY = "key";
    public static final String DIG_CID = "cid";
    public static final String DIG_CHANNEL = "c";
    public static final String DIG_UCID = "ucid";
    public static final String DIG_UDID = "udid";
    public static final String DIG_UUID = "uuid";

    public static final String DIG_REFERER_KEY = "f";
    public static final String DIG_REFERER_CLASS_NAME_KEY = "referer_class_name";
    public static final String DIG_PID_KEY = "pid";

    /**
     * The caller's map is changed in place; the page key, referrer and referrer class name all
     * come from DigUtils.
     */
    public static DigActionBean getActionBeanNew(Map<String, String> map) {
        String key = DigUtils.getReferForNextPage();
        map.put(DigActionWrapper.DIG_PAGESCHEMA_KEY, key);
        map.put(DigActionWrapper.DIG_REFERER_KEY, DigUtils.getRefer());
        map.put(DigActionWrapper.DIG_REFERER_CLASS_NAME_KEY, DigUtils.getReferClassName());

        DigActionBean bean = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // writeObject needs the map itself to be Serializable, such as a HashMap, or it throws
            // and the bean stays null.
            oos.writeObject(map);
            oos.close();
            baos.close();
            // The bytes are taken after the object stream is closed, so everything it buffered has
            // reached baos.
            byte[] buffer = baos.toByteArray();
            bean = new DigActionBean(buffer);
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * Same as the one-argument form, but the page key, referrer and referrer class name are given
     * by the caller.
     */
    public static DigActionBean getActionBeanNew(Map<String, String> map, String key, String lastKey, String referClassName) {
        map.put(DigActionWrapper.DIG_PAGESCHEMA_KEY, key);
        map.put(DigActionWrapper.DIG_REFERER_KEY, lastKey);
        map.put(DigActionWrapper.DIG_REFERER_CLASS_NAME_KEY, referClassName);

        DigActionBean bean = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(map);
            oos.close();
            baos.close();
            byte[] buffer = baos.toByteArray();
            bean = new DigActionBean(buffer);
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * Sets only the page key and referrer, so any referrer class name already in the map is kept.
     */
    public static DigActionBean getActionBeanNew(Map<String, String> map, String key, String lastKey) {
        map.put(DigActionWrapper.DIG_PAGESCHEMA_KEY, key);
        map.put(DigActionWrapper.DIG_REFERER_KEY, lastKey);

        DigActionBean bean = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(map);
            oos.close();
            baos.close();
            byte[] buffer = baos.toByteArray();
            bean = new DigActionBean(buffer);
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * 获取action的一些信息，这些信息部分是从DigActionBean中获取的，部分从全局静态变量中获取
     *
     * @param actionBean 保存序列化action的bean
     * @return Map<String,String>对象
     */
    public static Map<String, String> getActionMap(DigActionBean actionBean) {
        // Starts as an empty map, so a null bean returns an empty map and a failed read still
        // leaves a map to fill below.
        Map<String, String> actionMap = new HashMap<String, String>();
        if (actionBean != null) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(actionBean.getAction());
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                //可能会发生无法找到类的异常
                try {
                    actionMap = (Map<String, String>) objectInputStream.readObject();
                    // pid is added only when absent and the analytics SDK has a dependency
                    // registered, so a pid already present in the stored map is kept.
                    if (actionMap != null && !actionMap.containsKey(DigActionWrapper.DIG_PID_KEY) && AnalyticsSdk.getDependency() != null) {
                        actionMap.put(DigActionWrapper.DIG_PID_KEY, AnalyticsSdk.getDependency().getProductId());
                    }
                } catch (OptionalDataException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                objectInputStream.close();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Written after deserialization, so these device values replace any same-keyed entries
            // from the bean; this runs only for a non-null bean.
            actionMap.put(DigActionWrapper.DIG_UDID, DeviceUtil.getUDID());
            actionMap.put(DigActionWrapper.DIG_UUID, DeviceUtil.getUUID());
            actionMap.put(DigActionWrapper.DIG_CHANNEL, DeviceUtil.getChannel(FlutterAppConfigHelper.getContext()));
        }
        return actionMap;
    }
}
