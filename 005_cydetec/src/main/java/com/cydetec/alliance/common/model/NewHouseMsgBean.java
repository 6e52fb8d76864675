package com.cydetec.alliance.common.model;

import android.os.Parcel;
import android.os.Parcelable;



/**
 * Building card data passed through a Parcel. Fields are written and read in one fixed order.
 */
public class NewHouseMsgBean implements Parcelable {
    public String buildingId;
    public String buildingName;
    public String buildingImgUrl;
    public String avgPrice;
    public String area;
    public String roomType;
    public String address;
    public String cityCode;
    public String projectName;
    public String schemeUrl;
    public int fromType;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the Parcel constructor exactly. A field added in only one place, or at
     * a different position, shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.buildingId);
        dest.writeString(this.buildingName);
        dest.writeString(this.buildingImgUrl);
        dest.writeString(this.avgPrice);
        dest.writeString(this.area);
        dest.writeString(this.roomType);
        dest.writeString(this.address);
        dest.writeString(this.cityCode);
        dest.writeString(this.projectName);
        dest.writeString(this.schemeUrl);
        dest.writeInt(this.fromType);
    }

    public NewHouseMsgBean() {
    }

    /**
     * Reads fields in the same order that writeToParcel wrote them.
     */
    protected NewHouseMsgBean(Parcel in) {
        this.buildingId = in.readString();
        this.buildingName = in.readString();
        this.buildingImgUrl = in.readString();
        this.avgPrice = in.readString();
        this.area = in.readString();
        this.roomType = in.readString();
        this.address = in.readString();
        this.cityCode = in.readString();
        this.projectName = in.readString();
        this.schemeUrl = in.readString();
        this.fromType = in.readInt();
    }

    public static final Parcelable.Creator<NewHouseMsgBean> CREATOR = new Parcelable.Creator<NewHouseMsgBean>() {
        @Override
        public NewHouseMsgBean createFromParcel(Parcel source) {
            return new NewHouseMsgBean(source);
        }

        @Override
        public NewHouseMsgBean[] newArray(int size) {
            return new NewHouseMsgBean[size];
        }
    };

    /**
     * Copies a NewHouseCardBean field by field, though some names differ: location becomes
     * address, resblockId becomes buildingId, mUrl becomes schemeUrl. A null cardBean throws on
     * the first access.
     */
    public static NewHouseMsgBean valueOf(NewHouseCardBean cardBean) {
        NewHouseMsgBean entity = new NewHouseMsgBean();
        entity.projectName = cardBean.projectName;
        entity.address = cardBean.location;
        entity.area = cardBean.area;
        entity.avgPrice = cardBean.avgPrice;
        entity.buildingId = cardBean.resblockId;
        entity.buildingImgUrl = cardBean.imageUrl;
        entity.buildingName = cardBean.name;
        entity.cityCode = cardBean.cityCode;
        entity.fromType = cardBean.fromType;
        entity.roomType = cardBean.roomType;
        entity.schemeUrl = cardBean.mUrl;
        return entity;
    }
}
