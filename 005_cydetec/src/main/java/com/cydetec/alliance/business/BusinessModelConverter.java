/*
 * Static helpers copy fields from a BusinessDetailBean into three forms used elsewhere (a house
 * listing form, a customer save bean and a customer post bean) and build three display strings for
 * location, room layout and orientation. Each helper creates a new object or string and only reads
 * the bean. The two customer converters match except for orientations: the save bean receives
 * orientation codes, the post bean receives descriptions. Price and area ranges arrive as
 * "low,high" strings and are split on the comma.
 */
package com.cydetec.alliance.business;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cydetec.alliance.business.bean.BusinessDetailBean;
import com.cydetec.alliance.business.bean.CustomerAddPostBean;
import com.cydetec.alliance.business.bean.CustomerAddSaveBean;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.model.HouseOrientation;
import com.cydetec.alliance.common.util.MathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来将商机使用到的Bean转换为其他地方使用到的Bean
 */
public class BusinessModelConverter {

    /**
     * Instantiation throws AssertionError, so the class is used only through its static methods.
     */
    public BusinessModelConverter() {
        throw new AssertionError("no instance");
    }

    /**
     * Null room counts become 0 and the kitchen count is always 0; delType chooses which price
     * field is filled.
     */
    public static HouseDelAddForm businessDetailToHouseDelAddForm(BusinessDetailBean businessDetailBean, int delType) {
        HouseDelAddForm houseAddSaveBean = new HouseDelAddForm();
        houseAddSaveBean.delType = delType;
        houseAddSaveBean.businessOpportunityId = businessDetailBean.shangjiId;
        houseAddSaveBean.businessOpportunityType = String.valueOf(businessDetailBean.shangjiTypeCode);
        houseAddSaveBean.address = businessDetailBean.communityName;
        houseAddSaveBean.parlorAmount = businessDetailBean.livingroomNum != null ? businessDetailBean.livingroomNum :
                0;
        houseAddSaveBean.bedroomAmount = businessDetailBean.bedroomNum != null ? businessDetailBean.bedroomNum : 0;
        houseAddSaveBean.cookroomAmount = 0;
        houseAddSaveBean.toiletAmount = businessDetailBean.restroomNum != null ? businessDetailBean.restroomNum : 0;
        houseAddSaveBean.buildSize = businessDetailBean.floorSpaceValue;
        switch (delType) {
            // delType 1 starts sellPrice at an empty string, so a missing priceValue gives "".
            // Otherwise the text is parsed as a double and MathUtils.getHousePriceKeyVal(1, value)
            // supplies the key that is stored. Non-numeric text makes parseDouble throw
            // NumberFormatException.
            case 1:
                houseAddSaveBean.sellPrice = "";
                if (!TextUtils.isEmpty(businessDetailBean.priceValue)) {
                    houseAddSaveBean.sellPrice = MathUtils.getHousePriceKeyVal(1, Double
                            .parseDouble(businessDetailBean.priceValue)).key;
                }
                break;
            // delType 2 copies the price text into rentPrice unchanged; any other delType leaves
            // both price fields unset.
            case 2:
                houseAddSaveBean.rentPrice = businessDetailBean.priceValue;
                break;
            default:
                break;

        }
        houseAddSaveBean.ownerName = businessDetailBean.contactsName;
        houseAddSaveBean.ownerMobilePhone1 = businessDetailBean.contactsPhone;

        return houseAddSaveBean;
    }

    public static CustomerAddSaveBean businessDetailToCustomerAddSaveBean(BusinessDetailBean businessDetailBean, int
            delegateType) {
        CustomerAddSaveBean customerAddSaveBean = new CustomerAddSaveBean();
        customerAddSaveBean.businessOpportunityId = businessDetailBean.shangjiId;
        customerAddSaveBean.businessOpportunityType = String.valueOf(businessDetailBean.shangjiTypeCode);
        customerAddSaveBean.name = businessDetailBean.contactsName;
        customerAddSaveBean.phone = businessDetailBean.contactsPhone;
        customerAddSaveBean.delegateType = String.valueOf(delegateType);
        String priceRangeValue = businessDetailBean.priceRangeValue;
        // The value must contain a comma: "100,200" gives expectedPriceLow "100" and
        // expectedPriceHigh "200", and a null value leaves both unset.
        if (priceRangeValue != null) {
            String[] priceRange = businessDetailBean.priceRangeValue.split(",");
            customerAddSaveBean.expectedPriceLow = priceRange[0];
            customerAddSaveBean.expectedPriceHigh = priceRange[1];
        }
        // When floorSpaceOrRange is non-null, floorSpaceRangeValue is split the same way into the
        // area bounds.
        if (businessDetailBean.floorSpaceOrRange != null) {
            String[] areaRanges = businessDetailBean.floorSpaceRangeValue.split(",");
            customerAddSaveBean.houseAreaLow = areaRanges[0];
            customerAddSaveBean.houseAreaHigh = areaRanges[1];
        }
        StringBuilder towards = new StringBuilder();
        List<HouseOrientation> list = businessDetailBean.towards;
        if (list != null) {
            // Codes are joined with commas and no trailing comma, so three entries give
            // "c1,c2,c3"; a null or empty list gives an empty string.
            for (int i = 0, size = list.size(); i < size; i++) {
                towards.append(list.get(i).code);
                if (i != size - 1) {
                    towards.append(',');
                }
            }
        }
        customerAddSaveBean.orientations = towards.toString();
        customerAddSaveBean.remark = businessDetailBean.descriptionDetail;
        return customerAddSaveBean;
    }

