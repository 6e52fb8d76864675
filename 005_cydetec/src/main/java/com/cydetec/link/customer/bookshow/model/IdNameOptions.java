/*
 * Pairs an id with a display name and compares by value: two options are equal when both strings
 * match, with null matching only null. It is parcelled as id then name, and the Parcel constructor
 * reads the strings back in that same order.
 */
package com.cydetec.link.customer.bookshow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IdNameOptions implements Parcelable {
    public String id;
    public String name;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IdNameOptions that = (IdNameOptions) o;

        // A null id equals only another null id; otherwise String.equals decides.
        if (id != null ? !id.equals(that.id) : that.id != null)
            return false;
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        // Combines the two field hashes with the usual factor of 31, counting a null field as 0,
        // so equal objects always hash alike.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    public IdNameOptions() {
    }

    public IdNameOptions(String id, String name) {
        this.id = id;
        this.name = name;
    }

    protected IdNameOptions(Parcel in) {
        // Reads in the order writeToParcel wrote, id first and then name.
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<IdNameOptions> CREATOR = new Parcelable.Creator<IdNameOptions>() {
        @Override
        public IdNameOptions createFromParcel(Parcel source) {
            return new IdNameOptions(source);
        }

        @Override
        public IdNameOptions[] newArray(int size) {
            return new IdNameOptions[size];
        }
    };
}
