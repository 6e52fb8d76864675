/*
 * Holds a map viewport as four float corner values. The equals and hashCode methods let two bounds
 * be compared by value, for example to tell whether the viewport changed.
 */
package com.cydetec.link.house.map.bean;

public class LJMapBound {
    private float mMinLongitude;
    private float mMaxLongitude;
    private float mMinLatitude;
    private float mMaxLatitude;

    public float getMinLongitude() {
        return mMinLongitude;
    }

    public void setMinLongitude(float minLongitude) {
        mMinLongitude = minLongitude;
    }

    public float getMaxLongitude() {
        return mMaxLongitude;
    }

    public void setMaxLongitude(float maxLongitude) {
        mMaxLongitude = maxLongitude;
    }

    public float getMinLatitude() {
        return mMinLatitude;
    }

    public void setMinLatitude(float minLatitude) {
        mMinLatitude = minLatitude;
    }

    public float getMaxLatitude() {
        return mMaxLatitude;
    }

    public void setMaxLatitude(float maxLatitude) {
        mMaxLatitude = maxLatitude;
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final LJMapBound bound = (LJMapBound) o;

        // Float.compare treats NaN as equal to NaN and treats 0.0f and -0.0f as different, unlike
        // ==.
        if (Float.compare(bound.mMinLongitude, mMinLongitude) != 0) {
            return false;
        }
        if (Float.compare(bound.mMaxLongitude, mMaxLongitude) != 0) {
            return false;
        }
        if (Float.compare(bound.mMinLatitude, mMinLatitude) != 0) {
            return false;
        }
        if (Float.compare(bound.mMaxLatitude, mMaxLatitude) != 0) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Because -0.0f == +0.0f, both zeros hash to 0. The equals method still tells them apart,
        // which is allowed because unequal objects may share a hash.
        int result = mMinLongitude != +0.0f ? Float.floatToIntBits(mMinLongitude) : 0;
        result = 31 * result + (mMaxLongitude != +0.0f ? Float.floatToIntBits(mMaxLongitude) : 0);
        result = 31 * result + (mMinLatitude != +0.0f ? Float.floatToIntBits(mMinLatitude) : 0);
        result = 31 * result + (mMaxLatitude != +0.0f ? Float.floatToIntBits(mMaxLatitude) : 0);
        return result;
    }
}
