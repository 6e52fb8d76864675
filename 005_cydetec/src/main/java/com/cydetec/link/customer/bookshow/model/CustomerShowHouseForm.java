/*
 * Serializable form of a house entry with a code, a type and labels. It also holds a companion
 * type that is both Parcelable and Serializable and compares by value.
 */
package com.cydetec.link.customer.bookshow.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class CustomerShowHouseForm implements Serializable {

    public String houseCode;
    public int houseType;
    public List<Label> labels;

    public static class Label implements Serializable {
        @NonNull
        public String id;
        @NonNull
        public String name;
    }

    /**
     * Equality and hash use id and name, and either may be null.
     */
    public static class ShowingAccompany implements Parcelable, Serializable {
        public String id;
        public String name;

        @Override
        public boolean equals(Object o) {
            // Uses getClass rather than instanceof, so a subclass instance never equals a base
            // instance, even with the same id and name.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ShowingAccompany that = (ShowingAccompany) o;

            if (id != null ? !id.equals(that.id) : that.id != null) return false;
            return name != null ? name.equals(that.name) : that.name == null;

        }

        @Override
        public int hashCode() {
            // For id null and name "A": result starts at 0, then 31 * 0 + 65 gives 65.
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (name != null ? name.hashCode() : 0);
            return result;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes id then name; the Parcel constructor reads in that same order.
            dest.writeString(this.id);
            dest.writeString(this.name);
        }

        /**
         * The only constructor, so code outside this package and its subclasses gets instances
         * from CREATOR or from deserialization.
         */
        protected ShowingAccompany(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<ShowingAccompany> CREATOR = new Parcelable.Creator<ShowingAccompany>() {
            @Override
            public ShowingAccompany createFromParcel(Parcel source) {
                return new ShowingAccompany(source);
            }

            @Override
            public ShowingAccompany[] newArray(int size) {
                return new ShowingAccompany[size];
            }
        };
    }
}
