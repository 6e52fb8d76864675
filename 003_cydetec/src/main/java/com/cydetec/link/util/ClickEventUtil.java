/*
 * Builds key-value maps for IM click events and passes them, with an event name, to onEvent. Here
 * onEvent only writes the name and map to the log under TAG.
 */
package com.cydetec.link.util;

import com.cydetec.common.log.Logg;

import java.util.HashMap;
import java.util.Map;

/** Click events of the IM screens for the analytics log. */
public class ClickEventUtil {
    private static final String TAG = "ClickEventUtil";

    public static void onEvent(String eventName, Map<String, String> eventMap) {
        Logg.i(TAG, "event " + eventName + " " + eventMap);
    }

    /**
     * Shared by the three image events. It records the ucid and the message id as text, so msgId
     * 42 becomes "42" under msg_id.
     */
    private static void onImageEvent(String name, String ucid, long msgId) {
        Map<String, String> map = new HashMap<>();
        map.put("ucid", ucid);
        map.put("msg_id", String.valueOf(msgId));
        onEvent(name, map);
    }

    public static void onImageClickEvent(String ucid, long msgId) {
        onImageEvent("im_image_click", ucid, msgId);
    }

    /**
     * A long press on an image, logged as im_image_long_press.
     */
    public static void onImagePinLeEvent(String ucid, long msgId) {
        onImageEvent("im_image_long_press", ucid, msgId);
    }

    public static void onImageSaveEvent(String ucid, long msgId) {
        onImageEvent("im_image_save", ucid, msgId);
    }

    /**
     * Logs the account id under account_id.
     */
    public static void onOfficialAccountClickEvent(String accountId) {
        Map<String, String> map = new HashMap<>();
        map.put("account_id", accountId);
        onEvent("im_official_account_click", map);
    }
}
