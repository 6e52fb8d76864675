/*
 * Card data for a scheduled viewing that can be passed as a Parcelable or serialized, and that
 * converts to and from ScheduleCardBean. The Parcel constructor and writeToParcel must handle the
 * seven fields in the same order. The two conversion methods map those same seven fields in
 * opposite directions.
 */
package com.cydetec.link.customer.bookshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydetec.sdk.im.bean.msg.ScheduleCardBean;

import java.io.Serializable;

public class BookShowCardBean implements Serializable, Parcelable {

    public long start_time;
    public long end_time;
    public String address;
    public String title;
    public String url;
    public String record_id;
    public int house_count;

    /**
     * No-argument constructor, needed because declaring the Parcel constructor removes the default
     * one; fields start at null or zero.
     */
    public BookShowCardBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: title, address, house_count, start_time,
     * end_time, url, record_id. A new field must go at the same position in both methods.
     */
    protected BookShowCardBean(Parcel in) {
        title = in.readString();
        address = in.readString();
        house_count = in.readInt();
        start_time = in.readLong();
        end_time = in.readLong();
        url = in.readString();
        record_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.address);
        dest.writeInt(this.house_count);
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
        dest.writeString(url);
        dest.writeString(this.record_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<BookShowCardBean> CREATOR = new Creator<BookShowCardBean>() {
        @Override
        public BookShowCardBean createFromParcel(Parcel in) {
            return new BookShowCardBean(in);
        }

        @Override
        public BookShowCardBean[] newArray(int size) {
            return new BookShowCardBean[size];
        }
    };

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getHouse_count() {
        return house_count;
    }

    public void setHouse_count(int house_count) {
        this.house_count = house_count;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Overwrites this object's own fields from the given ScheduleCardBean and returns this, so it
     * can be chained after new BookShowCardBean(). shareUrl maps to url and houseCount to
     * house_count.
     */
    public BookShowCardBean transToArrangeCardBean(ScheduleCardBean cardBean) {
        title = cardBean.title;
        address = cardBean.address;
        house_count = cardBean.houseCount;
        start_time = cardBean.startTime;
        end_time = cardBean.endTime;
        url = cardBean.shareUrl;
        record_id = cardBean.recordId;
        return this;
    }

    /**
     * Builds a new ScheduleCardBean on each call and leaves this bean unchanged.
     */
    public ScheduleCardBean transToScheduleCardBean() {
        ScheduleCardBean cardBean = new ScheduleCardBean();
        cardBean.address = address;
        cardBean.startTime = start_time;
        cardBean.endTime = end_time;
        cardBean.houseCount = house_count;
        cardBean.recordId = record_id;
        cardBean.shareUrl = url;
        cardBean.title = title;
        return cardBean;
    }
}
