package com.cydetec.alliance.business;

/**
 * The four kinds of business leads (商机): houses for sale or rent, and people wanting to buy or
 * rent. The value is the shangjiTypeCode the server uses.
 */
public enum BusinessType {
    CHUSHOU(1), CHUZU(2), QIUGOU(3), QIUZU(4);

    private final int typeValue;

    BusinessType(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public static BusinessType valueOf(int typeValue) {
        for (BusinessType t : values()) {
            if (t.typeValue == typeValue) {
                return t;
            }
        }
        return null;
    }
}
