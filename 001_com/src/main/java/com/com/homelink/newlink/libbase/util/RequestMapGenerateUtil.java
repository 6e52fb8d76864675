/*
 * Flattens an object's public instance fields into a string map for request bodies. A scalar field
 * maps its name to toString(). addListFromParams expands list fields into indexed keys such as
 * name[0] or name[0].field and recurses into nested lists. Null values are skipped, and a field
 * that fails to read is printed and skipped, so the map holds whatever could be read.
 */
package com.com.homelink.newlink.libbase.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将请求实体类转化为请求所要的Map<String,String>
 */
public class RequestMapGenerateUtil {
    public static Map<String, String> getBodyParams(Object obj) {
        Map<String, String> params = new HashMap<>();
        if (obj != null) {
            Class<?> cls = obj.getClass();
            // getFields returns public fields only, inherited ones included; private or protected
            // fields never reach the map.
            for (int i = 0; i < cls.getFields().length; i++) {
                try {
                    Field field = cls.getFields()[i];
                    // Static fields are skipped, so only per-instance values are sent.
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    Object fieldValue = field.get(obj);
                    if (fieldValue != null) {
                        if (fieldValue instanceof List) {// 父字段是列表
                            addListFromParams(params, field.getName(), fieldValue);
                        } else {//父字段不是列表，直接添加
                            params.put(field.getName(), fieldValue.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return params;
    }

    /**
     * 添加列表字段集合到Map中
     */
    private static void addListFromParams(Map<String, String> params, String listFeildName, Object listData) {
        List<Object> value = (List<Object>) listData;
        for (int j = 0; j < value.size(); j++) {//传递过来的列表实例数据
            Object itemObj = value.get(j);
            // Strings and boxed primitives are leaf values: tags = ["a", 5] yields tags[0]=a and
            // tags[1]=5.
            if (itemObj instanceof String || itemObj instanceof Number
                    || itemObj instanceof Boolean || itemObj instanceof Character) {
                params.put(listFeildName + "[" + j + "]", itemObj.toString());
                continue;
            }
            Class<?> item = itemObj.getClass();
            for (int z = 0; z < item.getFields().length; z++) {//列表实例类的字段数量
                try {
                    Field itemField = item.getFields()[z];
                    if (Modifier.isStatic(itemField.getModifiers())) {
                        continue;
                    }
                    Object itemFeildValue = itemField.get(itemObj);
                    if (itemFeildValue != null) {//不为空的情况下
                        if (itemFeildValue instanceof List) {//子字段可能是嵌套列表
                            // Nested lists extend the key path: orders[0].items holding the String
                            // "x" becomes orders[0].items[0]=x.
                            addListFromParams(params, listFeildName + "[" + j + "]." + itemField.getName(), itemFeildValue);
                        } else {
                            params.put(listFeildName + "[" + j + "]." + itemField.getName(), itemFeildValue.toString());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
