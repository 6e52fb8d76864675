/*
 * A serializable option node holding name, value, a checked flag and optional children, used for
 * one- and two-level choice menus, plus static helpers over lists of such nodes. The helpers
 * filter checked items, deep-copy lists, and join names or values with commas. They also look up a
 * position or name by name or value, including a two-step lookup through a parent into its
 * children. Equality and hashing use only name and value, so the checked flag and children never
 * affect them.
 */
package com.cydetec.link.customer.common.model;

import android.text.TextUtils;

import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerOptions implements Serializable {
    private static final String TAG = "CustomerOptions";
    public String name;
    public String value;
    public boolean isChecked = false;
    public List<CustomerOptions> children;
    public String type;//元素类型：单选=radio，多选=checkbox

    public CustomerOptions() {
    }

    public CustomerOptions(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public CustomerOptions(String name, String value, boolean isChecked) {
        this.name = name;
        this.value = value;
        this.isChecked = isChecked;
    }

    @Override
    protected CustomerOptions clone() {
        // Copies name, value and isChecked, then clones children recursively. An empty children
        // list comes back as null in the copy.
        CustomerOptions customerOptions = new CustomerOptions(name, value, isChecked);
        if (CollectionUtil.isNotEmpty(children)) {
            customerOptions.children = new ArrayList<>();
            for (CustomerOptions options : children) {
                customerOptions.children.add(options.clone());
            }
        }
        return customerOptions;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof CustomerOptions) {
            CustomerOptions option = (CustomerOptions) obj;
            return TextUtils.equals(name, option.name) && TextUtils.equals(value, option.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: 31 times the name hash plus the value hash, with 0 standing
        // in for null, so a null name and null value give 0.
        return (name == null ? 0 : name.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return "CustomerOptions{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", isChecked=" + isChecked +
                ", children=" + children +
                '}';
    }

    /**
     * 过来children中isChecked=true的Options
     */
    public List<CustomerOptions> filterCheckedOptions() {
        // Returns null rather than an empty list both when there are no children and when none is
        // checked, so callers must null-check the result.
        if (CollectionUtil.isEmpty(children)) {
            return null;
        }
        List<CustomerOptions> optionsList = null;
        for (CustomerOptions options : children) {
            if (options.isChecked) {
                if (optionsList == null) {
                    optionsList = new ArrayList<>();
                }
                optionsList.add(options);
            }
        }

        return optionsList;
    }

    /**
     * 过来 options 中isChecked=true的Options
     */
    public static List<CustomerOptions> filterCheckedOptions(List<CustomerOptions> options) {
        // Same null-for-nothing rule as the instance version, but applied to the given list
        // instead of children.
        if (CollectionUtil.isEmpty(options)) {
            return null;
        }
        List<CustomerOptions> optionsList = null;
        for (CustomerOptions i : options) {
            if (i.isChecked) {
                if (optionsList == null) {
                    optionsList = new ArrayList<>();
                }
                optionsList.add(i);
            }
        }

        return optionsList;
    }

    /**
     * copy
     */
    public static List<CustomerOptions> copy(List<CustomerOptions> originChildren) {
        // Null or empty input yields null. Otherwise each element is deep-copied through clone, so
        // toggling isChecked on the copy leaves the originals alone.
        if (CollectionUtil.isEmpty(originChildren)) {
            return null;
        }

        List<CustomerOptions> children = new ArrayList<>();
        for (CustomerOptions options : originChildren) {
            children.add(options.clone());
        }
        return children;
    }

    /**
     * 打印List<CustomerOptions>数据
     */
    public static void printOptions(List<CustomerOptions> options) {
        if (CollectionUtil.isEmpty(options)) {
            LogUtil.i(TAG, "printOptions(), options=空或size=0");
            return;
        }

        for (CustomerOptions op : options) {
            LogUtil.i(TAG, "printOptions(), -- " + op.toString());
        }
    }

    /**
     * 从List<CustomerOptions> 中获取逗号分隔的名字对应的String
     */
    public static String getNameStringFromList(List<CustomerOptions> mCheckedOptions) {
        // Joins every name, blank or not, with commas between them and none at the end. Names A,
        // null, C give "A,null,C", and an empty list gives "".
        if (mCheckedOptions == null) return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mCheckedOptions.size(); i++) {
            sb.append(mCheckedOptions.get(i).name);
            if (i != mCheckedOptions.size() - 1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    public static List<String> getStringListFromOptions(List<CustomerOptions> mCheckedOptions) {
        // Keeps list order and size, and null input gives null rather than an empty list.
        if (mCheckedOptions == null) return null;
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < mCheckedOptions.size(); i++) {
            names.add(mCheckedOptions.get(i).name);
        }

        return names;
    }

    /**
     * 从List<CustomerOptions> 中获取逗号分隔的value对应的String
     */
    public static String getValueStringFromList(List<CustomerOptions> mCheckedOptions) {
        if (mCheckedOptions == null) return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mCheckedOptions.size(); i++) {
            // Items that isEmpty rejects are skipped, and a comma goes in before each kept item
            // after the first. Values a, blank, c therefore give "a,c".
            if (!isEmpty(mCheckedOptions.get(i))) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(mCheckedOptions.get(i).value);
            }
        }

        return sb.toString();
    }

    /**
     * 在Collections集合中获取与能对应name相同的位置
     */
    public static int getPosInCollections(CustomerOptions i, List<CustomerOptions> options) {
        // Returns 0 both for a null target and when no name matches, so a miss looks the same as a
        // match at position 0. The target's name must be non-null.
        if (i == null) {
            return 0;
        }
        for (int j = 0; j < options.size(); j++) {
            if (i.name.equals(options.get(j).name)) {
                return j;
            }
        }
        return 0;
    }

    /**
     * 监测是否为空
     */
    public static boolean isEmpty(CustomerOptions o) {
        // True when either name or value is null or empty.
        return TextUtils.isEmpty(o.name) || TextUtils.isEmpty(o.value);
    }
    /**
     * 获取二维CustomerOptions的name的List<List<String>>集合
     */
    public static List<String>[] getCollectionFromOptionGroup(List<CustomerOptions> options) {
        // Builds one name list per top-level option from its children, and an option with null
        // children contributes a null entry. The result is a raw-typed array, hence the unchecked
        // conversion.
        if (options == null) return null;
        List<List<String>> subs = new ArrayList<List<String>>();
        for (int i = 0; i < options.size(); i++) {
            subs.add(getStringListFromOptions(options.get(i).children));
        }

        return subs.toArray(new ArrayList[subs.size()]);
    }

    /**
     * 获取Options的Value的集合
     */
    public static List<String> getValueListFromList(List<CustomerOptions> options) {
        List<String> results = new ArrayList<>();
        // Unlike most helpers here, empty input yields an empty list rather than null, and null
        // values are kept as entries.
        if (CollectionUtil.isEmpty(options)) {
            return results;
        }

        for (CustomerOptions i : options) {
            results.add(i.value);
        }
        return results;
    }

    /**
     * 从集合中根据value取位置
     */
    public static int getPositionByValue(List<CustomerOptions> lists, String value) {
        // Returns -1 for a null or empty list, an empty value, or no match, and the first match
        // wins.
        if (CollectionUtil.isEmpty(lists) || TextUtils.isEmpty(value)) {
            return -1;
        }
        for (int i = 0; i < lists.size(); i++) {
            if (value.equals(lists.get(i).value)) {
                return i;
            }
        }

        return -1;

    }


    /**
     * 从集合中根据value取name
     */
    public static String getNameByValue(List<CustomerOptions> lists, String value) {
        // Same search as getPositionByValue, returning the matched name or null.
        if (CollectionUtil.isEmpty(lists) || TextUtils.isEmpty(value)) {
            return null;
        }
        for (int i = 0; i < lists.size(); i++) {
            if (value.equals(lists.get(i).value)) {
                return lists.get(i).name;
            }
        }

        return null;

    }

    /**
     * 从二维集合中根据value取name
     *
     * @param firstValue  第一个二级菜单的value
     * @param secondValue 第二个二级菜单的value
     */
    public static String getNameByValueAndFirst(List<CustomerOptions> lists, String firstValue, String secondValue) {
        if (CollectionUtil.isEmpty(lists) || TextUtils.isEmpty(firstValue) || TextUtils.isEmpty(secondValue)) {
            return null;
        }
        // Finds the parent by firstValue, then searches that parent's children for secondValue.
        // Parent "p" with a child valued "c" named X returns X for (p, c), and a missing parent or
        // child gives null.
        int position = getPositionByValue(lists, firstValue);
        if (position != -1) {
            return getNameByValue(lists.get(position).children, secondValue);
        }

        return null;

    }
}
