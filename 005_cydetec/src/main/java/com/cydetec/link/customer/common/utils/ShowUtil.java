/*
 * Builds one location line of the form city·district·area/area, either from a DemandInfoVo or from
 * plain strings. Both overloads follow the same joining rules.
 */
package com.cydetec.link.customer.common.utils;

import android.text.TextUtils;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.detail.model.DemandInfoVo;

import java.util.List;

public class ShowUtil {

    /**
     * 展示地理区域信息
     * @param dto 需求信息
     * @return 城市·区域·商圈/商圈 形式的文本
     */
    public static String packageLocationText(DemandInfoVo dto) {
        if (dto == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        String cityName = "";
        // A missing city adds nothing, so the text can start with a separator: no city, district
        // "A" and areas ["B","C"] give "·A·B/C".
        if (null != dto.city && null != dto.city.name) cityName = dto.city.name;
        result.append(cityName);

        // A district with an empty name is skipped, exactly like a missing one.
        boolean isDistrict = dto.district != null && !TextUtils.isEmpty(dto.district.name);
        if (isDistrict) {
            result.append("·" + dto.district.name);
        } else {
            result.append("");
        }

        // The first area is joined with "·" and later ones with "/". For example, city X, district
        // Y and areas P, Q, R give "X·Y·P/Q/R".
        if (CollectionUtil.isNotEmpty(dto.businessAreas)) {
            boolean isFirstBizName = true;
            for (CustomerOptions customerOptions : dto.businessAreas) {
                if (isFirstBizName) {
                    result.append("·" + customerOptions.name);
                } else {
                    result.append("/" + customerOptions.name);
                }
                isFirstBizName = false;
            }
        }
        return result.toString();
    }

    /**
     * 展示地理区域信息
     * @param city 城市
     * @param district 区域
     * @param businessAreas 商圈
     * @return 城市·区域·商圈/商圈 形式的文本
     */
    public static String packageLocationText(String city, String district, List<String> businessAreas) {
        // Unlike the DemandInfoVo overload, there is no single null check up front; null or empty
        // city and district are each skipped through TextUtils.isEmpty.
        StringBuilder result = new StringBuilder();
        String cityName = "";
        if (!TextUtils.isEmpty(city)) cityName = city;
        result.append(cityName);

        boolean DistrictExist = !TextUtils.isEmpty(district);
        if (DistrictExist) {
            result.append("·" + district);
        } else {
            result.append("");
        }

        // Area strings are not checked for emptiness, so an empty entry still adds its separator:
        // city "X" with areas ["", "Q"] gives "X·/Q".
        if (CollectionUtil.isNotEmpty(businessAreas)) {
            boolean isFirstBizName = true;
            for (String customerOptions : businessAreas) {
                if (isFirstBizName) {
                    result.append("·" + customerOptions);
                } else {
                    result.append("/" + customerOptions);
                }
                isFirstBizName = false;
            }
        }
        return result.toString();
    }
}
