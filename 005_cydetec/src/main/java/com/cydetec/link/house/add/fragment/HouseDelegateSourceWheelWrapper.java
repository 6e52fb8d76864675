package com.cydetec.link.house.add.fragment;

import com.cydetec.alliance.common.dialog.WheelChooseDialog;
import com.cydetec.link.house.add.bean.HouseApiEnumVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The delegation sources on the two wheels of {@link WheelChooseDialog}: the server's sources, each
 * with its sub-sources.
 */
public class HouseDelegateSourceWheelWrapper implements WheelChooseDialog.Wrapper {
    private List<HouseApiEnumVo> mOriginData = new ArrayList<>();
    private final List<String> mGroupTexts = new ArrayList<>();
    private final List<List<String>> mChildTexts = new ArrayList<>();

    public void setOriginData(List<HouseApiEnumVo> originData) {
        mOriginData = originData == null ? new ArrayList<HouseApiEnumVo>() : originData;
    }

    /** Builds the wheel texts from the sources. */
    public void initViewData() {
        mGroupTexts.clear();
        mChildTexts.clear();
        for (HouseApiEnumVo group : mOriginData) {
            mGroupTexts.add(group.getDesc());
            List<String> children = new ArrayList<>();
            if (group.subList != null) {
                for (HouseApiEnumVo child : group.subList) {
                    children.add(child.getDesc());
                }
            }
            mChildTexts.add(children);
        }
    }

    public List<HouseApiEnumVo> getGroupListBean() {
        return mOriginData;
    }

    /** The sub-sources of a source (null for a bad index or none). */
    public List<HouseApiEnumVo> getChildListBean(int group) {
        if (group < 0 || group >= mOriginData.size()) {
            return null;
        }
        return mOriginData.get(group).subList;
    }

    @Override
    public List<String> getGroupTexts() {
        return mGroupTexts;
    }

    @Override
    public List<String> getChildTexts(int group) {
        return group >= 0 && group < mChildTexts.size() ? mChildTexts.get(group) : new ArrayList<String>();
    }
}
