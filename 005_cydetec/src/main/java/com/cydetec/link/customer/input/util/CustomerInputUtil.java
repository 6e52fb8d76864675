/*
 * Helpers for the customer demand input form. packageHolderMap copies each card item's entered
 * values into the form's holderMap, keyed by the names the item carries, and correctHoder then
 * lifts a serialized holderMap object's entries into its parent JSON. The card lookups and the
 * removal match cards by integer type or by the delegateType and delegateBrand pair, and use only
 * the first match.
 */
package com.cydetec.link.customer.input.util;

import android.text.TextUtils;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;
import com.cydetec.link.customer.input.model.DemandInputCardInfo;
import com.cydetec.link.customer.input.model.DemandInputVo;

import java.util.ArrayList;
import java.util.List;

public class CustomerInputUtil {

    /**
     * 装填holderMap
     *
     * @param cardInfo 卡片信息
     */
    public static void packageHolderMap(DemandInputVo data, DemandInputCardInfo cardInfo) {
        if (data == null || cardInfo == null) {
            return;
        }

        // Item types 1 to 7 each put name/value pairs; any other type, such as the 51 and 52 items
        // that ItemViewFactory builds, adds nothing.
        for (CustomerInputItemInfo item : cardInfo.items) {
            switch (item.type) {
                case 1:
                    // A null string becomes "" and a null list an empty list, so each listed name
                    // gets an entry even when nothing was entered.
                    data.holderMap.put(item.intervalInput.minName, avoidNull(item.intervalInput.minValue));
                    data.holderMap.put(item.intervalInput.maxName, avoidNull(item.intervalInput.maxValue));
                    break;
                case 2:
                    data.holderMap.put(item.radioCheck.name, avoidNull(item.radioCheck.value));
                    break;
                case 3:
                    data.holderMap.put(item.singleChoice.firstName, avoidNull(item.singleChoice.firstValue));
                    // The second level of a single choice is optional; its key is written only
                    // when the item names one.
                    if (!TextUtils.isEmpty(item.singleChoice.secondName)) {
                        data.holderMap.put(item.singleChoice.secondName, avoidNull(item.singleChoice.secondValue));
                    }
                    break;
                case 4:
                    data.holderMap.put(item.mulitChoice.name, avoidNull(item.mulitChoice.values));
                    break;
                case 5:
                    data.holderMap.put(item.dateChoice.name, avoidNull(item.dateChoice.value));
                    break;
                case 6:
                    data.holderMap.put(item.businessChoice.firstName, avoidNull(item.businessChoice.firstValue));
                    data.holderMap.put(item.businessChoice.secondName, avoidNull(item.businessChoice.secondValue));
                    data.holderMap.put(item.businessChoice.thirdName, avoidNull(item.businessChoice.thirdValues));
                    break;
                case 7:
                    for (CustomerInputItemInfo.Blank blank : item.blanks) {
                        data.holderMap.put(blank.name, avoidNull(blank.value));
                    }
                    break;
            }
        }
    }

    /**
     * Lifts the entries of a "holderMap":{...} object into the enclosing object:
     * {"a":1,"holderMap":{"x":"y"}} becomes {"a":1,"x":"y"}. The closing brace goes first, so
     * index still points at the 13-character key prefix removed next.
     */
    public static String correctHoder(String json) {
        if (TextUtils.isEmpty(json)) {
            return json;
        }

        int index;
        // Each pass removes one holderMap occurrence and searches again; a match at position 0
        // ends the loop because the test is greater than zero.
        while ((index = json.indexOf("\"holderMap\":{")) > 0) {
            int endIndex = json.indexOf("}", index);
            // An empty holderMap is removed together with one comma beside it.
            if (endIndex == index + "\"holderMap\":{".length()) {
                // {"a":1,"holderMap":{}} loses the comma before the key, giving {"a":1}; in
                // {"holderMap":{},"a":1} the character before is '{', so the comma after the brace
                // goes instead, again giving {"a":1}.
                int start = json.charAt(index - 1) == ',' ? index - 1 : index;
                int end = start == index && endIndex + 1 < json.length() && json.charAt(endIndex + 1) == ',' ? endIndex + 2 : endIndex + 1;
                json = json.substring(0, start) + json.substring(end);
                continue;
            }
            json = json.substring(0, endIndex) + json.substring(endIndex + "}".length(), json.length());
            json = json.substring(0, index) + json.substring(index + "\"holderMap\":{".length(), json.length());
        }

        return json;
    }

    private static List<String> avoidNull(List<String> target) {
        if (target == null) {
            return new ArrayList<>();
        }
        return target;
    }

    /**
     * 根据具体信息获得卡片
     */
    public static DemandInputCardInfo getCardByType(List<DemandInputCardInfo> cards, int type) {
        // Returns the first card whose type equals the given value, or null for an empty list or
        // no match.
        if (CollectionUtil.isEmpty(cards)) {
            return null;
        }

        for (DemandInputCardInfo card : cards) {
            if (type == card.type) {
                return card;
            }
        }

        return null;
    }

    /**
     * 根据具体信息获得卡片
     */
    public static DemandInputCardInfo getCardByType(List<DemandInputCardInfo> cards, String delegateType, String delegateBrand) {
        // Both strings must be non-empty, and a card matches only when both delegateType and
        // delegateBrand are equal.
        if (CollectionUtil.isEmpty(cards) || TextUtils.isEmpty(delegateType) || TextUtils.isEmpty(delegateBrand)) {
            return null;
        }

        for (DemandInputCardInfo card : cards) {
            if (delegateType.equals(card.delegateType) && delegateBrand.equals(card.delegateBrand)) {
                return card;
            }
        }

        return null;
    }

    /**
     * 删除delegateType与delegateBrand匹配的卡片（有则删除无则无视）
     */
    public static void removeCardByType(List<DemandInputCardInfo> cards, String delegateType, String delegateBrand) {
        if (CollectionUtil.isEmpty(cards) || TextUtils.isEmpty(delegateType) || TextUtils.isEmpty(delegateBrand)) {
            return;
        }

        DemandInputCardInfo target = null;
        for (DemandInputCardInfo card : cards) {
            if (delegateType.equals(card.delegateType) && delegateBrand.equals(card.delegateBrand)) {
                target = card;
                // The loop stops at the first match, so later cards with the same pair stay in the
                // list.
                break;
            }
        }

        cards.remove(target);
    }

    public static boolean isInteger(String input) {
        // True only for text that Integer.parseInt takes whole: "12" and "-3" pass, while "1.5", "
        // 1" and "2147483648", which exceeds the int range, give false.
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        try {
            Integer.parseInt(input);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String avoidNull(String src) {
        if (src == null) {
            return "";
        }

        return src;
    }
}
