package com.torneza.newlink.libcore.model.bean;

import android.text.TextUtils;

import com.cydetec.alliance.common.view.selection.GroupTagsPopWindowFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * One filter of a customer list from the server: a category (its options in children) or one
 * option, with its request key, shown name, value and default. The same model as the customer
 * module's CustomerListFilterVo.
 */
public class CustomerListFilterVo implements Serializable {
    public static final String TYPE_SINGLE = "radio";
    public static final String TYPE_MULT = "checkbox";

    public String type;
    public String key;
    public String name;
    public String value;
    public String defaultValue;
    public String id;
    public Map<String, String> ext;
    public List<CustomerListFilterVo> children;
    public List<String> exclusiveIdList;

    /**
     * Builds the tag pop-up's groups from the categories in data and fills mChecked (one row per
     * category) with each option's default state: an option is checked when its value is among its
     * category's comma-separated defaultValue. A "radio" option excludes all others; a "checkbox"
     * option excludes the options listed in its exclusiveIdList.
     */
    public static GroupTagsPopWindowFactory.GroupTagData convertToGroupData(List<CustomerListFilterVo> data, boolean[][] mChecked) {
        GroupTagsPopWindowFactory.GroupTagData groupTagData = new GroupTagsPopWindowFactory.GroupTagData();
        groupTagData.mCategory = new String[data.size()];
        groupTagData.mSubTags = new GroupTagsPopWindowFactory.GroupTagData.TagData[data.size()][];
        for (int i = 0; i < data.size(); i++) {
            CustomerListFilterVo vo = data.get(i);
            List<CustomerListFilterVo> children = vo.children == null ? new ArrayList<CustomerListFilterVo>() : vo.children;
            groupTagData.mCategory[i] = vo.name;
            groupTagData.mSubTags[i] = new GroupTagsPopWindowFactory.GroupTagData.TagData[children.size()];
            List<String> defaultValues = Arrays.asList(vo.defaultValue == null ? new String[0] : vo.defaultValue.split(","));
            mChecked[i] = new boolean[children.size()];
            for (int childPos = 0; childPos < children.size(); childPos++) {
                CustomerListFilterVo child = children.get(childPos);
                GroupTagsPopWindowFactory.GroupTagData.TagData tagData = new GroupTagsPopWindowFactory.GroupTagData.TagData();
                tagData.mTitle = child.name;
                if (TYPE_SINGLE.equals(child.type)) {
                    tagData.mStatusExclusion = GroupTagsPopWindowFactory.GroupTagData.TagData.STATUS_EXCLUSION_ALL;
                } else if (TYPE_MULT.equals(child.type)) {
                    tagData.mStatusExclusion = GroupTagsPopWindowFactory.GroupTagData.TagData.STATUS_EXCLUSION_SOME;
                    if (child.exclusiveIdList != null && !child.exclusiveIdList.isEmpty()) {
                        List<Integer> indexes = new ArrayList<>();
                        for (String exclusiveId : child.exclusiveIdList) {
                            for (int index = 0; index < children.size(); index++) {
                                if (TextUtils.equals(exclusiveId, children.get(index).id)) {
                                    indexes.add(index);
                                    break;
                                }
                            }
                        }
                        tagData.mExclusionIndexList = new int[indexes.size()];
                        for (int index = 0; index < indexes.size(); index++) {
                            tagData.mExclusionIndexList[index] = indexes.get(index);
                        }
                    }
                }
                groupTagData.mSubTags[i][childPos] = tagData;
                mChecked[i][childPos] = defaultValues.contains(child.value);
            }
        }
        return groupTagData;
    }
}
