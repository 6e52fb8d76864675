/*
 * Static helpers for collections: null-safe emptiness checks, splitting a list into fixed-size
 * groups, copying an array into an ArrayList from a start index, substituting an empty list for
 * null, copying an object's public field values into a string map, and listing a SparseArray's
 * values.
 */
package com.cydetec.alliance.share.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtil {

    /**
     * Throws even when called through reflection, so the class cannot be instantiated.
     */
    private CollectionUtil() {
        throw new IllegalStateException("Do not need instantiate!");
    }

    /**
     * 判断集合是否为空
     *
     * @param collection 集合
     * @return true空            false否定
     */
    public static boolean isEmpty(@Nullable Collection collection) {
        return ((collection == null) || collection.isEmpty());
    }

    /**
     * 判断集合是否不为空
     *
     * @param collection 集合
     * @return true不为空        false为空
     */
    public static boolean isNotEmpty(@Nullable Collection collection) {
        return !isEmpty(collection);
    }

    /**
     * 拆分集合
     *
     * @param source 源集合
     * @param size   单集合数据大小
     * @return 集合组
     */
    public static List[] split(@Nullable List source, int size) {
        // Returns null, not an empty array, when source is null or empty or when size is not
        // positive.
        List[] lists = null;
        if (isNotEmpty(source) && (size > 0)) {
            int remainder = source.size() % size;
            // The element count divided by size, rounded up. For example, 10 elements with size 3
            // give remainder 1 and 4 groups, covering indices 0-3, 3-6, 6-9 and 9-10.
            int groupCount = ((remainder == 0) ? 0 : 1) + (source.size() / size);
            lists = new ArrayList[groupCount];
            for (int i = 0; i < groupCount; i++) {
                int fromIndex = i * size;
                int toIndex = (i + 1) * size;
                // The last group always ends at the end of the list, so it also holds the
                // remainder.
                if ((i + 1) == groupCount) {
                    toIndex = source.size();
                }
                // Copying out of subList keeps each group independent of the source list.
                lists[i] = new ArrayList<>(source.subList(fromIndex, toIndex));
            }
        }
        return lists;
    }

    /**
     * 将原始数据类型的数组(底层是Object的)转换为集合-----ArrayList
     *
     * @param basicSourceArr 底层是Object的数组
     */
    public static <T> List<T> asList(@Nullable T[] basicSourceArr) {
        return asList(0, basicSourceArr);
    }

    /**
     * 将原始数据类型的数组(底层是Object的)转换为集合-----ArrayList
     *
     * @param startIndex     起始索引位
     * @param basicSourceArr 底层是Object的数组
     */
    public static <T> List<T> asList(int startIndex, @Nullable T[] basicSourceArr) {
        List<T> target = new ArrayList<>();
        if (basicSourceArr != null) {
            // A startIndex at or past the array length gives an empty list; a negative one throws
            // ArrayIndexOutOfBoundsException.
            for (int i = startIndex; i < basicSourceArr.length; i++) {
                target.add(basicSourceArr[i]);
            }
        }
        return target;
    }

    /**
     * 获取不为空的ArrayList集合
     *
     * @param arrayList 集合
     */
    public static <T> ArrayList<T> getNotNullArrayList(@Nullable ArrayList<T> arrayList) {
        // A non-null argument is returned as the same instance, not as a copy.
        return (arrayList == null) ? new ArrayList<T>() : arrayList;
    }

    /**
     * 获取不为空的集合
     *
     * @param list  集合
     * @param clazz List子类
     */
    public static <T, L extends List<T>> List<T> getNotNullList(@Nullable List<T> list, @NonNull Class<L> clazz)
            throws InstantiationException, IllegalAccessException {
        //noinspection unchecked
        return (list == null) ? clazz.newInstance() : list;
    }

    /**
     * Like getNotNullArrayList but for any List: null becomes a new empty ArrayList, and any other
     * argument is returned itself.
     */
    public static <T> List<T> checkListNull(List<T> list) {
        if (list == null) {
            return new ArrayList<>();
        }

        return list;
    }

    /**
     * 将bean转换为map
     *
     * @param bean bean
     * @return Map
     */
    public static Map<String, String> parseBean2Map(Object bean) {
        Map<String, String> reMap = new HashMap<>();
        if (bean == null) {
            return reMap;
        }
        Class<?> c = bean.getClass();
        // getFields covers only public fields, including inherited and static ones. Fields holding
        // null are left out, and a field whose read fails is logged and skipped.
        for (int j = 0; j < c.getFields().length; j++) {
            try {
                Field field = c.getFields()[j];
                Object value = field.get(bean);
                if (value != null) {
                    // Values are stored as their toString text, so a long field holding 0 maps to
                    // "0".
                    reMap.put(field.getName(), value.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reMap;
    }

    public static <T> List<T> sparseArrayToList(@NonNull SparseArray<T> sparseArray) {
        // Values come out in the SparseArray's index order, and the int keys are dropped.
        int size = sparseArray.size();
        List<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(sparseArray.valueAt(i));
        }
        return list;
    }
}
