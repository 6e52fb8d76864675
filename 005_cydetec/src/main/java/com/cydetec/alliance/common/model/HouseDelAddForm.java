/*
 * A plain serializable form with public fields and no logic, so whatever fills it sets and reads
 * fields directly. Until set, every int is 0, every boolean false and every object field null.
 */
package com.cydetec.alliance.common.model;

import java.io.Serializable;

/**
 * The form of a new house listing (房源录入), pre-filled e.g. from a business lead; delType 1 sale,
 * 2 rent.
 */
public class HouseDelAddForm implements Serializable {
    public int delType;
    public String businessOpportunityId;
    public String businessOpportunityType;
    public String standardHouseId;
    public String address;
    public String buildingProject;
    public String buildingNumber;
    public String buildingUnit;
    public String buildingFloor;
    public String buildingDoor;
    /**
     * Room counts are primitive ints, so a count left unfilled reads as 0 rather than as absent.
     */
    public int bedroomAmount;
    public int parlorAmount;
    public int cookroomAmount;
    public int toiletAmount;
    public String buildSize;
    /**
     * An array, so more than one orientation string can be held at once.
     */
    public String[] orientation;
    public String sellPrice;
    public String rentPrice;
    public String ownerName;
    public String ownerMobilePhone1;
    public String ownerMobilePhone2;
    public String ownerHomePhone;
    public String ownerWeixin;
    public String linkerOtherName;
    public String linkerOtherRelation;
    public String linkerOtherMobilePhone;
    public String delSourceSup;
    public String delSourceSub;
    public String delSourceFirstValue;
    public String delSourceSecondValue;
    public String isBigProprietor;
    /**
     * These times are boxed Longs, so they can stay null when not given, unlike the primitive
     * ints; the other times in the form are kept as strings.
     */
    public Long registerTime;
    public String sellHolderName;
    public String sellHolderUcid;
    public String rentHolderName;
    public String rentHolderUcid;
    public int convertType;
    public String convertValue;
    public boolean sendToZiroom;
    public String approTime;
    public Long deedTime;
    public String largePropertyTime;
    public String resettlementTime;
    public Long purchaseTime;
    public String checkinTime;
}
