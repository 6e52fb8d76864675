/*
 * Supplies the option labels for the filter drop-down lists as string arrays, along with integer
 * codes for four filter categories and a lookup from a code to its label. Every builder that uses
 * a literal creates a new array on each call, so a caller can change its copy without affecting
 * any other caller. Two builders instead read string-array resources and so need a Context. Most
 * of the literal arrays start with "不限", which sits at index 0, the row the list views in this
 * package highlight when they are built.
 */
package com.telreza.expandtabview;

import android.content.Context;

import com.telreza.fxb.R;

public class FilterDataSource {

    /**
     * 位置
     */
    public static final int FILTER_DATA_TYPE_LOCATION = 1;
    /**
     * 距离
     */
    public static final int FILTER_DATA_TYPE_DISTANCE = 2;
    /**
     * 价格
     */
    public static final int FILTER_DATA_TYPE_PRICE = 3;

    /**
     * 排序
     */
    public static final int FILTER_DATA_TYPE_SORT = 4;

    /**
     * 户型数据
     */
    public static String[] createHouseFilterItems() {
        // Seven entries. A list built on this array reports taps by position, and that position is
        // read against this order, so reordering the entries changes what each position means.
        String[] items = new String[]{
                "不限", "一居", "二居", "三居", "四居", "五居", "五居以上"
        };
        return items;
    }

    /**
     * 价格数据
     */
    public static String[] createPriceFilterItems() {
        String[] items = new String[]{
                "不限", "价格由低到高排序", "价格由高到低排序"
        };
        return items;
    }

    /**
     * 物业类型
     */
    public static String[] createTypeFilterItems(Context context) {
        // The contents live in the R.array.spinnerPropertyArea resource, so edits belong there
        // rather than here. The Context must be non-null because its resources are read
        // immediately.
        String[] items = context.getResources().getStringArray(R.array.spinnerPropertyArea);
        return items;
    }

    /**
     * 状态数据
     */
    public static String[] createStatusFilterItems() {
        // Seventeen entries. The later ones are reversal states that come after the main
        // progression.
        String[] items = new String[]{
                "不限", "未报备", "待审核", "审核失败", "审核成功未带看",
                "带看确认成功", "已排号", "已小订", "已认购", "已签约",
                "待结佣", "部分结佣", "已结佣","已退号","已退小订","已退认购","已退房"
        };
        return items;
    }
    /**
     * 物业类型
     */
    public static String[] createTypeFilterItemsNew(Context context) {
        // Reads a different resource from createTypeFilterItems, so the two property-type lists
        // can differ in both length and order.
        String[] items = context.getResources().getStringArray(R.array.spinnerPropertyTypeNew);
        return items;
    }

    /**
     * 状态数据2
     */
    public static String[] createStatusFilterItems2() {
        // Nine entries, a shorter status list. Its labels do not all match
        // createStatusFilterItems; for example, index 3 here is not the same string as index 5
        // there. Code that matches labels across the two lists cannot assume the strings are
        // equal.
        String[] items = new String[]{
                "不限", "待审核", "审核成功未带看", "带看审核成功",
                "已排号", "已认购", "已签约", "待结佣", "已结佣"
        };
        return items;
    }
    /**
     * 状态数据 - 结佣
     */
    public static String[] createCommisStatusFilterItems() {
        // Three entries taken from the end of the status progression, with "不限" still at index 0.
        String[] items = new String[]{
                "不限", "待结佣", "已结佣"
        };
        return items;
    }

    /**
     * 排序数据
     */
    public static String[] createSortFilterItems() {
        // There is no "不限" entry, so index 0 is a real sort order. Selecting position 0 by default
        // therefore applies the first sort.
        String[] items = new String[]{
                "创建时间倒序", "跟进时间倒序", "姓名首字母排序"
        };
        return items;
    }

    /**
     * 管学数据
     */
    public static String[] createDMTypeFilterItems() {
        // Nine categories, with "不限" at index 0 and "其他" right after it.
        String[] items = new String[]{
                "不限", "其他", "搞笑娱乐类", "感情类", "励志类", "分析类", "实用知识类", "房产类", "测试类"
        };
        return items;
    }

    /**
     * 管学排序
     */
    public static String[] createDMSortFilterItems() {
        // Index 0 is "默认" rather than "不限", so the default row names a sort order, not an absence
        // of one.
        String[] items = new String[]{
                "默认", "按阅读次数", "按使用次数"
        };
        return items;
    }
    // 新房面积
    public static String[] createAreaFilterItems() {
        // Seven entries. After "不限", the area buckets run in ascending order.
        String[] items = new String[]{
                "不限", "70平米以下", "70-90平米", "90-120平米", "120-140平米", "140-180平米",
                "180平米以上"
        };
        return items;
    }
    // 特色
    public static String[] createFeaturesFilterItems() {
        String[] items = new String[]{
                "不限", "销量更新", "地铁沿线", "环线房", "不限购", "现房", "学区房", "精装楼盘",
                "休闲度假"
        };
        return items;
    }
    // 楼层
    public static String[] createFloorFilterItems() {
        // Five entries. After "不限", the floor ranges run in ascending order.
        String[] items = new String[]{
                "不限", "1-7层", "8-15层", "16-23层", "23层以上"
        };
        return items;
    }

    /**
     * Maps one of the four FILTER_DATA_TYPE_ codes to its label. Any other value, such as 0 or 5,
     * fails all four checks and gets the empty string, never null.
     */
    public static String getDataTypeName(int type) {
        if (FilterDataSource.FILTER_DATA_TYPE_LOCATION == type) {
            return "位置";
        }
        if (FilterDataSource.FILTER_DATA_TYPE_DISTANCE == type) {
            return "距离";
        }
        if (FilterDataSource.FILTER_DATA_TYPE_PRICE == type) {
            return "价格";
        }
        if (FilterDataSource.FILTER_DATA_TYPE_SORT == type) {
            return "排序";
        }
        return "";
    }

}
