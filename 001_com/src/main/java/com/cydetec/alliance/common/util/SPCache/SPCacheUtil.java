/*
 * Keeps a most-recent-first list of objects under one storage key in PersonalConfigSP, capped at a
 * configured size. Each object's identity is the string value of its field marked with
 * SPAnnotation, found by reflection over the configured class. add reads the stored list through
 * getList, removes either the entry with the same identity or, when full, the tail entry, puts the
 * new object at index 0 and writes the whole list back. clearAll overwrites the key with an empty
 * string. Instances come from Builder, which needs the key and class set before the cache is used.
 */
package com.cydetec.alliance.common.util.SPCache;

import com.cydetec.alliance.storage.PersonalConfigSP;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SPCacheUtil<T> {

    /**
     * Sort order values for Builder.setOrder.
     */
    public interface ISortOrder {
        /** 降序 **/
        int DESC = 1;
        /** 升序 **/
        int ASC = 2;
    }

    /**
     * Robust hook: each method below first asks PatchProxy, and when the result is supported it
     * returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String key;
    private Class<?> cls;
    private int limit;
    /**
     * The DESC initializer is overwritten by the constructor with builder.order, which is 0 unless
     * setOrder was called.
     */
    private int order = ISortOrder.DESC;

    private SPCacheUtil(Builder builder) {
        this.cls = builder.cls;
        this.key = builder.key;
        this.limit = builder.limit;
        this.order = builder.order;
    }

    /**
     * Uses an empty Builder, so key and cls are null and limit is 0.
     */
    public SPCacheUtil() {
        this(new Builder());
    }

    /**
     * Collects settings for one SPCacheUtil; fields not set keep Java defaults (null or 0) and are
     * copied as they are by build.
     */
    public static final class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;

        private String key;
        private Class<?> cls;
        private int limit;
        private int order;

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

        public SPCacheUtil build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4222,
                    new Class[0], SPCacheUtil.class);
            if (proxyResult.isSupported) {
                return (SPCacheUtil) proxyResult.result;
            }
            return new SPCacheUtil(this);
        }
    }

    /**
     * 获取对象的key值
     * */
    private String getPrimaryKey(Class<?> cls, Object object){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cls, object}, this, changeQuickRedirect, false, 4217,
                new Class[]{Class.class, Object.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Scans every declared field of cls; when several carry SPAnnotation, the last one
        // returned by getDeclaredFields wins. Returns null when cls is null or no field is
        // annotated; a null field value becomes the string "null".
        String result = null;
        if(cls != null){
            Field[] fields = cls.getDeclaredFields();
            if(fields != null){
                for(Field field : fields){
                    SPAnnotation annotation = field.getAnnotation(SPAnnotation.class);
                    if(annotation != null){
                        try {
                            result = String.valueOf(field.get(object));
                        } catch (Exception e) {
                            // A failed read is reported and the loop goes on, leaving result at
                            // its earlier value.
                            ExceptionUtil.handException("SPCacheUtil.getPrimaryKey()", e.getMessage());
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 从SP中添加一个对象
     * */
    public boolean add(Object t) {
        // Moves t to the front and saves the list; returns whether the save succeeded.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 4218,
                new Class[]{Object.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The list is read from storage on every call; this object keeps no copy of it.
        List<T> list = getList();
        String primaryKey = getPrimaryKey(cls, t);

        if(list != null && !list.isEmpty()){
            // Matching is by primary key string, so a different object with an equal key replaces
            // the stored one.
            int index = containsKeyIndex(list, primaryKey);
            // Existing key: the old entry is removed before prepending, so the size stays the same
            // and no tail entry is dropped.
            if(index >= 0){
                list.remove(index);
                list.add(0, (T) t);
                return PersonalConfigSP.getInstance().getPersonalConfigSPM().save(key, list);
            }else{
                if(list.size() < limit){
                    list.add(0, (T) t);
                    return PersonalConfigSP.getInstance().getPersonalConfigSPM().save(key, list);
                }else{
                    // At the cap, the last entry is dropped before prepending. With limit 3,
                    // [a, b, c] plus d gives [d, a, b].
                    list.remove(list.size() - 1);

                    // Only one entry is removed per call, so a stored list already longer than
                    // limit keeps its length.
                    list.add(0, (T) t);
                    return PersonalConfigSP.getInstance().getPersonalConfigSPM().save(key, list);
                }
            }
        }else{
            // A null or empty stored list starts a new one-element list; limit is not checked on
            // this path, so even limit 0 stores one entry.
            List<T> creatList = new ArrayList<T>();
            creatList.add((T) t);
            return PersonalConfigSP.getInstance().getPersonalConfigSPM().save(key, creatList);
        }
    }

    /**
     * Returns the index of the first entry whose primary key equals key, or -1 when none does.
     */
    private int containsKeyIndex(List<T> list, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list, key}, this, changeQuickRedirect, false, 4219,
                new Class[]{List.class, String.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int index = -1;
        for(T t : list){
            index++;
            if(getPrimaryKey(cls, t).equals(key)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 从SP中取出对象List
     * */
    public List getList(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4220,
                new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Reads the list stored under key with entries typed as cls; the return type is raw, so
        // callers cast it.
        return PersonalConfigSP.getInstance().getPersonalConfigSPM().getList(key, cls);
    }

    /**
     * 清空所有缓存
     * */
    public void clearAll(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4221, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Stores an empty string rather than a list under the same key.
        PersonalConfigSP.getInstance().getPersonalConfigSPM().save(key, "");
    }
}
