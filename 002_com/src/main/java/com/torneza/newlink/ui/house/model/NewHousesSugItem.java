/*
 * Holds one keyword-suggestion result. Equality and hashing depend only on projectId, so two
 * results with the same projectId count as one in a HashSet or HashMap even if their other fields
 * differ, and two results with a null projectId are equal.
 */
package com.torneza.newlink.ui.house.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * 关键字联想 返回的结果
 */

public class NewHousesSugItem implements Serializable {

    private static final long serialVersionUID = -8217806894750971174L;

    public String projectId;

    public String resblockId;

    public String districtId;

    public String districtName;

    public String text;

    public float beginDayTime;

    public float endDayTime;

    public boolean phoneHide;

    public boolean isCooperation;

    public String buildType;

    public String buildTypeName;

    public long beginTime;

    public long endTime;

    public String resblockName;

    @Override
    public boolean equals(Object compareTarget) {
        if (this == compareTarget) {
            return true;
        }
        // The getClass comparison means an instance is never equal to a subclass instance.
        if (compareTarget == null || getClass() != compareTarget.getClass()) {
            return false;
        }
        NewHousesSugItem that = (NewHousesSugItem) compareTarget;
        return Objects.equals(projectId, that.projectId)
                ;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal objects always have equal hash codes.
        return Objects.hashCode(projectId);
    }
}
