/*
 * Describes one node of a filter tree, where a category's children are its choices. It also turns
 * a list of categories into the group-tag data a popup uses, filling a parallel checked-state
 * matrix at the same time. Each category becomes one row of titles, and each child's type selects
 * single or multiple choice. Multi-choice children have their exclusive ids translated into
 * sibling indexes.
 */
package com.cydetec.link.customer.common.model;

import android.text.TextUtils;

import com.cydetec.alliance.common.view.selection.GroupTagsPopWindowFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CustomerListFilterVo {

    public static final String TYPE_SINGLE = "radio";
    public static final String TYPE_MULT = "checkbox";

    public String name;
    public String value;
    public String type;
    public String key;
    public String defaultValue;
    public String id;
    public Map<String, String> ext;
    public List<CustomerListFilterVo> children;
    public List<String> exclusiveIdList;

    /**
     * mChecked must have at least data.size() rows, and each row is replaced rather than merged.
     * Every category needs non-null children and a non-null defaultValue, because both are
     * dereferenced.
     */
    public static GroupTagsPopWindowFactory.GroupTagData convertToGroupData(List<CustomerListFilterVo> data, boolean[][] mChecked) {
        GroupTagsPopWindowFactory.GroupTagData groupTagData = new GroupTagsPopWindowFactory.GroupTagData();
        groupTagData.mCategory = new String[data.size()];
        groupTagData.mSubTags = new GroupTagsPopWindowFactory.GroupTagData.TagData[data.size()][];
        for (int i = 0; i < data.size(); i++) {
            CustomerListFilterVo vo = data.get(i);
            groupTagData.mCategory[i] = vo.name;
            groupTagData.mSubTags[i] = new GroupTagsPopWindowFactory.GroupTagData.TagData[vo.children.size()];
            String defaultStr = vo.defaultValue;
            // defaultValue is a comma list of child values, so "a,c" with children valued a, b, c
            // checks positions 0 and 2.
            List<String> defaultValues = Arrays.asList(defaultStr.split(","));
            mChecked[i] = new boolean[vo.children.size()];
            for (int childPos = 0; childPos < vo.children.size(); childPos++) {
                CustomerListFilterVo child = vo.children.get(childPos);
                GroupTagsPopWindowFactory.GroupTagData.TagData tagData = new GroupTagsPopWindowFactory.GroupTagData.TagData();
                tagData.mTitle = child.name;
                // Radio children get status -1 and checkbox children get 1. Any other type leaves
                // the field at its default and builds no exclusion list.
                if (TYPE_SINGLE.equals(child.type)) {
                    tagData.mStatusExclusion = -1;
                } else if (TYPE_MULT.equals(child.type)) {
                    tagData.mStatusExclusion = 1;
                    if (child.exclusiveIdList != null && child.exclusiveIdList.size() > 0) {
                        List<Integer> exclusiveIndexList = new ArrayList<>();
                        // Each exclusive id maps to the first sibling with that id, and ids with
                        // no match are dropped, so the index array can be shorter than the id
                        // list. For example, ids [x, z] against children with ids x, y give [0].
                        for (String exclusiveId : child.exclusiveIdList) {
                            for (int index = 0; index < vo.children.size(); index ++) {
                                if (TextUtils.equals(exclusiveId, vo.children.get(index).id)) {
                                    exclusiveIndexList.add(index);
                                    break;
                                }
                            }
                        }
                        tagData.mExclusionIndexList = new int[exclusiveIndexList.size()];
                        for (int index = 0; index < exclusiveIndexList.size(); index++) {
                            tagData.mExclusionIndexList[index] = exclusiveIndexList.get(index);
                        }
                    }
                }
                groupTagData.mSubTags[i][childPos] = tagData;
                // Checked state is decided by the child's value, not its id or name.
                if (defaultValues.contains(child.value)) {
                    mChecked[i][childPos] = true;
                }
            }
        }
        return groupTagData;
    }
}
