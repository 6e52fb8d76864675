/*
 * Keeps a most-recent-first list of objects under one storage key, capped at a size limit, through
 * PersonalConfigSP. Objects are matched by the string value of their field carrying SPAnnotation,
 * read by reflection, so adding an object whose key is already stored moves it to the front
 * instead of duplicating it. add reads the current list with getList, edits it in memory and
 * writes the whole list back with save, while clearAll overwrites the key. The Builder supplies
 * the element class, the storage key and the limit.
 */
package com.cydetec.alliance.common.util.SPCache;

import com.cydetec.alliance.storage.PersonalConfigSP;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据缓存
 */
public class SPCacheUtil<T> {
    private Class<?> cls;           // 存储数据类型
    private String key;             // 存储的key
    /**
     * Most entries add keeps; 0 when the builder never sets it. When the limit is at or below the
     * current size, each new key replaces the last entry, so the list stops growing.
     */
    private int limit;              // 存储的最大长度
    private int order = ISortOrder.DESC;    // 排序方式

    private SPCacheUtil(Builder builder) {
        this.cls = builder.cls;
        this.key = builder.key;
        this.limit = builder.limit;
        this.order = builder.order;
    }

    /**
     * Builds from an empty Builder, so cls and key are null and limit is 0.
     */
    public SPCacheUtil() {
        this(new Builder());
    }

    /**
     * 获取一个对象的标记字段 SPAnnotation 的值
     */
    private String getPrimaryKey(Class<?> cls, Object object) {
        if (cls == null) {
            return null;
        }

        String result = null;
        // Only fields declared directly on cls are scanned. If several carry SPAnnotation, the
        // last one read wins. A null field value becomes the string "null".
        Field[] fields = cls.getDeclaredFields();
        if (fields == null) {
            return null;
        }

        for (Field field : fields) {
            SPAnnotation annotation = field.getAnnotation(SPAnnotation.class);
            if (annotation != null) {
                try {
                    // If this read throws, the exception is swallowed and result keeps its earlier
                    // value, which is null when no earlier field matched.
                    Object o = field.get(object);
                    result = String.valueOf(o);
                } catch (Exception e) {

                }
            }
        }

        return result;
    }

    /**
     * 添加缓存数据
     */
    public boolean add(Object object) {
        boolean result = false;
        // Empty when nothing has been stored under this key yet.
        ArrayList<T> list = (ArrayList<T>) getList();

        // Entries are matched by this string, not by equals.
        String key = getPrimaryKey(cls, object);

        // An existing key moves to the front and the size stays the same. A new key is inserted at
        // the front, and if the list already holds limit items the last one is dropped first. With
        // limit 3 and [A, B, C], adding D gives [D, A, B] and adding B again gives [B, A, C].
        if (list != null && !list.isEmpty()) {
            int index = containsKeyIndex(list, key);
            if (index >= 0) {   // 说明包含，再去掉原有内容，最新的添加到第一位
                list.remove(index);
                list.add(0, (T) object);
                result = PersonalConfigSP.getInstance().getPersonalConfigSPM().save(this.key, list);
            } else {            // 不包含，说明里面没有
                if (list.size() < limit) {      // 队列未满

                    list.add(0, (T) object);
                    result = PersonalConfigSP.getInstance().getPersonalConfigSPM().save(this.key, list);

                } else {                        // 队列已满
                    list.remove(list.size() - 1);
                    list.add(0, (T) object);
                    result = PersonalConfigSP.getInstance().getPersonalConfigSPM().save(this.key, list);
                }
            }
        } else {
            // When nothing is stored yet, a one-item list is written whatever the limit is.
            ArrayList<T> newList = new ArrayList<>();
            newList.add((T) object);
            result = PersonalConfigSP.getInstance().getPersonalConfigSPM().save(this.key, newList);
        }
        // Every branch saves, so this is whatever the last save call reported.
        return result;
    }

    /**
     * Returns the position of the first entry whose annotated key string equals key, or -1. Each
     * element is read by reflection again on every comparison.
     */
    private int containsKeyIndex(List<T> list, String key) {
        int index = -1;
        for (T t : list) {
            index++;
            String primaryKey = getPrimaryKey(cls, t);
            if (primaryKey.equals(key)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 获取缓存数据
     */
    public <T> List getList() {
        // Reads the list stored under key, with cls as the element type; add casts the result to
        // ArrayList.
        List result = PersonalConfigSP.getInstance().getPersonalConfigSPM().getList(key, cls);

        return result;
    }

    /**
     * 删除所有缓存
     */
    public boolean clearAll() {
        // Overwrites the value stored under key with an empty string, not an empty list.
        return PersonalConfigSP.getInstance().getPersonalConfigSPM().save(key, "");
    }


    /**
     * Any field left unset keeps its Java default: null class and key, limit 0 and order 0.
     */
    public static final class Builder {
        private Class<?> cls;
        private String key;
        private int limit;
        private int order;

        public Builder() {
        }

        public SPCacheUtil build() {
            return new SPCacheUtil(this);
        }

        public Builder setClass(Class<?> cls) {
            this.cls = cls;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setOrder(int order) {
            this.order = order;
            return this;
        }
    }

    public interface ISortOrder {
        int DESC = 1;
        int ASC = 2;
    }
}