    /**
     * This mirrors the save-bean conversion, except that orientations are built from each entry's
     * desc rather than its code.
     */
    public static CustomerAddPostBean businessDetailToCustomerAddPostBean(BusinessDetailBean businessDetailBean, int
            delegateType) {
        CustomerAddPostBean customerAddPostBean = new CustomerAddPostBean();
        customerAddPostBean.businessOpportunityId = businessDetailBean.shangjiId;
        customerAddPostBean.businessOpportunityType = String.valueOf(businessDetailBean.shangjiTypeCode);
        customerAddPostBean.name = businessDetailBean.contactsName;
        customerAddPostBean.phone = businessDetailBean.contactsPhone;
        customerAddPostBean.delegateType = String.valueOf(delegateType);
        String priceRangeValue = businessDetailBean.priceRangeValue;
        if (priceRangeValue != null) {
            String[] priceRange = businessDetailBean.priceRangeValue.split(",");
            customerAddPostBean.expectedPriceLow = priceRange[0];
            customerAddPostBean.expectedPriceHigh = priceRange[1];
        }
        if (businessDetailBean.floorSpaceOrRange != null) {
            String[] areaRanges = businessDetailBean.floorSpaceRangeValue.split(",");
            customerAddPostBean.houseAreaLow = areaRanges[0];
            customerAddPostBean.houseAreaHigh = areaRanges[1];
        }
        StringBuilder towards = new StringBuilder();
        if (businessDetailBean.towards != null) {
            for (int i = 0, size = businessDetailBean.towards.size(); i < size; i++) {
                towards.append(businessDetailBean.towards.get(i).desc);
                if (i != size - 1) {
                    towards.append(',');
                }
            }
        }
        customerAddPostBean.orientations = towards.toString();
        customerAddPostBean.remark = businessDetailBean.descriptionDetail;
        return customerAddPostBean;
    }

    /**
     * Empty parts are dropped before joining, so separators appear only between kept parts:
     * district "A" and community "C" with the rest empty give "A-C", and all empty gives "".
     */
    @NonNull
    public static String getLocationString(BusinessDetailBean businessDetailBean) {
        List<String> locationStrings = new ArrayList<>();
        if (!TextUtils.isEmpty(businessDetailBean.politicsDistrictName)) {
            locationStrings.add(businessDetailBean.politicsDistrictName);
        }
        if (!TextUtils.isEmpty(businessDetailBean.businessDistrictName)) {
            locationStrings.add(businessDetailBean.businessDistrictName);
        }

        if (!TextUtils.isEmpty(businessDetailBean.communityName)) {
            locationStrings.add(businessDetailBean.communityName);
        }

        if (!TextUtils.isEmpty(businessDetailBean.locationDetail)) {
            locationStrings.add(businessDetailBean.locationDetail);
        }

        StringBuilder location = new StringBuilder();
        for (int i = 0, size = locationStrings.size(); i < size; i++) {
            String locationString = locationStrings.get(i);
            if (!TextUtils.isEmpty(locationString)) {
                location.append(locationString);
                if (i != size - 1) {
                    location.append("-");
                }
            }
        }
        return location.toString();
    }


    /**
     * Null or zero counts are skipped: bedroomNum 3, livingroomNum 2 and restroomNum null give
     * "3室2厅", and all absent gives "".
     */
    @NonNull
    public static String getHouseholdsString(BusinessDetailBean businessDetailBean) {
        StringBuilder households = new StringBuilder();
        if (businessDetailBean.bedroomNum != null && businessDetailBean.bedroomNum != 0) {
            households.append(businessDetailBean.bedroomNum);
            households.append("室");
        }
        if (businessDetailBean.livingroomNum != null && businessDetailBean.livingroomNum != 0) {
            households.append(businessDetailBean.livingroomNum);
            households.append("厅");
        }
        if (businessDetailBean.restroomNum != null && businessDetailBean.restroomNum != 0) {
            households.append(businessDetailBean.restroomNum);
            households.append("卫");
        }
        return households.toString();
    }


    /**
     * Only the first orientation's desc is returned; a null or empty list gives null, so callers
     * must handle null.
     */
    @Nullable
    public static String getTowardsString(BusinessDetailBean businessDetailBean) {
        List<HouseOrientation> towards = businessDetailBean.towards;
        if (towards == null || towards.size() == 0) {
            return null;
        }
        return towards.get(0).desc;
    }

}
