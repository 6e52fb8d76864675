/*
 * Carries one survey record (agent name, time text and page url) and can be passed either as a
 * Parcelable or as a Serializable, for example inside an Intent or a Bundle.
 */
package com.cydetec.link.customer.bookshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** One survey (实勘) of a house: who surveyed it, when, and the survey's page. */
public class SurveyInfoVo implements Parcelable, Serializable {
    public String agentName;
    public String time;
    public String url;

    public SurveyInfoVo() {
    }

    /**
     * Reads the three strings in exactly the order writeToParcel writes them. Changing one order
     * without the other silently swaps fields.
     */
    protected SurveyInfoVo(Parcel in) {
        agentName = in.readString();
        time = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(agentName);
        dest.writeString(time);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SurveyInfoVo> CREATOR = new Creator<SurveyInfoVo>() {
        @Override
        public SurveyInfoVo createFromParcel(Parcel in) {
            return new SurveyInfoVo(in);
        }

        @Override
        public SurveyInfoVo[] newArray(int size) {
            return new SurveyInfoVo[size];
        }
    };
}
